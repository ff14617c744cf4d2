/*
 * Checks the routing and permission handling done at launch. With no session the app opens login,
 * and with a stored session it opens the main screen. A stored messaging token the service refuses
 * sends it back to login. The permission tests answer ConvertActivity's request directly and check
 * the request made by MainActivity.
 */
package com.chat.zeda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.chat.zeda.activity.ConvertActivity;
import com.chat.zeda.activity.LoginActivity;
import com.chat.zeda.activity.MainActivity;
import com.chat.zeda.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

public class LaunchTest extends AppTest {

    @Test
    public void freshInstallOpensTheLoginScreen() {
        assertEquals(LoginActivity.class, driver.launch().getClass());
    }

    @Test
    public void storedSessionOpensTheMainScreen() throws Exception {
        others.signIn("30001");
        assertEquals(MainActivity.class, driver.launch().getClass());
    }

    @Test
    public void rtmRefusingTheStoredTokenSendsBackToLogin() throws Exception {
        others.signIn("30001");
        // Overwriting only this token after sign-in leaves the rest of the session valid, so the
        // refused token alone decides the route.
        UserManager.getInstance().putString("RTMtoken", "not-issued");
        assertEquals(LoginActivity.class, driver.launch().getClass());
    }

    @Test
    public void rongCloudRefusingTheStoredTokenSendsBackToLogin() throws Exception {
        others.signIn("30001");
        UserManager.getInstance().putString("RCtoken", "not-issued");
        assertEquals(LoginActivity.class, driver.launch().getClass());
    }

    @Test
    public void deniedPermissionsStillLeadToTheLoginScreen() {
        // The launcher is built directly so its permission request can be read back and answered
        // by hand.
        ConvertActivity launch = Robolectric.buildActivity(ConvertActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(launch).getLastRequestedPermission();
        // A rationale flag of true means, by Android's rules, that the permissions were refused
        // without "don't ask again", as after a first denial.
        for (String p : asked.requestedPermissions) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Denying every requested permission must still finish this activity and start the login
        // screen.
        launch.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertTrue(launch.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCameraAllowedEarlierStillLeadsToTheStorageRequest() throws Exception {
        // Camera is granted before launch, so storage is the only permission still open; the test
        // expects it to be granted once the main screen's delayed requests run.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        others.signIn("30001");
        app.startActivity(new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); // as a notice opens it
        driver.settle();
        driver.waitFor(Duration.ofSeconds(1)); // the requests start 500 ms after the screen
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
}

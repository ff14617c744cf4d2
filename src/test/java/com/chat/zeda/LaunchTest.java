package com.chat.zeda;

import static org.junit.Assert.assertEquals;

import com.chat.zeda.activity.LoginActivity;
import com.chat.zeda.activity.MainActivity;
import com.chat.zeda.utils.UserManager;

import org.junit.Test;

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
        UserManager.getInstance().putString("RTMtoken", "not-issued");
        assertEquals(LoginActivity.class, driver.launch().getClass());
    }

    @Test
    public void rongCloudRefusingTheStoredTokenSendsBackToLogin() throws Exception {
        others.signIn("30001");
        UserManager.getInstance().putString("RCtoken", "not-issued");
        assertEquals(LoginActivity.class, driver.launch().getClass());
    }
}

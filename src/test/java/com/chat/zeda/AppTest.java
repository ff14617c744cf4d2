package com.chat.zeda;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.chat.zeda.dao.ChatRecordDao;
import com.chat.zeda.dao.SimpleBroadcasterDao;
import com.chat.zeda.database.DatabaseHelper;
import com.chat.zeda.im.ChatManager;
import com.chat.zeda.rtc.RtmManager;
import com.chat.zeda.utils.CommonUtils;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;

import backend.BackendServer;

/**
 * The app under Robolectric with a fresh backend stand-in for each test, an AppDriver to run it
 * and Others to act as other users.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppDriver.PlaceGeocoder.class)
public abstract class AppTest {
    protected Application app;
    protected AppDriver driver;
    protected Others others;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String server = BackendServer.start();
        // The fresh server's address goes into this property before the driver and Others are
        // built, so both use this test's server.
        System.setProperty("zeda.server", server);
        driver = new AppDriver(app);
        others = new Others(server);
        // the app's chat database outlives the application between tests: each starts with none
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        // These run after the static helper instance is cleared, so the DAOs are set up against
        // this test's application.
        ChatRecordDao.getInstance().init(app);
        SimpleBroadcasterDao.getInstance().init(app);
        // the app keeps the storage paths it read first (static fields): that storage stays the device's
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(CommonUtils.sdcardDir));
        com.tjbaobao.gitee.billing.GoogleBilling.reset();
        // NineOldAndroids keeps its running animations in static lists, whose frames the emptied main looper no longer drives
        ValueAnimator.clearAllAnimations();
    }

    @After
    public void stopBackend() {
        // The app is closed and its chat sessions end first; the backend stops last.
        driver.quit();
        // Only a signed-in client is logged out, since not every test signs in to RTM.
        if (RtmManager.getInstance().isLoggedIn()) RtmManager.getInstance().logout();
        ChatManager.logoutRongCloud();
        BackendServer.stop();
    }
}

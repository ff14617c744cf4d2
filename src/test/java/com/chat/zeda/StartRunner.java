package com.chat.zeda;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.time.Duration;

/**
 * The start command: the app under Robolectric with the backend stand-in, driven by steps read
 * from the file named by -Dsteps or from standard input, one a line:
 * <pre>
 *   start [uid]             launch (first, optional; with a uid: as that signed-in user)
 *   tap ID | tap "TEXT"     tap the view with this id name, or the shown text (ID#N: the Nth on screen)
 *   hold ID | hold "TEXT"   press and hold it (a long click)
 *   drag ID PIXELS          drag a finger down from it (up when negative): pull to refresh
 *   type ID TEXT            type TEXT into the view ID ({sms}: the code of the last SMS sent)
 *   back                    the back key
 *   services                run the services the app starts (the heartbeat), now and later
 *   wait SECONDS            let time pass (real time too, caught up with the app's clock)
 *   pick FILE               answer the open camera/gallery request with this file (none open:
 *                           offer it to the next media picker)
 *   place LAT,LON C/P/CITY  put the device there (GPS fix and geocoder answer: country/province/city)
 *   as UID STEP...          act as another user (see Others)
 *   web URL                 the screen's web page goes to URL (its return-URL handling sees it)
 *   js NAME.METHOD ARG...   the page's script calls the JavaScript bridge NAME
 * </pre>
 * After each step it prints the screen on top and its texts, and writes screens/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppDriver.PlaceGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void run() throws Exception {
        // The server is started and its URL put in zeda.server before any step runs, so it is
        // already set at the first launch below.
        Application app = RuntimeEnvironment.getApplication();
        String server = backend.BackendServer.start();
        System.setProperty("zeda.server", server);
        Others others = new Others(server);
        AppDriver driver = new AppDriver(app);
        driver.realTime();
        File screens = new File("target/screens");
        screens.mkdirs();
        String file = System.getProperty("steps", "");
        // An empty or absent -Dsteps means the steps are read from standard input.
        BufferedReader in = new BufferedReader(file.isEmpty() ? new InputStreamReader(System.in) : new FileReader(file));
        int n = 0;
        boolean started = false;
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            // Limit 3 keeps the rest of the line whole in words[2]: "type name hello world" gives
            // [type, name, hello world].
            String[] words = line.split("\\s+", 3);
            try {
                // The first step always brings a launch. A first step other than start gets one
                // shown as step "start", then runs itself.
                if (!started) {
                    started = true;
                    if (words[0].equals("start")) {
                        // Signing in comes before the launch, so the app starts as that user.
                        if (words.length > 1) others.signIn(words[1]);
                        driver.launch();
                        show(driver, ++n, line, screens);
                        continue;
                    }
                    driver.launch();
                    show(driver, ++n, "start", screens);
                }
                switch (words[0]) {
                    case "tap":
                        // A bare "tap" makes substring(4) throw, which ends as a "step failed"
                        // line.
                        String target = line.substring(4).trim();
                        // Every double quote is removed, so the sought text can hold none.
                        if (target.startsWith("\"")) driver.tap(driver.findText(target.replace("\"", "")));
                        else driver.tap(target);
                        break;
                    case "hold":
                        String held = line.substring(5).trim();
                        driver.hold(held.startsWith("\"") ? driver.findText(held.replace("\"", "")) : driver.find(held));
                        break;
                    case "drag":
                        driver.drag(driver.find(words[1]), Float.parseFloat(words[2]));
                        break;
                    case "pick":
                        driver.pick(line.substring(5).trim());
                        break;
                    case "place":
                        // The names split into at most three, so a city may contain '/'. Missing
                        // parts become empty strings.
                        String[] at = words[1].split(","), names = (words.length > 2 ? words[2] : "").split("/", 3);
                        driver.place(Double.parseDouble(at[0]), Double.parseDouble(at[1]), names[0], names.length > 1 ? names[1] : "", names.length > 2 ? names[2] : "");
                        break;
                    case "type":
                        driver.type(words[1], words.length > 2 ? others.text(words[2]) : "");
                        break;
                    case "back":
                        driver.back();
                        break;
                    case "services":
                        driver.runServices();
                        break;
                    case "wait":
                        // Fractional seconds are allowed: "wait 1.5" waits 1500 ms. Anything under
                        // a millisecond is dropped by the cast.
                        driver.waitFor(Duration.ofMillis((long) (Double.parseDouble(words[1]) * 1000)));
                        break;
                    case "web":
                        driver.web(words[1]);
                        break;
                    case "js":
                        // Arguments split on whitespace, so none can contain a space. A name
                        // without a dot makes fn[1] throw, and the step fails.
                        String[] call = line.substring(2).trim().split("\\s+");
                        String[] fn = call[0].split("\\.", 2);
                        driver.js(fn[0], fn[1], java.util.Arrays.copyOfRange(call, 1, call.length));
                        break;
                    case "as":
                        others.act(words[1], words.length > 2 ? words[2] : "");
                        driver.settle();
                        break;
                    default:
                        // An unknown step takes no number and no screenshot.
                        System.out.println("unknown step: " + line);
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("step failed: " + line + ": " + e);
            }
            show(driver, ++n, line, screens);
        }
        // A script with no steps still launches and shows the first screen.
        if (!started) {
            driver.launch();
            show(driver, ++n, "start", screens);
        }
    }

    private static void show(AppDriver driver, int n, String step, File screens) throws Exception {
        // Step 7 writes 07.png. From step 100 the names have three digits.
        String png = new File(screens, String.format("%02d.png", n)).getPath();
        System.out.println("== " + n + ": " + step);
        // With no screen on top, nothing is captured and the toast is not looked at, so lastToast
        // is kept.
        if (driver.top() == null) {
            System.out.println("screen: none (the app's last screen closed)");
            return;
        }
        driver.screenshot(png);
        System.out.println("screen: " + driver.top().getClass().getSimpleName()
                + (driver.dialog() != null ? " (with a dialog)" : ""));
        System.out.println("texts: " + driver.texts());
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        lastToast = toast;
        System.out.println("picture: " + png);
    }

    /**
     * Kept across steps so that a toast is printed once, though it stays the latest toast on later
     * steps.
     */
    private static android.widget.Toast lastToast;
}

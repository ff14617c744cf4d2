package com.chat.zeda;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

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
 *   tap ID | tap "TEXT"     tap the view with this id name, or the shown text
 *   hold ID | hold "TEXT"   long-press it
 *   pull ID                 drag down from it (pull to refresh)
 *   type ID TEXT            type TEXT into the view ID
 *   pick FILE               the outside app the app opened (gallery) answers with this file
 *   back                    the back key
 *   wait SECONDS            let time pass
 *   as UID STEP...          act as another user (see Others)
 * </pre>
 * After each step it prints the screen on top and its texts, and writes screens/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void run() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        String server = backend.BackendServer.start();
        System.setProperty("zeda.server", server);
        Others others = new Others(server);
        AppDriver driver = new AppDriver(app);
        File screens = new File("target/screens");
        screens.mkdirs();
        String file = System.getProperty("steps", "");
        BufferedReader in = new BufferedReader(file.isEmpty() ? new InputStreamReader(System.in) : new FileReader(file));
        int n = 0;
        boolean started = false;
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] words = line.split("\\s+", 3);
            try {
                if (!started) {
                    started = true;
                    if (words[0].equals("start")) {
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
                        String target = line.substring(4).trim();
                        if (target.startsWith("\"")) driver.tap(driver.findText(target.replace("\"", "")));
                        else driver.tap(target);
                        break;
                    case "hold":
                        String held = line.substring(5).trim();
                        driver.hold(held.startsWith("\"") ? driver.findText(held.replace("\"", "")) : driver.find(held));
                        break;
                    case "pull":
                        driver.pull(driver.find(words[1]));
                        break;
                    case "pick":
                        driver.answer(new android.content.Intent().setData(android.net.Uri.fromFile(new File(line.substring(5).trim()).getAbsoluteFile())));
                        break;
                    case "type":
                        driver.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "back":
                        driver.back();
                        break;
                    case "wait":
                        driver.waitFor(Duration.ofMillis((long) (Double.parseDouble(words[1]) * 1000)));
                        break;
                    case "as":
                        others.act(words[1], words.length > 2 ? words[2] : "");
                        driver.settle();
                        break;
                    default:
                        System.out.println("unknown step: " + line);
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("step failed: " + line + ": " + e);
            }
            show(driver, ++n, line, screens);
        }
        if (!started) {
            driver.launch();
            show(driver, ++n, "start", screens);
        }
    }

    private static void show(AppDriver driver, int n, String step, File screens) throws Exception {
        String png = new File(screens, String.format("%02d.png", n)).getPath();
        driver.screenshot(png);
        System.out.println("== " + n + ": " + step);
        System.out.println("screen: " + driver.top().getClass().getSimpleName()
                + (driver.dialog() != null ? " (with a dialog)" : ""));
        System.out.println("texts: " + driver.texts());
        System.out.println("picture: " + png);
    }
}

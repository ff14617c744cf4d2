package com.chat.zeda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Runs the app under Robolectric as Android would: starts each activity the app starts, keeps the
 * back stack, delivers results, and lets a test or the start runner tap, type and go back.
 */
public class AppDriver {
    /**
     * Activities, dialogs and services are all reached through this application.
     */
    private final Application app;
    /**
     * stack and requestCodes run in parallel: entry i of one belongs to entry i of the other.
     * Every add or remove must touch both.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /** Intents the app sent outside itself (share sheets, browsers ...), oldest first. */
    public final List<Intent> outside = new ArrayList<>();

    public AppDriver(Application app) {
        this.app = app;
    }

    /** Starts the launcher activity as the launcher does, and everything it starts in turn. */
    public Activity launch() {
        // The same intent the launcher sends, tied to the app's own package.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // start() loads the class by name, so the intent needs an explicit component.
        intent.setComponent(app.getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
        // -1: nothing waits for the launcher activity's result, so finishing it calls no
        // onActivityResult.
        start(intent, -1);
        settle();
        return top();
    }

    /** Closes every screen, as when the app's task is removed. */
    public void quit() {
        while (!stack.isEmpty()) finish(stack.size() - 1, false);
        // Services are destroyed after every activity has closed.
        for (ServiceController<? extends Service> service : services.values()) service.destroy();
        services.clear();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper and waits for the HTTP calls in flight, then follows started and finished activities. */
    public void settle() {
        keepTime();
        // Gives up after 200 rounds, each with a 20 ms real pause, rather than spinning forever on
        // a screen that never goes quiet.
        for (int round = 0; round < 200; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            frame();
            boolean changed = follow();
            // Only when nothing started or finished and no HTTP call or background thread is busy
            // does virtual time jump 300 ms, so short delays fire.
            if (!changed && backgroundIdle()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                frame();
                // a reply may have been posted while the background went idle
                if (!follow() && backgroundIdle() && shadowOf(Looper.getMainLooper()).isIdle()) return;
            }
            // A real pause, so HTTP calls and background threads get time to finish.
            pause(20);
        }
    }

    /** Draws the screen as a display frame does: scrolls that advance on drawing (a pager turning a page) go on. */
    private void frame() {
        // Before the first layout the decor is 0 wide and a draw would show nothing.
        if (stack.isEmpty() || top().getWindow().getDecorView().getWidth() == 0) return;
        // Made once and reused. It has the same 720x1280 size as screenshots.
        if (frame == null) frame = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        top().getWindow().getDecorView().draw(frame);
    }

    private Canvas frame;

    /** Lets virtual time pass (timers, delays) while the app keeps running. */
    public void waitFor(Duration duration) {
        // Time passes in whole 500 ms steps, with the rest dropped: 1200 ms gives two steps and
        // 200 ms one.
        long steps = Math.max(1, duration.toMillis() / 500);
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            keepTime();
            frame();
            follow();
        }
        settle();
    }

    /** The app's clock less real time, when waits keep the two together (see realTime). */
    private Long clockAhead;

    /**
     * From now on the app's clock keeps up with real time and waits let real time pass, as on a
     * device, where threads (a java.util.Timer, the backend) run on real time; else waits are fast.
     */
    public void realTime() {
        // The gap between the app's clock and real monotonic time at this moment, kept fixed from
        // now on.
        clockAhead = SystemClock.uptimeMillis() - System.nanoTime() / 1_000_000;
    }

    /** Brings whichever of the app's clock and real time is behind up to the other. */
    private void keepTime() {
        if (clockAhead == null) return;
        // Positive means the app's clock ran ahead, so real time is slept; otherwise the looper is
        // moved forward. With clockAhead 5000, uptime 12000 and real time 6500, ahead is 500, so
        // it sleeps 500 ms.
        long ahead = SystemClock.uptimeMillis() - System.nanoTime() / 1_000_000 - clockAhead;
        if (ahead > 0) pause(ahead);
        else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(-ahead));
    }

    private boolean backgroundIdle() {
        okhttp3.Dispatcher dispatcher = com.niuniu.web.http.HttpRequester.CLIENT.dispatcher();
        // Idle means OkHttp has no running or queued call and hub.Threads.idle() holds.
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 && hub.Threads.idle();
    }

    /** Starts what was started and drops what finished; true if anything changed. */
    private boolean follow() {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        // Takes every activity started since the last round, oldest first.
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            Intent next = started.intent;
            ComponentName component = next.getComponent();
            // && binds tighter than ||: the intent leaves the app if it has no component, or if it
            // names another package and nothing in this one resolves it.
            if (component == null || !component.getPackageName().equals(app.getPackageName())
                    && app.getPackageManager().resolveActivity(next, 0) == null) {
                System.out.println("(outside the app: " + next + ")");
                outside.add(next);
                // Permission requests are answered by allowPermissions, so they never become the
                // request that pick() answers.
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    pickRequest = next;
                    // Remembered, so pick() hands the result to the screen that asked, even if
                    // another screen is on top by then.
                    outsideCaller = top();
                }
                continue;
            }
            start(next, started.requestCode);
            dropFinished(); // as Android destroys a screen that finished once the next one shows
            changed = true;
        }
        // Only the top activity's permission request is answered.
        if (!stack.isEmpty()) changed |= allowPermissions(top());
        Intent service;
        // Without runServices, started services stay queued in the shadow and run once
        // runServices() is called.
        while (runServices && (service = shadowOf(app).getNextStartedService()) != null) {
            String name = service.getComponent().getClassName();
            try {
                if (!services.containsKey(name)) { // one instance a service, as on a device: a second start reaches onStartCommand
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create());
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Start ids count up across all services, starting at 1.
            services.get(name).withIntent(service).startCommand(0, ++serviceStarts);
            changed = true;
        }
        // The single | always runs dropFinished, even when changed is already true.
        return dropFinished() | changed;
    }

    /** Runs the services the app starts, now and from then on (they don't run otherwise). */
    public void runServices() {
        runServices = true;
        settle();
    }

    private boolean runServices;
    private int serviceStarts;
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

    private boolean dropFinished() {
        // Walks down from the top, so removing entry i never shifts an entry not yet checked.
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                finish(i);
                changed = true;
            }
        }
        return changed;
    }

    /** Answers a permission request as a person who allows it. */
    private boolean allowPermissions(Activity activity) {
        // The shadow keeps returning the last request, so it is compared by identity with the one
        // already answered. Otherwise every round would answer it again.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) return false;
        answered = request;
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // All zeros, which is PERMISSION_GRANTED, for each permission asked.
        int[] results = new int[request.requestedPermissions.length];
        // Android ends the request before it answers, so the answer may ask for the next permission
        ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    private ShadowActivity.PermissionsRequest answered;
    private Intent pickRequest;
    private Activity outsideCaller;

    /**
     * Answers the last request to an app outside this one (camera, gallery) with this file, as that
     * app would: written to the request's EXTRA_OUTPUT, or else returned as a file Uri. With no such
     * request open, the file is offered to the next media picker instead.
     */
    public void pick(String path) throws IOException {
        if (pickRequest == null) {
            String file = new File(path).getAbsolutePath();
            vn.tungdx.mediapicker.activities.MediaPickerActivity.offer(file);
            // the device reads it as a short video: its size, length and a frame for thumbnails
            ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
            ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
            ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
            Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.DKGRAY);
            // The frame sits at 1 s (1,000,000 microseconds), halfway through the 2000 ms length.
            ShadowMediaMetadataRetriever.addFrame(file, 1_000_000L, frame);
            return;
        }
        Intent data = null;
        // A camera request carries EXTRA_OUTPUT; a gallery pick has none and gets the file back as
        // data.
        Uri output = pickRequest.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                out.write(Files.readAllBytes(new File(path).toPath()));
            }
        } else {
            data = new Intent().setData(Uri.fromFile(new File(path).getAbsoluteFile()));
        }
        Intent asked = pickRequest;
        // Cleared before the answer, so the answer may open a new request and a later pick never
        // reuses this one.
        pickRequest = null;
        shadowOf(outsideCaller).receiveResult(asked, Activity.RESULT_OK, data);
        settle();
    }

    /** Puts the device at this place: a GPS fix and what the geocoder answers for it. */
    public void place(double latitude, double longitude, String country, String province, String city) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.US);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setCountryName(country);
        address.setAdminArea(province);
        address.setLocality(city);
        // Static: every Geocoder instance answers with it until the resetter empties it.
        PlaceGeocoder.addresses = Collections.singletonList(address);
    }

    /** The device's geocoder (every instance): answers with the address of place(). */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder, so code that checks for one goes on to call it.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // A copy, so a caller that changes the list leaves the stored answer alone.
            return new ArrayList<>(addresses);
        }

        @Resetter
        public static void reset() {
            addresses = Collections.emptyList();
        }
    }

    /**
     * Opens the intent's activity on top of the stack, applying CLEAR_TASK and CLEAR_TOP first.
     * Only explicit intents reach here.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void start(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) finish(stack.size() - 1, false);
            } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                // CLEAR_TOP closes the nearest screen of the same class and everything above it; a
                // fresh instance then starts.
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).get().getClass() == cls) {
                        while (stack.size() > i) finish(stack.size() - 1, false);
                        break;
                    }
                }
            }
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                // The screen below is paused and stopped unless it already finished, which
                // dropFinished then destroys.
                if (!below.get().isFinishing()) below.pause().stop();
            }
            ActivityController controller = Robolectric.buildActivity(cls, intent);
            stack.add(controller);
            requestCodes.add(requestCode);
            // setup() takes the new activity through create, start and resume, so it shows at
            // once.
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The finish for screens that close themselves: the screen below gets the result and resumes.
     */
    private void finish(int index) {
        finish(index, true);
    }

    /**
     * resumeBelow is false when closing many screens at once (quit, CLEAR_TASK, CLEAR_TOP), so
     * nothing in between resumes.
     */
    @SuppressWarnings("rawtypes")
    private void finish(int index, boolean resumeBelow) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        Activity activity = controller.get();
        // Only an activity still alive is finished and taken through pause, stop and destroy.
        if (!activity.isDestroyed()) {
            if (!activity.isFinishing()) activity.finish();
            controller.pause().stop().destroy();
        }
        // Only when the removed screen was on top does the one below get a result and resume.
        if (resumeBelow && index == stack.size() && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            Activity caller = below.get();
            // A caller that is itself finishing gets neither a result nor a resume.
            if (!caller.isFinishing()) {
                if (requestCode >= 0) { // by the request code itself: intents that differ only in extras look alike
                    ReflectionHelpers.callInstanceMethod(Activity.class, caller, "onActivityResult",
                            ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                            ReflectionHelpers.ClassParameter.from(int.class, shadowOf(activity).getResultCode()),
                            ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(activity).getResultIntent()));
                }
                // restart then resume, because start() stopped this screen when it covered it.
                below.restart().resume();
            }
        }
    }

    /** The showing dialog on top, if any. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may have been dismissed; only a showing one counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View root() {
        List<View> windows = windows();
        // The last window is the one on top.
        return windows.get(windows.size() - 1);
    }

    /** The shown windows of the activity on top, bottom to top: its own, then its dialogs and popups. */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        // The activity's own window comes first, so a screenshot draws it under its dialogs and
        // popups.
        List<View> windows = new ArrayList<>();
        windows.add(top().getWindow().getDecorView());
        // WindowManagerGlobal's private list of window roots is where dialogs and popups show up.
        for (View view : (List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews")) {
            Context context = view.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
            // Each view's context is unwrapped down to its activity. Only shown windows of the top
            // activity count, each once.
            if (context == top() && view.isShown() && !windows.contains(view)) windows.add(view);
        }
        return windows;
    }

    /** The view with this id name (the app's or android's) on a popup, the dialog on top or else the screen. */
    public View find(String idName) {
        // "name#n" picks the n-th shown match, and plain "name" the first: "txt_ok#2" is the
        // second. The count sits in an array so the recursion in onScreen can count it down in
        // place.
        int[] nth = {idName.matches(".+#\\d+") ? Integer.parseInt(idName.replaceAll(".*#", "")) : 1};
        boolean first = nth[0] == 1;
        idName = idName.replaceAll("#\\d+$", "");
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        // Falls back to the platform's own ids, such as those in dialogs built by android.
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
        View view = id == 0 ? null : onScreen(root(), id, nth);
        // For the first match only, any view with the id will do, even one scrolled away. "#n"
        // needs the n-th that shows.
        if (view == null && id != 0 && first) view = root().findViewById(id);
        // Next the activity's own screen, under a popup or dialog.
        if (view == null && first && root() != top().getWindow().getDecorView()) view = top().getWindow().getDecorView().findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on " + top().getClass().getSimpleName());
        return view;
    }

    /** The nth[0]-th view with this id that shows on the screen (not on a page scrolled away). */
    private static View onScreen(View view, int id, int[] nth) {
        // Each shown match counts down nth[0], and the one that brings it to zero is returned, in
        // tree order.
        if (view.getId() == id && view.isShown() && view.getGlobalVisibleRect(new Rect()) && --nth[0] == 0) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = onScreen(((ViewGroup) view).getChildAt(i), id, nth);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown view whose text is this, preferring one on the screen (not on a page scrolled away). */
    public View findText(String text) {
        View view = findText(root(), text, true);
        if (view == null) view = findText(root(), text, false);
        if (view == null) throw new IllegalArgumentException("no text \"" + text + "\" on " + top().getClass().getSimpleName());
        return view;
    }

    private View findText(View view, String text, boolean onScreen) {
        // Hidden views never match. Views scrolled away match only on the second pass.
        if (view instanceof TextView && view.isShown() && (!onScreen || view.getGlobalVisibleRect(new Rect())) && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text, onScreen);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view as a finger does: down and up at its centre, delivered to the window on top there. */
    public void tap(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The centre in screen coordinates, where the event is injected.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, so they form a single gesture.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) inject(now, action, x, y);
        settle();
    }

    /** Drags a finger from the view's centre by dy pixels (a pull or a scroll). */
    public void drag(View view, float dy) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        inject(now, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves of dy/10 each: dy 200 moves 20, 40 ... 200, so slop checks see a gradual drag.
        for (int i = 1; i <= 10; i++) inject(now, MotionEvent.ACTION_MOVE, x, y + dy * i / 10);
        inject(now, MotionEvent.ACTION_UP, x, y + dy);
        settle();
    }

    private static void inject(long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        // Synchronous injection, so the window on top at that point has the event before the next
        // one goes.
        InstrumentationRegistry.getInstrumentation().getUiAutomation().injectInputEvent(event, true);
        // Recycled after injection, because obtain takes events from a shared pool.
        event.recycle();
    }

    public void tap(String idName) {
        tap(find(idName));
    }

    /** Presses and holds the view (a long click, taken by the view or the first ancestor that takes one). */
    public void hold(View view) {
        while (!view.isLongClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        // Goes up from the view to the first ancestor that takes a long click.
        view.performLongClick();
        settle();
    }

    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        settle();
    }

    /**
     * Back closes a showing dialog, then a popup, and only then the screen.
     */
    public void back() {
        Dialog dialog = dialog();
        View window = root();
        if (dialog != null) {
            // cancel, as back does on a dialog, so its cancel listener runs.
            dialog.cancel();
        } else if (window != top().getWindow().getDecorView()) {
            // A popup sees back as a key sent to its own window root.
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) window.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        } else {
            top().onBackPressed();
        }
        settle();
    }

    /** The texts shown on the screen, the dialog on top and popups. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View window : windows()) collect(window, texts);
        return texts;
    }

    /** The screen's web page. */
    public WebView webView() {
        return webView(top().getWindow().getDecorView());
    }

    private WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** A javascript: URL runs in the page and leaves it where it is (Robolectric's WebView takes it for the page's URL). */
    private static void keepPage(WebView page, String url) {
        // Only when the shadow has set the page's URL to the javascript: one.
        if (page.getUrl() == null || !page.getUrl().startsWith("javascript:")) return;
        try {
            // The shadow's private field that getUrl() reads is put back through reflection.
            Field field = ShadowWebView.class.getDeclaredField("originalUrl");
            field.setAccessible(true);
            field.set(shadowOf(page), url);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page goes to url (a link or a redirect) once the current one has loaded: the screen's WebViewClient sees it as on a device. */
    public void web(String url) {
        WebView view = webView();
        // The page counts as loaded first, so the WebViewClient sees the navigation after the load
        // ends.
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        // true from shouldOverrideUrlLoading means the app took the URL, so the view loads
        // nothing.
        if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url)) view.loadUrl(url);
        settle();
    }

    /** The page, once loaded, calls NAME.METHOD(args) on the screen's JavaScript bridge from its script. */
    public void js(String name, String method, String... args) {
        WebView page = webView();
        // The URL before the call, put back by keepPage afterwards.
        String url = page.getUrl();
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        Object bridge = shadowOf(page).getJavascriptInterface(name);
        if (bridge == null) throw new IllegalArgumentException("no bridge " + name + " on " + top().getClass().getSimpleName());
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            // Matched by name and argument count only; every argument is passed as a String.
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    // The cast passes each string as its own argument, not the array as a single
                    // one.
                    m.invoke(bridge, (Object[]) args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                settle();
                // After settle, so any javascript: URL the call loaded is undone.
                keepPage(page, url);
                return;
            }
        }
        throw new IllegalArgumentException("no " + name + "." + method + " with " + args.length + " arguments");
    }

    private void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            CharSequence text = ((TextView) view).getText();
            // An empty EditText reports its hint instead, as a person sees it.
            if (text.length() == 0 && view instanceof EditText) text = ((EditText) view).getHint();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Writes a picture of the screen (and the dialog on top) as PNG. */
    public void screenshot(String path) throws IOException {
        // Always 720x1280; popups and dialogs are placed within that size.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(top().getWindow().getDecorView(), canvas, 0, 0);
        List<View> windows = windows();
        // Entry 0 is the screen itself. Each dialog or popup is drawn over a dim layer, one above
        // the other.
        for (View decor : windows.subList(1, windows.size())) {
            canvas.drawColor(0x66000000);
            android.view.WindowManager.LayoutParams place = (android.view.WindowManager.LayoutParams) decor.getLayoutParams();
            int gravity = android.view.Gravity.getAbsoluteGravity(place.gravity, View.LAYOUT_DIRECTION_LTR);
            int h = gravity & android.view.Gravity.HORIZONTAL_GRAVITY_MASK, v = gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK;
            // From gravity: left uses place.x, right counts from the right edge, otherwise centred
            // plus place.x. A 600-wide centred window with x 0 starts at 60.
            int x = h == android.view.Gravity.LEFT ? place.x : h == android.view.Gravity.RIGHT ? 720 - decor.getWidth() - place.x : (720 - decor.getWidth()) / 2 + place.x;
            // The same rule vertically within 1280: a 400-high bottom window with y 0 starts at
            // 880.
            int y = v == android.view.Gravity.TOP ? place.y : v == android.view.Gravity.BOTTOM ? 1280 - decor.getHeight() - place.y : (1280 - decor.getHeight()) / 2 + place.y;
            draw(decor, canvas, x, y);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void draw(View view, Canvas canvas, int x, int y) {
        // A window never laid out is measured within 720x1280 and laid out at its own size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // save and restore keep the translation to this one window.
        canvas.save();
        canvas.translate(x, y);
        view.draw(canvas);
        canvas.restore();
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again, so callers still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}

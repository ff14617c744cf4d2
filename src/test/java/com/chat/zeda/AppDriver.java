package com.chat.zeda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManagerGlobal;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app under Robolectric as Android would: starts each activity the app starts, keeps the
 * back stack, delivers results, and lets a test or the start runner tap, type and go back.
 */
public class AppDriver {
    private final Application app;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();

    public AppDriver(Application app) {
        this.app = app;
    }

    /** Starts the launcher activity as the launcher does, and everything it starts in turn. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(app.getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
        start(intent, -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper and waits for the HTTP calls in flight, then follows started and finished activities. */
    public void settle() {
        for (int round = 0; round < 200; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = follow();
            if (!changed && backgroundIdle()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                if (!follow() && backgroundIdle()) return;
            }
            pause(20);
        }
    }

    /** Lets virtual time pass (timers, delays) while the app keeps running. */
    public void waitFor(Duration duration) {
        long steps = Math.max(1, duration.toMillis() / 500);
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            follow();
            pause(50);
        }
        settle();
    }

    private boolean backgroundIdle() {
        okhttp3.Dispatcher dispatcher = com.niuniu.web.http.HttpRequester.CLIENT.dispatcher();
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 && hub.Threads.idle()
                && tasks.getActiveCount() + tasks.getQueue().size() == 0;
    }

    /** Starts what was started and drops what finished; true if anything changed. */
    private boolean follow() {
        boolean changed = false;
        ShadowInstrumentation instrumentation = shadowOf(InstrumentationRegistry.getInstrumentation());
        ShadowInstrumentation.IntentForResult started;
        while ((started = instrumentation.getNextStartedActivityForResult()) != null) {
            Intent next = started.intent;
            ComponentName component = next.getComponent();
            if (component == null || !component.getPackageName().equals(app.getPackageName())
                    && app.getPackageManager().resolveActivity(next, 0) == null) {
                System.out.println("(outside the app: " + next + ")");
                outside = started;
                outsideCaller = top();
                continue;
            }
            start(next, started.requestCode);
            changed = true;
        }
        if (!stack.isEmpty()) changed |= allowPermissions(top());
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                finish(i);
                changed = true;
            }
        }
        return changed;
    }

    private ShadowInstrumentation.IntentForResult outside;
    private Activity outsideCaller;

    /** Answers the last request to an app outside this one (gallery, camera) with OK and this data, as that app would. */
    public void answer(Intent data) {
        if (outside == null || outside.requestCode < 0) throw new IllegalStateException("no request to an outside app");
        shadowOf(outsideCaller).receiveResult(outside.intent, Activity.RESULT_OK, data);
        outside = null;
        settle();
    }

    /** Answers a permission request as a person who allows it. */
    private boolean allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) return false;
        answered = request;
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    private ShadowActivity.PermissionsRequest answered;

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void start(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) finish(stack.size() - 1, false);
            } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).get().getClass() == cls) {
                        while (stack.size() > i) finish(stack.size() - 1, false);
                        break;
                    }
                }
            }
            if (!stack.isEmpty()) {
                ActivityController below = stack.get(stack.size() - 1);
                if (!below.get().isFinishing()) below.pause().stop();
            }
            ActivityController controller = Robolectric.buildActivity(cls, intent);
            stack.add(controller);
            intents.add(intent);
            requestCodes.add(requestCode);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void finish(int index) {
        finish(index, true);
    }

    @SuppressWarnings("rawtypes")
    private void finish(int index, boolean resumeBelow) {
        ActivityController controller = stack.remove(index);
        Intent intent = intents.remove(index);
        int requestCode = requestCodes.remove(index);
        Activity activity = controller.get();
        if (!activity.isDestroyed()) {
            if (!activity.isFinishing()) activity.finish();
            controller.pause().stop().destroy();
        }
        if (resumeBelow && index == stack.size() && !stack.isEmpty()) {
            ActivityController below = stack.get(stack.size() - 1);
            Activity caller = below.get();
            if (!caller.isFinishing()) {
                if (requestCode >= 0) {
                    shadowOf(caller).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                below.restart().resume();
            }
        }
    }

    /** The showing dialog on top, if any. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The view with this id name (the app's or android's) on the dialog on top or else the screen. */
    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
        View view = id == 0 ? null : root().findViewById(id);
        if (view == null && dialog() != null) view = top().getWindow().getDecorView().findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on " + top().getClass().getSimpleName());
        return view;
    }

    /** The first shown view whose text is this, on the dialog or screen on top or else a popup window. */
    public View findText(String text) {
        View view = findText(root(), text);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            if (view == null) view = findText(windows.getRootView(name), text);
        }
        if (view == null) throw new IllegalArgumentException("no text \"" + text + "\" on " + top().getClass().getSimpleName());
        return view;
    }

    private View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view as a finger does: down and up at its centre, delivered to the window on top there. */
    public void tap(View view) {
        touch(view, 0, 0);
    }

    /** Presses the view past the long-press time, then lets go. */
    public void hold(View view) {
        touch(view, 0, ViewConfiguration.getLongPressTimeout() + 100);
    }

    /** Drags from the view's centre down by a third of the screen (pull to refresh). */
    public void pull(View view) {
        touch(view, 400, 0);
    }

    private void touch(View view, float dy, long holdMillis) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        inject(now, MotionEvent.ACTION_DOWN, x, y);
        if (holdMillis > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        if (dy != 0) inject(now, MotionEvent.ACTION_MOVE, x, y + dy);
        inject(now, MotionEvent.ACTION_UP, x, y + dy);
        settle();
    }

    private void inject(long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        InstrumentationRegistry.getInstrumentation().getUiAutomation().injectInputEvent(event, true);
        event.recycle();
    }

    public void tap(String idName) {
        tap(find(idName));
    }

    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        settle();
    }

    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.cancel();
        } else {
            top().onBackPressed();
        }
        settle();
    }

    /** The texts shown on the screen and the dialog on top. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(top().getWindow().getDecorView(), texts);
        if (dialog() != null) collect(dialog().getWindow().getDecorView(), texts);
        return texts;
    }

    private void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) text = ((EditText) view).getHint();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Writes a picture of the screen (and the dialog on top) as PNG. */
    public void screenshot(String path) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(top().getWindow().getDecorView(), canvas, 0, 0);
        Dialog dialog = dialog();
        if (dialog != null) {
            canvas.drawColor(0x66000000);
            View decor = dialog.getWindow().getDecorView();
            int[] at = new int[2];
            decor.getLocationOnScreen(at);
            draw(decor, canvas, at[0], at[1]);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void draw(View view, Canvas canvas, int x, int y) {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(x, y);
        view.draw(canvas);
        canvas.restore();
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

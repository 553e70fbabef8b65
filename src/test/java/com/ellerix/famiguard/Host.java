package com.ellerix.famiguard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.children.guard.GuardAccessibilityService;
import com.ellerix.famiguard.children.permission.AccessibilityCheck;
import com.ellerix.stubserver.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The Android host's part, played over Robolectric for the start and the tests: the stand-in
 * server, opening the activities the app starts, closing finished ones and handing back their
 * results, a user's taps and typing. Runs in LooperMode INSTRUMENTATION_TEST: BaseApplication runs
 * a nested Looper.loop() on the main thread, as a device allows, so the host drives from its own thread.
 */
public class Host {

    public final StubServer server;
    public final Application app;
    /**
     * The top of the deque is the activity on screen; requestCodes is pushed and popped with it,
     * so both always have the same length.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private GuardAccessibilityService accessibility;
    private int startId;
    private final boolean verbose;
    private String lastToast;
    private HttpServer broken;

    public Host(File seed, boolean verbose) throws IOException {
        this.verbose = verbose;
        server = new StubServer(seed);
        server.start();
        // The app's clients read these static URLs, so they are set before any activity opens.
        ApiEndpoints.baseUrl = server.baseUrl();
        ApiEndpoints.socketUrl = server.socketUrl();
        app = RuntimeEnvironment.getApplication();
        log("[host] stand-in server on " + server.baseUrl() + ", application " + app.getClass().getName());
    }

    private void log(String line) {
        if (verbose) System.out.println(line);
    }

    /** The host ends the app: its activities are destroyed, then the stand-in server stops. */
    public void close() {
        try {
            onMain(() -> {
                // Only the top activity is still resumed; those under it were paused and stopped
                // when it opened, so they are only destroyed. Already destroyed ones are skipped.
                for (boolean top = true; !stack.isEmpty(); top = false) {
                    ActivityController<? extends Activity> c = stack.pop();
                    if (top) c.pause().stop();
                    if (!c.get().isDestroyed()) c.destroy();
                }
                services.values().forEach(ServiceController::destroy);
                if (accessibility != null) accessibility.onDestroy();
            });
        } finally {
            // The server stops even when the teardown on the main thread throws.
            server.stop();
            if (broken != null) broken.stop(0);
        }
    }

    /** From now on the app's requests reach a broken server, whose every answer is 200 with this body. */
    public void replyToAll(String body) throws IOException {
        // Port 0 lets the system pick a free port on the loopback address.
        broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", x -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body; 0 would mean a chunked body of any
            // length.
            x.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            x.getResponseBody().write(bytes);
            x.close();
        });
        broken.start();
        // Only baseUrl moves to the new server; socketUrl still points at the stub server.
        ApiEndpoints.baseUrl = "http://127.0.0.1:" + broken.getAddress().getPort() + "/";
    }

    /** Runs on the main thread and waits. */
    public <T> T onMain(Callable<T> c) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        // runOnMainSync blocks this thread until the callable has run. Its exception is kept and
        // rethrown here, wrapped in IllegalStateException, so a failure on the main thread fails
        // the step.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) throw new IllegalStateException(failure.get());
        return result.get();
    }

    public void onMain(Runnable r) {
        onMain(() -> {
            r.run();
            return null;
        });
    }

    public Intent launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no LAUNCHER activity in the manifest");
        return main.setClassName(app, found.get(0).activityInfo.name);
    }

    public Activity open(Class<? extends Activity> c) {
        return open(new Intent(app, c));
    }

    public Activity open(Intent intent) {
        // open() must run on the main thread, but settle() calls onMain itself, so it runs after,
        // from this thread.
        onMain(() -> {
            open(intent, -1);
            return null;
        });
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) throws ClassNotFoundException {
        // Intents with no component, or aimed at a class outside the app's package, are logged and
        // dropped.
        String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (cls == null || !cls.startsWith(app.getPackageName())) {
            log("[host] an outside app would open: " + intent);
            return;
        }
        // The old top is paused and stopped before the new one is created, in a device's order.
        if (!stack.isEmpty()) stack.peek().pause().stop();
        log("[host] opens " + cls.substring(cls.lastIndexOf('.') + 1));
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cls), intent);
        // The task record names the new activity before setup, so code in its onCreate already
        // sees it as the running task.
        setTopTask(controller.get());
        stack.push(controller);
        // -1 marks an activity whose result nobody waits for.
        requestCodes.push(requestCode);
        controller.setup();
    }

    /** The host's record of the running task (ActivityManager.getRunningTasks). */
    private void setTopTask(Activity a) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = a.getComponentName();
        task.baseActivity = a.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Lets time pass until the app is quiet, opening and closing activities as the host does. */
    public void settle() {
        // This ends after 8 quiet rounds in a row, or after 60 s of real time. Each round moves
        // the looper clock 100 ms, so quiet takes at least 800 ms of looper time and 8 × 30 ms of
        // sleep. Any change or running request starts the count again.
        long limit = System.currentTimeMillis() + 60_000;
        for (int quiet = 0; quiet < 8 && System.currentTimeMillis() < limit; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean changed = onMain(() -> {
                for (View root : roots()) frame(root);
                return housekeeping();
            });
            if (changed || requestsRunning()) {
                quiet = 0;
            } else {
                quiet++;
                try {
                    // The sleep gives background threads time to answer before the next round.
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and settle returns early.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** A frame's part of drawing: each view moves its scroll animation on, as View.draw has it do. */
    private static void frame(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) frame(((ViewGroup) v).getChildAt(i));
        }
    }

    /** A request of the app's HTTP client or of an Rx worker still running: its answer is yet to come. */
    private static boolean requestsRunning() {
        // Threads are told apart by name only. Pool threads that are WAITING or TIMED_WAITING
        // count as quiet.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            Thread.State state = t.getState();
            if ((t.getName().startsWith("HttpClient") || t.getName().startsWith("Rx"))
                    && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                return true;
            }
        }
        return false;
    }

    private boolean housekeeping() throws Exception {
        boolean changed = false;
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null) {
            // The request code comes from the current top's startActivityForResult queue. No
            // entry, or a negative code, means no result is delivered back.
            ShadowActivity.IntentForResult r = stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
            open(next, r != null && r.requestCode >= 0 ? r.requestCode : -1);
            changed = true;
            next = shadowOf(app).getNextStartedActivity();
        }
        // A stop and a start in one turn are a restart (the two lists keep no order between them).
        for (Intent s = shadowOf(app).getNextStoppedService(); s != null; s = shadowOf(app).getNextStoppedService()) {
            ServiceController<? extends Service> stopped = services.remove(s.getComponent().getClassName());
            if (stopped != null) {
                stopped.destroy();
                log("[host] stopped " + s.getComponent().getShortClassName());
                changed = true;
            }
        }
        // Starts are handled after stops, so a stop and a start in one turn leave a freshly
        // created service.
        for (Intent s = shadowOf(app).getNextStartedService(); s != null; s = shadowOf(app).getNextStartedService()) {
            startService(s);
            changed = true;
        }
        // This loops because the activity uncovered may itself be finishing.
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            int request = requestCodes.pop();
            // The result is read before the activity is destroyed.
            int resultCode = shadowOf(done.get()).getResultCode();
            Intent data = shadowOf(done.get()).getResultIntent();
            done.pause().stop().destroy();
            log("[host] closed " + done.get().getClass().getSimpleName());
            changed = true;
            // When the last activity closes there is nothing to resume or deliver to.
            if (stack.isEmpty()) {
                log("[host] the app has no screen left");
                break;
            }
            if (request >= 0) {
                // onActivityResult is protected, so it is reached by reflection. It is delivered
                // before start and resume, as on a device.
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(top(), request, resultCode, data);
            }
            setTopTask(top());
            stack.peek().start().resume();
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // A toast is logged only when its text differs from the last logged one, so the same text
        // twice in a row logs once.
        if (toast != null && !toast.equals(lastToast)) {
            log("[toast] " + toast);
            lastToast = toast;
        }
        return changed;
    }

    /** A started service of the app: created once, then each start delivered to it. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws ClassNotFoundException {
        String cls = intent.getComponent().getClassName();
        ServiceController<? extends Service> c = services.get(cls);
        if (c == null) {
            c = Robolectric.buildService((Class<? extends Service>) Class.forName(cls), intent).create();
            services.put(cls, c);
            log("[host] starts " + intent.getComponent().getShortClassName());
        }
        // startId counts up from 1 over every start of every service while this host lives.
        c.withIntent(intent).startCommand(0, ++startId);
    }

    /** The app's service of this class while it runs, else null. */
    public Service service(Class<? extends Service> c) {
        ServiceController<? extends Service> s = services.get(c.getName());
        return s == null ? null : s.get();
    }

    /**
     * Another app comes to the front: the app's accessibility service, if the user switched it on
     * in the settings, gets the window change, as the system delivers it.
     */
    public void front(String packageName) {
        onMain(() -> {
            // When isGranted is false, no event is sent and the service is not created.
            if (!new AccessibilityCheck(null, 1).isGranted(app)) {
                log("[host] " + packageName + " in front; the accessibility service is off");
                return;
            }
            // The service is created on the first event and kept until close().
            if (accessibility == null) accessibility = Robolectric.buildService(GuardAccessibilityService.class).create().get();
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            event.setPackageName(packageName);
            log("[host] " + packageName + " in front");
            accessibility.onAccessibilityEvent(event);
        });
        settle();
    }

    public int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        // getIdentifier returns 0 for an unknown name.
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    /** The visible view with this id name, in the windows on top first, one on screen first; null if none. */
    @SuppressWarnings("unchecked")
    public <T extends View> T find(String idName) {
        int id = id(idName);
        // Roots are searched top window first, so a dialog's view hides an activity view with the
        // same id. Within a window, a view with a visible rect wins, else the first shown one in
        // tree order.
        return (T) onMain(() -> {
            for (View root : roots()) {
                List<View> shown = new ArrayList<>();
                findShown(root, id, shown);
                for (View v : shown) {
                    if (v.getGlobalVisibleRect(new android.graphics.Rect())) return v;
                }
                if (!shown.isEmpty()) return shown.get(0);
            }
            return null;
        });
    }

    /** Hidden and shown fragments, or pager pages off and on screen, may hold the same id. */
    private static void findShown(View v, int id, List<View> found) {
        // isShown is false if the view or any ancestor is hidden, so the whole subtree is skipped.
        if (!v.isShown()) return;
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findShown(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    private View need(String idName) {
        View v = find(idName);
        if (v == null) throw new IllegalStateException("no visible view " + idName);
        return v;
    }

    public void type(String idName, String text) {
        View v = need(idName);
        onMain(() -> {
            if (v instanceof EditText) {
                ((EditText) v).setText(text);
            } else {
                // A view that is not an EditText gets the text through its input connection; 1
                // puts the cursor after the text.
                v.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
            }
        });
        settle();
    }

    public void click(String idName) {
        // find rather than need: an id with no visible view is tried as a bottom-navigation item.
        View v = find(idName);
        onMain(() -> {
            if (v != null) {
                if (v.isEnabled()) v.performClick(); else log("[host] " + idName + " is disabled: the tap does nothing");
            } else {
                selectTab(idName);
            }
        });
        settle();
    }

    public void clickText(String text) {
        onMain(() -> {
            View t = null;
            for (View root : roots()) {
                if (t == null) t = findText(root, text);
            }
            if (t == null) throw new IllegalStateException("no visible text '" + text + "'");
            while (!t.isClickable() && t.getParent() instanceof View) t = (View) t.getParent();
            t.performClick();
        });
        settle();
    }

    public void item(String listIdName, int position) {
        RecyclerView list = (RecyclerView) need(listIdName);
        // The position must be a row the list has laid out.
        onMain(() -> list.findViewHolderForAdapterPosition(position).itemView.performClick());
        settle();
    }

    /** A tap on the view with this id inside row POSITION of a list. */
    public void clickIn(String listIdName, int position, String idName) {
        RecyclerView list = (RecyclerView) need(listIdName);
        int id = id(idName);
        onMain(() -> {
            View v = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
            if (v.isEnabled()) v.performClick(); else log("[host] " + idName + " is disabled: the tap does nothing");
        });
        settle();
    }

    /** The Back key, as a device delivers it: down and up to the top activity. */
    public void back() {
        onMain(() -> {
            for (int action : new int[]{android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
                top().dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK));
            }
        });
        settle();
    }

    public void swipe(String idName, boolean up) {
        swipe(idName, up ? "up" : "down", "");
    }

    /**
     * A finger drawn up, down, left or right over most of the view, as a device delivers it; on a
     * time wheel, part "hour" or "min" puts the finger on that wheel (the view's first or third child).
     */
    public void swipe(String idName, String direction, String part) {
        View v = need(idName);
        onMain(() -> {
            long t = android.os.SystemClock.uptimeMillis();
            boolean vertical = direction.equals("up") || direction.equals("down");
            boolean back = direction.equals("up") || direction.equals("left");
            float size = vertical ? v.getHeight() : v.getWidth();
            // The finger covers 80% of the size from the 10% edge. With height 1000 and "up", it
            // starts at 900 and moves -800 to 100 in steps of 80.
            float from = size * (back ? 0.9f : 0.1f), by = size * (back ? -0.8f : 0.8f);
            // Any part other than "hour" takes the third child.
            View wheel = part.isEmpty() ? null : ((ViewGroup) v).getChildAt(part.equals("hour") ? 0 : 2);
            // The other coordinate is the middle of the view, or on a wheel the horizontal middle
            // of that wheel.
            float across = wheel != null ? wheel.getLeft() + wheel.getWidth() / 2f : (vertical ? v.getWidth() : v.getHeight()) / 2f;
            for (int i = 0; i <= 11; i++) {
                // There are 12 events, 20 ms apart: DOWN, ten MOVEs, then UP.
                int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
                // Math.min keeps UP at the last MOVE's point.
                float along = from + by * Math.min(i, 10) / 10;
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, action, vertical ? across : along, vertical ? along : across, 0));
            }
        });
        settle();
    }

    private void selectTab(String idName) {
        for (View root : roots()) {
            BottomNavigationView nav = findNav(root);
            if (nav != null) {
                // Only the first BottomNavigationView found, top window first, is used.
                nav.setSelectedItemId(id(idName));
                return;
            }
        }
        throw new IllegalStateException("no visible view " + idName);
    }

    private static BottomNavigationView findNav(View v) {
        if (v instanceof BottomNavigationView) return (BottomNavigationView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                BottomNavigationView n = findNav(((ViewGroup) v).getChildAt(i));
                if (n != null) return n;
            }
        }
        return null;
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The windows on top first: the latest dialog, the latest popup of the top activity, then the activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it shows and its owner, if any, is not
        // destroyed.
        if (d != null && d.isShowing() && (d.getOwnerActivity() == null || !d.getOwnerActivity().isDestroyed())) {
            roots.add(d.getWindow().getDecorView());
        }
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        // The latest popup counts only when its content belongs to the top activity.
        if (p != null && p.isShowing() && p.getContentView().getContext() == top()) roots.add(p.getContentView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** The visible texts of every window, bottom window first, one view a line. */
    public String screen() {
        return onMain(() -> {
            StringBuilder out = new StringBuilder();
            List<View> roots = roots();
            for (int i = roots.size() - 1; i >= 0; i--) {
                // A separator line goes before every window after the bottom one.
                if (i < roots.size() - 1) out.append("---- window over it\n");
                print(roots.get(i), out);
            }
            return out.toString();
        });
    }

    private static void print(View v, StringBuilder out) {
        if (!v.isShown()) return;
        String page = v instanceof WebView ? shadowOf((WebView) v).getLastLoadedUrl() : null;
        if (page != null) out.append("(web page) ").append(page).append('\n');
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = String.valueOf(t.getText());
            // A hint is printed only for an empty EditText.
            if (text.isEmpty() && t.getHint() != null && v instanceof EditText) text = "(hint) " + t.getHint();
            String state = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") : "";
            if (!text.isEmpty() || !state.isEmpty()) {
                String id = "";
                // Ids of 0 or below, NO_ID included, are never looked up.
                if (v.getId() > 0) {
                    try {
                        id = "#" + v.getResources().getResourceEntryName(v.getId()) + " ";
                    } catch (RuntimeException ignored) {
                        // an id that is no resource
                    }
                }
                out.append(state).append(id).append(text).append(v.isEnabled() ? "" : " (disabled)").append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the top activity's window into a PNG. */
    public void savePng(File png) throws IOException {
        Bitmap b = onMain(() -> {
            View decor = top().getWindow().getDecorView();
            // A window not yet laid out has no size; then no file is written.
            if (decor.getWidth() == 0 || decor.getHeight() == 0) return null;
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            return bitmap;
        });
        if (b == null) return;
        png.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(png)) {
            // PNG is lossless; the quality argument has no effect on it.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}

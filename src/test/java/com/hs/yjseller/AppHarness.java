package com.hs.yjseller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.wheelview.WheelView;
import com.nineoldandroids.animation.ValueAnimator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.EnumSet;
import java.util.concurrent.Callable;

import backend.ApiStandIn;

/** Runs the seller app against the API stand-in: the stored base_url points at it, and nothing reaches the statistics hosts. */
public class AppHarness {

    public final ApiStandIn api;

    public AppHarness() throws Exception {
        // An animation still running when an earlier test ended stays in the library's static list, while the
        // reset looper has lost its next frame; the library then schedules no frame for new animations.
        ValueAnimator.clearAllAnimations();
        api = new ApiStandIn();
        VkerApplication app = VkerApplication.getInstance();
        GlobalSimpleDB.store(app, GlobalSimpleDB.BASE_URL, api.baseUrl());
        app.getConfig().setI_statistic_url(api.baseUrl() + "/wm.js");
        app.getConfig().setPush_statistic_url(api.baseUrl() + "/appad-api/vd/app/action/batch");
    }

    /** Runs the main looper until the condition holds (requests and timers run on other threads meanwhile). */
    public void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; requests: " + api.requests());
            }
            Thread.sleep(20);
        }
    }

    /**
     * Runs the main looper until no request has reached the stand-in for a while, so replies still on their way
     * are handled within this test and not posted into the next one (call before stop()).
     */
    public void settle() throws Exception {
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 300) {
            shadowOf(Looper.getMainLooper()).idle();
            int now = api.requests().size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    /** Binding this service hands the connection the service's own binder, as Android does (Robolectric hands null otherwise). */
    public void serveBinding(Class<? extends android.app.Service> service) {
        android.app.Service created = Robolectric.buildService(service).create().get();
        android.content.ComponentName name = new android.content.ComponentName(RuntimeEnvironment.getApplication(), service);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name,
                created.onBind(new Intent().setComponent(name)));
    }

    /** The activity that {@code from} started last, created and shown. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T follow(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).peekNextStartedActivity()) != null, 10000);
        shadowOf(from).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(next[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /**
     * Signs a user in the way the app does: the code login screen is filled and sent, the stand-in answers
     * /v3/account/login with this user, and the screen's own reply handling stores it (GlobalHolder's user with
     * token, wid and shop_id; the application's login).
     */
    public void signIn(String mobile, String token, String wid, String shopId) throws Exception {
        api.answer("/v3/account/login", "{\"code\":0,\"message\":\"\",\"data\":{\"mobile\":\"" + mobile
                + "\",\"token\":\"" + token + "\",\"wid\":\"" + wid + "\",\"shop_id\":\"" + shopId + "\"}}");
        MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        ((android.widget.TextView) login.findViewById(R.id.login_phone)).setText(mobile);
        ((android.widget.TextView) login.findViewById(R.id.valid_number)).setText("123456");
        login.findViewById(R.id.login_commit).performClick();
        waitFor(() -> GlobalHolder.getHolder().hasSignIn(), 10000);
    }

    /** A signed-in user with fixed values (token "t-1", wid "1001", shop "2001"). */
    public void signIn() throws Exception {
        signIn("13800138000", "t-1", "1001", "2001");
    }

    /** Turns the wheel to the item with this name, as a user does, and waits for it to land there. */
    public void turn(WheelView wheel, String name) throws Exception {
        int i = 0;
        while (i < wheel.getAdapter().getItemsCount() && !name.equals(wheel.getAdapter().getItem(i))) {
            i++;
        }
        org.junit.Assert.assertTrue(name + " is on the wheel", i < wheel.getAdapter().getItemsCount());
        final int index = i;
        wheel.setCurrentItem(index, true);
        waitFor(() -> wheel.getCurrentItem() == index, 10000);
    }

    public boolean requested(String path) {
        for (ApiStandIn.Request r : api.requests()) {
            if (r.path.contains(path)) {
                return true;
            }
        }
        return false;
    }

    /** The bodies of the requests whose path contains this one, oldest first. */
    public java.util.List<String> bodies(String path) {
        java.util.List<String> found = new java.util.ArrayList<>();
        for (ApiStandIn.Request r : api.requests()) {
            if (r.path.contains(path)) {
                found.add(r.body);
            }
        }
        return found;
    }

    /** The list refreshes from its end, as when the user pulls it up past its last row and lets go. */
    public static void pullUp(PullToRefreshBase<?> list) throws Exception {
        java.lang.reflect.Field mode = PullToRefreshBase.class.getDeclaredField("currentMode");
        mode.setAccessible(true);
        mode.set(list, PullToRefreshBase.Mode.PULL_FROM_END);
        java.lang.reflect.Method state = PullToRefreshBase.class.getDeclaredMethod("setState", PullToRefreshBase.State.class);
        state.setAccessible(true);
        state.invoke(list, PullToRefreshBase.State.REFRESHING);
    }

    /** Once the list's first load has ended: a pull-up whose request to this path fails, then another; the last one's body. */
    public String pullUpAgainAfterAFailure(PullToRefreshBase<?> list, String path) throws Exception {
        waitFor(() -> !list.isRefreshing(), 10000);
        api.answer(path, "{\"code\":500,\"message\":\"busy\"}");
        int asked = bodies(path).size();
        pullUp(list);
        waitFor(() -> !list.isRefreshing(), 10000);
        pullUp(list);
        waitFor(() -> bodies(path).size() == asked + 2, 10000);
        return bodies(path).get(asked + 1);
    }

    /** A finger down and up on the middle of the view, through the activity's window (so whatever lies over it takes it). */
    public static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        return screenshot(activity.getWindow(), name);
    }

    /** Draws the window (an activity's or a dialog's) into target/screens/NAME.png. */
    public static File screenshot(android.view.Window window, String name) throws Exception {
        View root = window.getDecorView();
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The contrast ratio of two colours, as WCAG reckons it (1 for the same colour, 21 for black on white). */
    public static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int color) {
        double[] c = {Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0};
        for (int i = 0; i < 3; i++) {
            c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    /** Lets the replies still in flight arrive before the stand-in stops, so none lands in the next test. */
    public void stop() throws Exception {
        // Activities still open are destroyed, as when their task ends, so that their own timers stop (a code
        // countdown posts each second for a minute) and none of their messages runs in the next test's setup.
        for (Stage stage : EnumSet.complementOf(EnumSet.of(Stage.DESTROYED))) {
            for (Activity open : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(open);
            }
        }
        settle();
        api.stop();
    }
}

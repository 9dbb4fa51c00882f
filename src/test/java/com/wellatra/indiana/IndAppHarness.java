package com.wellatra.indiana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.melnerix.library.net.AppBuildConfig;
import com.nineoldandroids.animation.ValueAnimator;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;
import com.wellatra.indiana.utils.GlobalHolder;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.EnumSet;
import java.util.concurrent.Callable;

import backend.ApiStandIn;

/**
 * Runs the Indiana app against the API stand-in: the base url points at it, and nothing reaches the statistics hosts.
 * The Indiana program keeps no stored base_url setting (it has no switcher screen): its YjSellerRestClient resolves
 * every path against IndApplication's config, so the harness sets the config's urls.
 */
public class IndAppHarness {

    public final ApiStandIn api;

    public IndAppHarness() throws Exception {
        // An animation still running when an earlier test ended stays in the library's static list, while the
        // reset looper has lost its next frame; the library then schedules no frame for new animations.
        ValueAnimator.clearAllAnimations();
        api = new ApiStandIn();
        AppBuildConfig config = IndApplication.getInstance().getConfig();
        config.setBase_url(api.baseUrl());
        config.setI_statistic_url(api.baseUrl() + "/wm.js");
        config.setPush_statistic_url(api.baseUrl() + "/appad-api/vd/app/action/batch");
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
     * Signs a user in the way the app does: the login screen sends phone and code, the stand-in answers the login
     * with this user, and the screen's own reply handling stores it. Returns the login screen (finished).
     */
    public IndianaMainLoginActivity signIn(IndianaMainLoginActivity login) throws Exception {
        api.answer("/v3/account/login", "{\"code\":0,\"message\":\"\",\"data\":{\"mobile\":\"13800138000\","
                + "\"token\":\"token-1\",\"wid\":\"1001\",\"shop_id\":\"2001\"}}");
        ((TextView) login.findViewById(R.id.login_phone)).setText("13800138000");
        ((TextView) login.findViewById(R.id.valid_number)).setText("123456");
        login.findViewById(R.id.login_commit).performClick();
        waitFor(() -> GlobalHolder.getHolder().hasSignIn() && login.isFinishing(), 10000);
        return login;
    }

    public boolean requested(String path) {
        for (ApiStandIn.Request r : api.requests()) {
            if (r.path.contains(path)) {
                return true;
            }
        }
        return false;
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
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

    public void stop() {
        // Activities still open are destroyed, as when their task ends, so that their own timers stop (a code
        // countdown posts each second for a minute) and none of their messages runs in the next test's setup.
        for (Stage stage : EnumSet.complementOf(EnumSet.of(Stage.DESTROYED))) {
            for (Activity open : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(open);
            }
        }
        api.stop();
    }
}

package com.hs.yjseller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.home.AdvertisementActivity;
import com.hs.yjseller.home.VDNewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the seller app as Android does (its Application, then the launcher FirstActivity) against the API stand-in
 * and follows the screens it opens, printing each and saving a screenshot of each under target/screens/.
 * Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SellerAppRun {

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("screen: " + activity.getClass().getName() + " -> "
                + AppHarness.screenshot(activity, name));
    }

    @Test
    public void firstRunThenLaunchAd() throws Exception {
        AppHarness app = new AppHarness();
        app.api.answer("/mengdianApp/getMdTabbar", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        app.api.answer("/appversion/checkversion", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        try {
            // First run: splash, the launch views swiped to the end, then the main screen.
            FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
            show(splash, "1-splash");
            // The services the splash starts, run as Android would run them.
            for (android.content.Intent service; (service = shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedService()) != null; ) {
                Class<? extends android.app.Service> cls = Class.forName(service.getComponent().getClassName())
                        .asSubclass(android.app.Service.class);
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
                System.out.println("service: " + cls.getName() + " started");
            }
            LaunchViewsActivity launch = app.follow(splash);
            ViewPager pager = (ViewPager) launch.findViewById(R.id.launch_viewpager);
            for (int i = 1; i < pager.getAdapter().getCount(); i++) {
                pager.setCurrentItem(i, false);
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            show(launch, "2-launch-views-last");
            launch.findViewById(R.id.launch_item_next).performClick();
            VDNewMainActivity main = app.follow(launch);
            ViewGroup tabs = main.main_tabview;
            for (int i = 0; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).performClick();
                app.waitFor(() -> true, 0);
                show(main, "3-main-tab-" + i);
                // A tab that needs a signed-in user opens the login screen instead.
                Activity from = main;
                for (int step = 1; shadowOf(from).peekNextStartedActivity() != null; step++) {
                    from = app.follow(from);
                    show(from, "3-main-tab-" + i + "-opens-" + step);
                }
            }

            // Second start, with a launch ad stored: splash, the ad, then the main screen.
            GlobalSimpleDB.store(RuntimeEnvironment.getApplication(), "LaunchAdvertisement",
                    "{\"extInfo\":[\"3\"],\"pictureUrl\":\"drawable://" + R.drawable.launch_1 + "\"}");
            FirstActivity splash2 = Robolectric.buildActivity(FirstActivity.class).setup().get();
            AdvertisementActivity ad = app.follow(splash2);
            android.widget.ImageView adImage = (android.widget.ImageView) ad.findViewById(R.id.iv_advertiment);
            app.waitFor(() -> adImage.getDrawable() != null, 5000);
            show(ad, "4-launch-ad");
            ad.findViewById(R.id.tv_skip).performClick();
            VDNewMainActivity main2 = app.follow(ad);
            show(main2, "5-main-after-ad");
            System.out.println("requests to the API stand-in:");
            for (backend.ApiStandIn.Request r : app.api.requests()) {
                System.out.println("  " + r.method + " " + r.path);
            }
        } finally {
            app.stop();
        }
    }
}

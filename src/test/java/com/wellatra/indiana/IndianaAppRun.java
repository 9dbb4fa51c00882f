/*
 * Runs the app end to end rather than testing it: there are no assertions, and the run fails only
 * through a harness timeout or an exception. It scripts every endpoint the tabs call and builds
 * IndianaActivity through its full lifecycle. After each tab click it waits for requests to stop,
 * saves a screenshot and follows any chain of activities that were started. NATIVE graphics mode
 * and the fixed qualifiers let the screenshots draw real pixels at a set size and density.
 */
package com.wellatra.indiana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.home.IndianaActivity;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the Indiana app as Android does (IndApplication, then the launcher IndianaActivity) against the API
 * stand-in, opens each tab, prints each screen reached and saves a screenshot of each under target/screens/.
 * The personal tab asks a signed-out user to sign in: the run signs in there and opens the tab again.
 * Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IndianaAppRun {

    /**
     * Opens the reply envelope; each answer appends its payload and one more "}", so "]}}" closes
     * the list, then the payload, then the envelope.
     */
    private static final String OK = "{\"returnCode\":\"000000\",\"responseVo\":";

    /**
     * Prints the activity's class name next to the path of the saved PNG.
     */
    private static void show(Activity activity, String name) throws Exception {
        System.out.println("screen: " + activity.getClass().getName() + " -> "
                + IndAppHarness.screenshot(activity, "indiana-" + name));
    }

    /**
     * The third extInfo entry takes 100 minus joined and the fifth takes joined, so 40 joined
     * gives 60 and 40.
     */
    private static String goods(String title, int joined) {
        return "{\"title\":\"" + title + "\",\"extInfo\":[\"总需 100\",\"第1期\",\"剩余 " + (100 - joined) + "\",\"参与\",\""
                + joined + "\"]}";
    }

    /**
     * The answers must be in place before IndianaActivity is built, because the screens send
     * requests as they are created.
     */
    private static void answerAll(IndAppHarness app) {
        app.api.answer("/duobao/goodsSearchAdapter/navigation", OK + "{\"navList\":["
                + "{\"sort\":\"0\",\"title\":\"夺宝\",\"fontColor\":\"#666666\",\"focusFontColor\":\"#FF5346\"},"
                + "{\"sort\":\"1\",\"title\":\"全部商品\",\"fontColor\":\"#666666\",\"focusFontColor\":\"#FF5346\"},"
                + "{\"sort\":\"2\",\"title\":\"最新揭晓\",\"fontColor\":\"#666666\",\"focusFontColor\":\"#FF5346\"},"
                + "{\"sort\":\"3\",\"title\":\"我的\",\"fontColor\":\"#666666\",\"focusFontColor\":\"#FF5346\"}]}}");
        app.api.answer("/duobao/indexAdapter/dBBase", OK + "{\"recommendList\":["
                + goods("Phone X 64G", 40) + "," + goods("Tablet 10 inch", 75) + "," + goods("Headphones", 10) + "]}}");
        app.api.answer("/duobao/goodsSearchAdapter/goodsTab", OK + "{\"goodsGroupEntityList\":["
                + "{\"ids\":[\"1\",\"2\"],\"name\":[\"全部\"]},{\"ids\":[\"1\"],\"name\":[\"手机\"]},"
                + "{\"ids\":[\"2\"],\"name\":[\"电脑\"]}]}}");
        app.api.answer("/duobao/goodsSearchAdapter/getAllGoods", OK + "{\"goods\":["
                + goods("Phone X 64G", 40) + "," + goods("Laptop 13", 20) + "]}}");
        app.api.answer("/duobao/indexAdapter/latestAnnouncement", OK + "{\"lastVersion\":\"1\",\"lastAnnouncementList\":["
                + "{\"index\":0,\"title\":\"Camera\",\"extInfo\":[\"揭晓时间 12-15 10:00\",\"获奖者: Lee\",\"幸运号码 10000012\","
                + "\"参与 20 人次\"]}]}}");
        app.api.answer("/duobao/indexAdapter/getMyDuoBao", OK + "{\"userInfo\":{\"title\":\"Lee\"},\"actionItemList\":["
                + "{\"text\":\"夺宝记录 (2)\"},{\"text\":\"中奖记录 (1)\"},{\"text\":\"帮助中心\"}]}}");
    }

    /** Runs the main looper until no new request has reached the stand-in for 600 ms. */
    private static void settle(IndAppHarness app) throws Exception {
        // One-element arrays let the lambda change them; seen starts at -1, so the first poll
        // always records a start time, even when no request has arrived yet.
        int[] seen = {-1};
        long[] since = {0};
        app.waitFor(() -> {
            int n = app.api.requests().size();
            if (n != seen[0]) {
                seen[0] = n;
                since[0] = System.currentTimeMillis();
            }
            // The wait ends once the request count has stayed the same for more than 600 ms, and
            // gives up after 15 s.
            return System.currentTimeMillis() - since[0] > 600;
        }, 15000);
    }

    @Test
    public void launcherAndTabs() throws Exception {
        IndAppHarness app = new IndAppHarness();
        answerAll(app);
        try {
            // Built without an intent, as the launcher would start it.
            IndianaActivity main = Robolectric.buildActivity(IndianaActivity.class).setup().get();
            settle(app);
            show(main, "1-home");
            // Index 0 is the home tab, which is already shown, so the loop starts at 1.
            int[] tabs = {R.id.main_tab_earn, R.id.main_tab_buy, R.id.main_tab_message, R.id.main_tab_my};
            for (int i = 1; i < tabs.length; i++) {
                main.main_tabview.findViewById(tabs[i]).performClick();
                settle(app);
                show(main, "2-tab-" + i);
                Activity from = main;
                // Follows each newly started activity until the latest one starts nothing; step
                // numbers the screenshots along the chain.
                for (int step = 1; shadowOf(from).peekNextStartedActivity() != null; step++) {
                    from = app.follow(from);
                    show(from, "2-tab-" + i + "-opens-" + step);
                }
                // If the chain ends on the login screen, the run signs in there and clicks the
                // same tab again.
                if (from instanceof IndianaMainLoginActivity) {
                    app.signIn((IndianaMainLoginActivity) from);
                    main.main_tabview.findViewById(tabs[i]).performClick();
                    settle(app);
                    show(main, "2-tab-" + i + "-signed-in");
                }
            }
            System.out.println("requests to the API stand-in:");
            for (backend.ApiStandIn.Request r : app.api.requests()) {
                System.out.println("  " + r.method + " " + r.path);
            }
        } finally {
            // Stopped in finally, so open activities are destroyed and the server is stopped even
            // when the run fails.
            app.stop();
        }
    }
}

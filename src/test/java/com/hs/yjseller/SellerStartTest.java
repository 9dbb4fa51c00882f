/*
 * Launches FirstActivity under Robolectric with app.api answering the tab-bar, version, home-pop,
 * login and coupon requests, then checks the main screen's bottom tabs and the pop activities it
 * starts. setUp stores a not-first-run state, so following the splash leads to VDNewMainActivity.
 * startAndOpenMain and openHomePop build on that path. openHomePop also resets
 * PopActivityManager's static instance by reflection and then picks the pop's intent from the
 * application's started-activity queue. Each pop test then drives the returned activity.
 */
package com.hs.yjseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.contacts.ContactsSyncService;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.home.popmanager.PopActivityManager;
import com.hs.yjseller.home.popmanager.dialog.RemindCouponDialog;
import com.hs.yjseller.home.popmanager.dialog.SpeedyRegisterDialog;
import com.hs.yjseller.utils.Util;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

/** The launcher: the splash asks the stand-in for the bottom nav and the version, then opens the main screen with those tabs. */
@RunWith(RobolectricTestRunner.class)
public class SellerStartTest {

    /**
     * One harness per test, stopped in tearDown.
     */
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        // Not the first run: the splash goes straight to the main screen.
        GlobalSimpleDB.store(RuntimeEnvironment.getApplication(), "FIRST_LOGIN", false);
        // Saved together with the FIRST_LOGIN flag, before any splash is built, so both are in
        // place when the splash starts.
        Util.saveVersionTag(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Programs only the version reply, so each caller must set the tab-bar reply first. It returns
     * once both requests are recorded and hands back the main screen's tab container.
     */
    private ViewGroup startAndOpenMain() throws Exception {
        app.api.answer("/appversion/checkversion", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        VDNewMainActivity main = app.follow(splash);
        app.waitFor(() -> app.requested("/mengdianApp/getMdTabbar"), 10000);
        app.waitFor(() -> app.requested("/appversion/checkversion"), 10000);
        return main.main_tabview;
    }

    /**
     * Assumes each tab is a ViewGroup whose child at index 2 is the title TextView; a different
     * tab layout breaks this with a cast or index error.
     */
    private static String tabTitle(ViewGroup tabs, int i) {
        ViewGroup item = (ViewGroup) tabs.getChildAt(i);
        return ((TextView) item.getChildAt(2)).getText().toString();
    }

    @Test
    public void emptyNavGivesTheFourBuiltInTabs() throws Exception {
        app.api.answer("/mengdianApp/getMdTabbar", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        ViewGroup tabs = startAndOpenMain();
        // An empty data object gives the four built-in tabs; only the first and last titles are
        // checked.
        assertEquals(4, tabs.getChildCount());
        assertEquals("首页", tabTitle(tabs, 0));
        assertEquals("萌团长", tabTitle(tabs, 3));
    }

    @Test
    public void navReplyGivesItsTabs() throws Exception {
        // Two navList entries give exactly two tabs, with titles in list order.
        app.api.answer("/mengdianApp/getMdTabbar", "{\"code\":0,\"message\":\"\",\"data\":{\"navList\":["
                + "{\"tabContain\":\"SellerHome\",\"title\":\"店铺\",\"priority\":\"0\",\"log\":\"1\"},"
                + "{\"tabContain\":\"Message\",\"title\":\"聊天\",\"priority\":\"1\",\"log\":\"1\"}]}}");
        ViewGroup tabs = startAndOpenMain();
        assertEquals(2, tabs.getChildCount());
        assertEquals("店铺", tabTitle(tabs, 0));
        assertEquals("聊天", tabTitle(tabs, 1));
    }

    /**
     * No version reply is programmed, so the version request gets whatever the harness returns for
     * an unanswered path, and the main screen must still show the four built-in tabs.
     */
    @Test
    public void failedVersionCheckStillOpensTheMainScreen() throws Exception {
        app.api.answer("/mengdianApp/getMdTabbar", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        VDNewMainActivity main = app.follow(splash);
        assertTrue(app.requested("/appversion/checkversion"));
        assertEquals(4, main.main_tabview.getChildCount());
    }

    /** The main screen comes up with this home pop reply; the pop it starts (of this class) is opened. */
    private <T extends Activity> T openHomePop(String pop, Class<T> shown) throws Exception {
        // pop is spliced in raw as the data value, so it must itself be valid JSON, e.g. "{}".
        app.api.answer("/appversion/checkversion", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        app.api.answer("/mengdianApp/getAppHomePop", "{\"code\":0,\"message\":\"\",\"data\":" + pop + "}");
        // A fresh process: the pop queue starts at its first slot.
        Field queue = PopActivityManager.class.getDeclaredField("instance");
        queue.setAccessible(true);
        queue.set(null, null);
        // The controller is kept so the splash can be taken through the rest of its lifecycle
        // below.
        ActivityController<FirstActivity> splash = Robolectric.buildActivity(FirstActivity.class).setup();
        // The splash finishes as it opens the main screen, so it is paused and ended before that comes up.
        app.waitFor(() -> splash.get().isFinishing(), 10000);
        splash.pause().stop().destroy();
        // The returned main screen is not needed; only the activity it starts next is checked.
        app.follow(splash.get());
        ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());
        // The pop is started by the main screen, so the wait reads the application's
        // started-activity queue; peek leaves the intent there for the lines below.
        app.waitFor(() -> started.peekNextStartedActivity() != null, 10000);
        Intent intent = started.peekNextStartedActivity();
        // Fails if the first activity started is not the expected pop class.
        assertEquals(shown.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(shown, intent).setup().get();
    }

    @Test
    public void homePopShowsOverTheMainScreen() throws Exception {
        // A picture on top; the bottom asks for the phone, with the server's style for its button.
        SpeedyRegisterDialog dialog = openHomePop("{\"infos\":[{\"title\":\"新人专享\",\"pictureUrl\":\"drawable://"
                + R.drawable.launch_1 + "\"},{\"title\":\"登录领红包\",\"extInfo\":[\"login\"]}],\"actions\":[{\"title\":\"获取验证码\","
                + "\"textSize\":15,\"textColor\":\"0xFFFFFF\",\"bgColor\":\"0xE4393C\",\"radius\":4}]}", SpeedyRegisterDialog.class);
        // The server's bgColor 0xE4393C has no alpha byte, and the button's color reads
        // 0xFFE4393C, meaning fully opaque.
        GradientDrawable button = (GradientDrawable) dialog.findViewById(R.id.speedy_register_phone_button).getBackground();
        assertEquals(0xFFE4393C, button.getColor().getDefaultColor());
        assertTrue(dialog.findViewById(R.id.speedy_register_phone_button).isShown());
        // The picture, cropped to the screen width in its own proportions, replaces the placeholder.
        ImageView picture = (ImageView) dialog.findViewById(R.id.speedy_register_bg_image);
        // Waits until the placeholder is replaced by a bitmap exactly as wide as the screen in
        // pixels.
        app.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == Util.getScreenWidth(dialog), 10000);
    }

    @Test
    public void signingInOnThePopClaimsTheGift() throws Exception {
        app.api.answer("/v2/account/sendCode", "{\"code\":0,\"message\":\"\",\"data\":\"\"}");
        // is_register_and_login 1 in this login reply is what the quickLogin body is expected to
        // carry as "register":1.
        app.api.answer("/v3/account/login", "{\"code\":0,\"message\":\"\",\"data\":{\"mobile\":\"13800138000\","
                + "\"token\":\"t-1\",\"wid\":\"1001\",\"shop_id\":\"2001\",\"is_register_and_login\":1}}");
        // quickLogin uses a returnCode/responseVo envelope rather than code/data.
        app.api.answer("/coupon_v4/quickLogin", "{\"returnCode\":\"000000\",\"returnMsg\":\"\",\"responseVo\":{}}");
        SpeedyRegisterDialog dialog = openHomePop("{\"infos\":[{\"title\":\"新人专享\"},"
                + "{\"title\":\"登录领红包\",\"extInfo\":[\"login\"]}],\"actions\":[]}", SpeedyRegisterDialog.class);
        TextView field = (TextView) dialog.findViewById(R.id.speedy_register_phone_edittext);
        field.setText("13800138000");
        // The same button first sends the number. Once get_valid_sms is shown, the field is reused
        // for the code and the button submits it.
        dialog.findViewById(R.id.speedy_register_phone_button).performClick();
        app.waitFor(() -> dialog.findViewById(R.id.get_valid_sms).isShown(), 10000);
        field.setText("123456");
        dialog.findViewById(R.id.speedy_register_phone_button).performClick();
        app.waitFor(dialog::isFinishing, 10000);
        // Matches the path exactly; get() fails the test with NoSuchElementException if no
        // quickLogin request was sent.
        String body = app.api.requests().stream().filter(r -> r.path.equals("/coupon_v4/quickLogin")).findFirst().get().body;
        assertTrue(body, body.contains("\"register\":1"));
    }

    @Test
    public void homePopWithoutLoginShowsItsBottomPictureAndNoPhoneForm() throws Exception {
        // The bottom entry is a coupon picture with a link: no phone form, and the picture takes room to be tapped.
        SpeedyRegisterDialog dialog = openHomePop("{\"infos\":[{\"title\":\"新人专享\",\"pictureUrl\":\"drawable://"
                + R.drawable.launch_1 + "\"},{\"title\":\"领券\",\"pictureUrl\":\"drawable://" + R.drawable.invite_friends
                + "\",\"extInfo\":[\"coupon\"],\"segue\":{\"dest\":\"CouponDetail\",\"segue\":{\"pid\":\"SN1\"}}}],\"actions\":[]}",
                SpeedyRegisterDialog.class);
        // isShown is also false when any ancestor is hidden, so this holds whether the button or
        // its container is hidden.
        assertFalse(dialog.findViewById(R.id.speedy_register_phone_button).isShown());
        ImageView picture = (ImageView) dialog.findViewById(R.id.speedy_register_bottom_iv);
        app.waitFor(() -> picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0, 10000);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeCouponPopShowsEachCouponWhole() throws Exception {
        // Signs in through the harness and serves the ContactsSyncService binding before the pop
        // is opened.
        app.signIn();
        app.serveBinding(ContactsSyncService.class);
        // The login screen has gone by now, as after a real sign-in, so the main screen is the one on top.
        for (Activity login : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(login);
        }
        // %s is filled with the button title, giving two coupons that differ only in that title.
        String coupon = "{\"couponInfo\":{\"status\":1,\"title\":\"10\",\"extInfo\":[\"满100减10\",\"满100可用\",\"2026-12-31到期\"]},"
                + "\"couponBtn\":{\"title\":\"%s\",\"subtitle\":\"可使用\"}}";
        app.api.answer("/coupon_v4/getUnuseCoupon", "{\"returnCode\":\"000000\",\"returnMsg\":\"\",\"responseVo\":{\"title\":\"您有优惠券即将过期\","
                + "\"coupons\":[" + String.format(coupon, "店铺券") + "," + String.format(coupon, "平台券") + "]}}");
        // With an empty pop reply, the test still expects RemindCouponDialog to be started,
        // showing the getUnuseCoupon answer above.
        RemindCouponDialog pop = openHomePop("{}", RemindCouponDialog.class);
        AppHarness.screenshot(pop, "home_coupon_pop");
        // The screenshot is saved under this name so the row layout can be inspected.
        ListView list = (ListView) pop.findViewById(R.id.no_use_coupon);
        // Only the first two list children are checked, one for each coupon answered.
        for (int i = 0; i < 2; i++) {
            // Each row's last line (the coupon type and its 可使用 box) gets the whole height of its text.
            for (int id : new int[]{R.id.tv_coupon_type, R.id.tv_viable_status}) {
                TextView line = (TextView) list.getChildAt(i).findViewById(id);
                // A view shorter than its text layout means the line is clipped; the failure
                // message names the text that was cut.
                assertTrue(line.getText() + " is cut", line.getHeight() >= line.getLayout().getHeight());
            }
        }
    }
}

package com.hs.yjseller.shopmamager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ApiStandIn;

/** Shop decoration: the shop's cover template shows as in use; choosing another cover saves it in the shop's decoration. */
@RunWith(RobolectricTestRunner.class)
public class ShopDecorationTest {

    /**
     * Two cover templates, c1 and c2. The other template lists are empty.
     */
    private static final String TEMPLATES = "{\"code\":0,\"message\":\"\",\"data\":{\"coverlist\":["
            + "{\"image_sn\":\"c1\",\"image_title\":\"Sea\"},{\"image_sn\":\"c2\",\"image_title\":\"Wood\"}],"
            + "\"signagelist\":[],\"lists\":[],\"navigatelist\":[]}}";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        // `decoration_info` is itself a JSON document stored inside a string, which is why its
        // quotes are escaped twice. In it, c1 is the cover in use.
        app.api.answer("/shop/detail", "{\"code\":0,\"message\":\"\",\"data\":{\"shop_id\":\"2001\",\"title\":\"Moon\","
                + "\"decoration_info\":\"{\\\"shop_cover\\\":{\\\"template_id\\\":\\\"c1\\\"}}\"}}");
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Opens the screen through its static starter from a plain host activity. `follow` then
     * returns the activity that was started.
     */
    private ShopDecorationV1_2Activity start() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ShopDecorationV1_2Activity.startActivity(from);
        return app.follow(from);
    }

    /** The screen's own "use" button (each template page holds a button of the same id). */
    private static Button okButton(View view) {
        // The search does not go into the pager, because each page holds a button with the same
        // id. The search is depth-first and returns the first match outside the pager.
        if (view instanceof ViewPager) {
            return null;
        }
        if (view.getId() == R.id.okBtn) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = okButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the label of the screen-level use button, or null when none is found.
     */
    private static String ok(Activity screen) {
        Button ok = okButton(screen.getWindow().getDecorView());
        return ok == null ? null : ok.getText().toString();
    }

    @Test
    public void choosingAnotherCoverSavesIt() throws Exception {
        app.api.answer("/decorate/decorateLists", TEMPLATES);
        app.api.answer("/v2/shop/edit", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        final ShopDecorationV1_2Activity screen = start();
        // Page 0 is c1, which the shop already uses.
        app.waitFor(() -> "使用中".equals(ok(screen)), 10000);
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
        // On c2 the button offers to use the cover. The label spans two lines.
        app.waitFor(() -> "确认\n使用".equals(ok(screen)), 5000);
        okButton(screen.getWindow().getDecorView()).performClick();
        app.waitFor(() -> "使用中".equals(ok(screen)), 10000);
        String body = "";
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains("/v2/shop/edit")) {
                body = r.body;
            }
        }
        // The template id is inside the string-encoded decoration info, so its quotes appear
        // escaped in the request body.
        assertTrue(body, body.contains("\\\"template_id\\\":\\\"c2\\\""));
        // Back on the first cover, it is no longer the one in use.
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(0);
        app.waitFor(() -> "确认\n使用".equals(ok(screen)), 5000);
    }

    @Test
    public void refusedSaveKeepsTheOldCover() throws Exception {
        app.api.answer("/decorate/decorateLists", TEMPLATES);
        app.api.answer("/v2/shop/edit", "{\"code\":1,\"message\":\"no\",\"data\":{}}");
        final ShopDecorationV1_2Activity screen = start();
        app.waitFor(() -> "使用中".equals(ok(screen)), 10000);
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
        app.waitFor(() -> "确认\n使用".equals(ok(screen)), 5000);
        okButton(screen.getWindow().getDecorView()).performClick();
        // After the refused edit, the label on c2 stays as the offer to use it.
        app.waitFor(() -> app.requested("/v2/shop/edit"), 10000);
        app.settle();
        assertEquals("确认\n使用", ok(screen));
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Back on c1, the cover is still shown as in use.
        app.waitFor(() -> "使用中".equals(ok(screen)), 5000);
    }

    @Test
    public void withoutTemplatesTheScreenCloses() throws Exception {
        // A failed template list closes the screen.
        app.api.answer("/decorate/decorateLists", "{\"code\":1,\"message\":\"busy\",\"data\":{}}");
        final ShopDecorationV1_2Activity screen = start();
        app.waitFor(screen::isFinishing, 10000);
    }
}

/*
 * Opens AddSelfRunActivity in edit mode for goods w1 from a plain host activity, with the goods
 * detail scripted. It waits until the form shows the title from DETAIL. Tests then change fields,
 * press one of the two shelve buttons, and read the /goods/edit request, or its absence, from the
 * ApiStandIn recording. On the successful path the test also checks that the result screen started
 * and that the result code was set.
 */
package com.hs.yjseller.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ApiStandIn;

/** Editing an own goods: the form is filled from the goods detail; a valid form is sent as an edit of that goods, a form with a zero price is not. */
@RunWith(RobolectricTestRunner.class)
public class EditProductTest {

    /**
     * One goods, w1, titled "Tea", with a single sku priced 20; open and the price checks rely on
     * these values.
     */
    private static final String DETAIL = "{\"code\":0,\"message\":\"\",\"data\":{\"wk_itemid\":\"w1\",\"title\":\"Tea\","
            + "\"images\":[\"http://img.test/1.jpg\"],\"index_image\":\"http://img.test/1.jpg\",\"context\":\"Green\","
            + "\"wp_commission_ratio\":\"5\",\"sku\":[{\"wk_itemid\":\"s1\",\"sku_name\":\"默认规格\",\"sku_num\":\"10\",\"sale_price\":\"20\"}]}}";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        app.api.answer("/goods/detail", DETAIL);
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private AddSelfRunActivity open() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 7 is passed straight through; the last argument names the goods whose
        // detail is loaded.
        AddSelfRunActivity.startEditActivityForResult(from, 7, "w1");
        final AddSelfRunActivity screen = app.follow(from);
        app.waitFor(() -> "Tea".equals(((EditText) screen.findViewById(R.id.productNameEditTxt)).getText().toString()), 10000);
        return screen;
    }

    /**
     * Returns the price field of the first sku row. DETAIL has one sku, so index 0 exists.
     */
    private static EditText skuPrice(Activity screen) {
        ViewGroup skus = (ViewGroup) screen.findViewById(R.id.skuLinLay);
        return (EditText) skus.getChildAt(0).findViewById(R.id.skuPriceEditTxt);
    }

    /**
     * Returns the latest matching body, or an empty string when none was sent. A contains check on
     * a missing request therefore fails as an assertion rather than throwing.
     */
    private String lastBody(String path) {
        String body = "";
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains(path)) {
                body = r.body;
            }
        }
        return body;
    }

    @Test
    public void editedGoodsAreSentUnderTheirId() throws Exception {
        app.api.answer("/goods/edit", "{\"code\":0,\"message\":\"\",\"data\":{\"buy_url\":\"http://b/w1\"}}");
        final AddSelfRunActivity screen = open();
        assertTrue(lastBody("/goods/detail").contains("\"goods_id\":\"w1\""));
        assertEquals("20", skuPrice(screen).getText().toString());
        ((EditText) screen.findViewById(R.id.productNameEditTxt)).setText("Black tea");
        skuPrice(screen).setText("25");
        // Pressing a shelve button submits the form; here that button is isNotDirectShelves.
        screen.findViewById(R.id.isNotDirectShelves).performClick();
        app.waitFor(() -> app.requested("/goods/edit"), 10000);
        String body = lastBody("/goods/edit");
        assertTrue(body, body.contains("\"goods_id\":\"w1\"") && body.contains("\"title\":\"Black tea\"")
                && body.contains("\"sale_price\":\"25\"") && body.contains("\"index_image\":\"http://img.test/1.jpg\"")
                && body.contains("\"shop_id\":\"2001\""));
        app.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertTrue(result.getComponent().getClassName().startsWith(AddEditProductResultActivity.class.getName()));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void zeroPriceOrNoTitleIsNotSent() throws Exception {
        AddSelfRunActivity screen = open();
        // There are two attempts: a zero price with isNotDirectShelves, then a restored price of
        // 20 with an empty title and isDirectShelves. Neither may reach /goods/edit.
        skuPrice(screen).setText("0");
        screen.findViewById(R.id.isNotDirectShelves).performClick();
        skuPrice(screen).setText("20");
        ((EditText) screen.findViewById(R.id.productNameEditTxt)).setText("");
        screen.findViewById(R.id.isDirectShelves).performClick();
        app.settle();
        assertFalse(app.requested("/goods/edit"));
    }
}

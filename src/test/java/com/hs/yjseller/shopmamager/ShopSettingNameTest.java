/*
 * Tests for the screen that edits the shop's name. Each test sets the cached shop's title to "旧店"
 * first, and the screen loads that title into its field. A save posts to "/v2/shop/edit", then on
 * success updates the cached title and closes with `RESULT_OK`. An empty name shows an error
 * dialog and sends nothing, a refused edit changes nothing, and long input is cut to a width
 * limit.
 */
package com.hs.yjseller.shopmamager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.shopmamager.settings.ShopSettingNameActivity;
import com.hs.yjseller.utils.D;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Shop settings, the shop's name: saved through /v2/shop/edit, kept in the cached shop, empty refused, long names cut. */
@RunWith(RobolectricTestRunner.class)
public class ShopSettingNameTest {

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        // The screen fills its field from this cached title when it is created.
        VkerApplication.getInstance().getShop().setTitle("旧店");
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private ShopSettingNameActivity start() {
        return Robolectric.buildActivity(ShopSettingNameActivity.class).setup().get();
    }

    @Test
    public void savingSendsTheNameAndKeepsIt() throws Exception {
        app.api.answer("/v2/shop/edit", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        final ShopSettingNameActivity screen = start();
        EditText name = (EditText) screen.findViewById(R.id.shopsetting_name_edit);
        assertEquals("旧店", name.getText().toString());
        name.setText("Moon shop");
        screen.findViewById(R.id.shopsetting_name_save).performClick();
        app.waitFor(screen::isFinishing, 10000);
        // Reads the last request in the log, which assumes the edit is the final request sent.
        String body = app.api.requests().get(app.api.requests().size() - 1).body;
        assertTrue(body, body.contains("\"title\":\"Moon shop\""));
        assertTrue(body, body.contains("\"t-1\""));
        assertEquals("Moon shop", VkerApplication.getInstance().getShop().getTitle());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void emptyNameIsRefusedWithoutRequest() throws Exception {
        ShopSettingNameActivity screen = start();
        ((EditText) screen.findViewById(R.id.shopsetting_name_edit)).setText("");
        screen.findViewById(R.id.shopsetting_name_save).performClick();
        // A short real-time wait so the error dialog has time to show.
        Thread.sleep(300);
        assertTrue(D.isShowingErrorDialog());
        assertFalse(app.requested("/v2/shop/edit"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void refusedEditKeepsTheOldNameAndStays() throws Exception {
        app.api.answer("/v2/shop/edit", "{\"code\":1,\"message\":\"no\",\"data\":{}}");
        ShopSettingNameActivity screen = start();
        ((EditText) screen.findViewById(R.id.shopsetting_name_edit)).setText("New");
        screen.findViewById(R.id.shopsetting_name_save).performClick();
        app.waitFor(() -> app.requested("/v2/shop/edit"), 10000);
        app.settle();
        // After a refused edit the cached title stays as "旧店" and the screen stays open.
        assertEquals("旧店", VkerApplication.getInstance().getShop().getTitle());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void nameIsCutAtFortyWidthWithChineseCountingTwo() throws Exception {
        ShopSettingNameActivity screen = start();
        EditText name = (EditText) screen.findViewById(R.id.shopsetting_name_edit);
        // 22 Chinese characters, each counting as width 2, are cut to 20, because 20 × 2 = 40.
        name.setText("店店店店店店店店店店店店店店店店店店店店店店");
        assertEquals(20, name.getText().length());
        name.setText("abcdefghijabcdefghijabcdefghijabcdefghijXYZ");
        // 43 ASCII characters, each counting as width 1, are cut to the first 40, so "XYZ" is
        // dropped.
        assertEquals("abcdefghijabcdefghijabcdefghijabcdefghij", name.getText().toString());
    }
}

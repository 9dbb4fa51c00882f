package com.hs.yjseller.shopmamager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.shopmamager.settings.ShopSettingSzdActivity;
import com.hs.yjseller.view.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import backend.ApiStandIn;

/** The shop's address for buyers: shown from the cached shop, saved through the shop edit with province, city, district and street; a street is required. */
@RunWith(RobolectricTestRunner.class)
public class ShopAddressTest {

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * The cached shop is changed in place and then the activity is built, so these values must be
     * set before `setup` runs.
     */
    private ShopSettingSzdActivity start(String province, String city, String area, String street) {
        Shop shop = VkerApplication.getInstance().getShop();
        shop.setProvince(province);
        shop.setCity(city);
        shop.setArea(area);
        shop.setStreet_address(street);
        return Robolectric.buildActivity(ShopSettingSzdActivity.class).setup().get();
    }

    /**
     * The region label, made of province, city and district joined by single spaces.
     */
    private static String label(Activity screen) {
        return ((TextView) screen.findViewById(R.id.setting_dz_txt)).getText().toString();
    }

    /**
     * Keeps the body of the last matching request. The result is "" when no edit was sent.
     */
    private String savedBody() {
        String body = "";
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains("/v2/shop/edit")) {
                body = r.body;
            }
        }
        return body;
    }

    @Test
    public void changedStreetIsSavedWithTheArea() throws Exception {
        app.api.answer("/v2/shop/edit", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        final ShopSettingSzdActivity screen = start("浙江", "杭州", "西湖", "湖滨路1号");
        // Province, city and district joined by spaces. The street is not part of the label.
        assertEquals("浙江 杭州 西湖", label(screen));
        EditText street = (EditText) screen.findViewById(R.id.setting_dz_edit);
        assertEquals("湖滨路1号", street.getText().toString());
        street.setText("南山路2号");
        screen.findViewById(R.id.saveBtn).performClick();
        // The screen finishes only after the edit succeeds, so waiting on `isFinishing` also waits
        // for the request.
        app.waitFor(screen::isFinishing, 10000);
        String body = savedBody();
        assertTrue(body, body.contains("\"province\":\"浙江\"") && body.contains("\"city\":\"杭州\"")
                && body.contains("\"area\":\"西湖\"") && body.contains("\"street_address\":\"南山路2号\""));
        // A successful save also updates the cached shop's street.
        assertEquals("南山路2号", VkerApplication.getInstance().getShop().getStreet_address());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void regionPickedOnTheWheelsIsSaved() throws Exception {
        app.api.answer("/v2/shop/edit", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        ShopSettingSzdActivity screen = start("", "", "", "");
        TextView save = (TextView) screen.findViewById(R.id.saveBtn);
        // Checks that the save label's colour has a contrast ratio of at least 4.5 against the
        // light page colour, even while the button is not yet usable.
        assertTrue("保存 reads on the page before a street is typed",
                AppHarness.contrast(save.getCurrentTextColor(), 0xFFF2F2F2) >= 4.5);
        AppHarness.screenshot(screen, "shop_location_empty");
        // `turn` moves each wheel to the named entry. The city list depends on the province that
        // is chosen.
        app.turn((WheelView) screen.findViewById(R.id.provinceWheelView), "浙江省");
        app.turn((WheelView) screen.findViewById(R.id.cityWheelView), "宁波市");
        // The label follows the wheels once they have rested 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // No district was picked, so the label ends with the separating space after the city.
        assertEquals("浙江省 宁波市 ", label(screen));
        ((EditText) screen.findViewById(R.id.setting_dz_edit)).setText("中山路1号");
        AppHarness.screenshot(screen, "shop_location_picked");
        save.performClick();
        app.waitFor(screen::isFinishing, 10000);
        String body = savedBody();
        assertTrue(body, body.contains("\"province\":\"浙江省\"") && body.contains("\"city\":\"宁波市\""));
    }

    @Test
    public void municipalityShowsWithoutItsProvince() throws Exception {
        ShopSettingSzdActivity screen = start("上海", "", "徐汇", "漕溪路3号");
        // For this province the province is not shown, and the empty city still leaves one leading
        // space before the district.
        assertEquals(" 徐汇", label(screen));
    }

    @Test
    public void missingStreetOrAreaIsNotSent() throws Exception {
        // A missing street blocks the save. The second screen checks that a street with no city or
        // district is blocked as well.
        ShopSettingSzdActivity screen = start("浙江", "杭州", "西湖", "");
        screen.findViewById(R.id.saveBtn).performClick();
        ShopSettingSzdActivity noArea = start("浙江", "", "", "湖滨路1号");
        noArea.findViewById(R.id.saveBtn).performClick();
        app.settle();
        // Neither screen sent an edit, and the first screen stays open.
        assertFalse(app.requested("/v2/shop/edit"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void refusedSaveKeepsTheScreenAndBackStillReportsOk() throws Exception {
        // The server refuses the edit with code 1.
        app.api.answer("/v2/shop/edit", "{\"code\":1,\"message\":\"no\",\"data\":{}}");
        ShopSettingSzdActivity screen = start("浙江", "杭州", "西湖", "湖滨路1号");
        ((EditText) screen.findViewById(R.id.setting_dz_edit)).setText("南山路2号");
        screen.findViewById(R.id.saveBtn).performClick();
        app.waitFor(() -> app.requested("/v2/shop/edit"), 10000);
        app.settle();
        assertFalse(screen.isFinishing());
        // A refused edit leaves the cached street as it was.
        assertEquals("湖滨路1号", VkerApplication.getInstance().getShop().getStreet_address());
        // Going back still closes the screen with `RESULT_OK`, even though the save failed.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}

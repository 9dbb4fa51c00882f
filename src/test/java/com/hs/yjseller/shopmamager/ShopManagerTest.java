/*
 * Tests for the shop manager home screen, where the shop detail reply fills in the header. `start`
 * queues that reply and waits until the shop name appears. One test checks that the domain is
 * shown and that the header and decorate tool each start the right screen. The other checks that a
 * personalized domain is shown with the configured suffix in place of the plain domain.
 */
package com.hs.yjseller.shopmamager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.shopmamager.settings.ShopManagerSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Shop manager: the header shows the shop the stand-in sends (its own domain wins over the plain one); the header and tools open their screens. */
@RunWith(RobolectricTestRunner.class)
public class ShopManagerTest {

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        // Answers the customer request with an empty list so that this request also gets a reply.
        app.api.answer("/goods/weiCustomer", "{\"code\":0,\"message\":\"\",\"data\":{\"data_lists\":[]}}");
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Waits for the title "Moon", so every shop passed in must use that title or the wait fails.
     */
    private ShopManagerActivity start(String shop) throws Exception {
        app.api.answer("/shop/detail", "{\"code\":0,\"message\":\"\",\"data\":" + shop + "}");
        final ShopManagerActivity screen = Robolectric.buildActivity(ShopManagerActivity.class).setup().get();
        app.waitFor(() -> "Moon".equals(((TextView) screen.findViewById(R.id.shopmanager_main_shopname)).getText().toString()), 10000);
        return screen;
    }

    @Test
    public void headerShowsTheShopAndOpensItsSettings() throws Exception {
        ShopManagerActivity screen = start("{\"shop_id\":\"2001\",\"title\":\"Moon\",\"domain\":\"moon.shop.test\"}");
        assertEquals("moon.shop.test", ((TextView) screen.findViewById(R.id.domainNameTxtView)).getText().toString());
        // `getNextStartedActivity` removes the intent it returns, so the second check only sees
        // the activity started by the decorate click.
        screen.findViewById(R.id.headerTopReLay).performClick();
        assertEquals(ShopManagerSettingActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.shopmanager_main_decorate).performClick();
        assertEquals(ShopDecorationV1_2Activity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownDomainIsShownWithTheConfiguredSuffix() throws Exception {
        ShopManagerActivity screen = start("{\"shop_id\":\"2001\",\"title\":\"Moon\",\"domain\":\"moon.shop.test\","
                + "\"personalized_domain\":\"moon\"}");
        // The personalized domain is shown with the suffix from the app config, and the plain
        // domain is not shown.
        assertEquals("moon" + VkerApplication.getInstance().getConfig().getSuffix_string(),
                ((TextView) screen.findViewById(R.id.domainNameTxtView)).getText().toString());
    }
}

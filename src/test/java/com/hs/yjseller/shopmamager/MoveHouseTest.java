package com.hs.yjseller.shopmamager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.database.UserSimpleDB;
import com.hs.yjseller.shopmamager.house.MoveHouseActivity;
import com.hs.yjseller.shopmamager.house.WebOauthActivity_3_1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** House moving: the Taobao sign-in settings are fetched; a whole-shop or a single-goods move opens the sign-in page with them and the shelving choice. */
@RunWith(RobolectricTestRunner.class)
public class MoveHouseTest {

    private static final String CONFIG = "{\"code\":0,\"message\":\"\",\"data\":{\"login_url\":\"https://login.m.taobao.com/x\","
            + "\"shop_keyword\":\"&sid=\",\"userid_keyword\":\"uid=\"}}";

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

    private MoveHouseActivity start() throws Exception {
        MoveHouseActivity screen = Robolectric.buildActivity(MoveHouseActivity.class).setup().get();
        app.waitFor(() -> app.requested("/goods/taobaoConfig"), 10000);
        app.settle();
        return screen;
    }

    @Test
    public void wholeShopMoveOpensTheSignInPageShelvingTheGoods() throws Exception {
        app.api.answer("/goods/taobaoConfig", CONFIG);
        MoveHouseActivity screen = start();
        assertEquals("true", UserSimpleDB.getUserString(screen, "shelves_id"));
        screen.findViewById(R.id.allStoresMoveReLay).performClick();
        Intent it = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebOauthActivity_3_1.class.getName(), it.getComponent().getClassName());
        assertEquals("https://login.m.taobao.com/x", it.getStringExtra("url"));
        assertEquals("uid=", it.getStringExtra("userid_keyword"));
        assertEquals("&sid=", it.getStringExtra("shop_keyword"));
        assertEquals(0, it.getIntExtra("type", -1));
        assertEquals("1", it.getStringExtra("shelves"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void singleMoveWithoutShelving() throws Exception {
        app.api.answer("/goods/taobaoConfig", CONFIG);
        MoveHouseActivity screen = start();
        screen.findViewById(R.id.shelvesCheckBox).performClick();
        assertEquals("false", UserSimpleDB.getUserString(screen, "shelves_id"));
        screen.findViewById(R.id.singleMoveReLay).performClick();
        Intent it = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, it.getIntExtra("type", -1));
        assertEquals("0", it.getStringExtra("shelves"));
    }

    @Test
    public void withoutTheSettingsNothingOpens() throws Exception {
        app.api.answer("/goods/taobaoConfig", "{\"code\":1,\"message\":\"busy\",\"data\":{}}");
        MoveHouseActivity screen = start();
        screen.findViewById(R.id.allStoresMoveReLay).performClick();
        screen.findViewById(R.id.singleMoveReLay).performClick();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}

/*
 * Drives the address book activity and its create and edit screens under Robolectric, after setUp
 * signs in through the login screen. Canned address lists go to app.api, and rows are read by
 * asking the list adapter for new row views. Child screens are either opened for real with
 * app.follow or answered by results handed back through the Robolectric shadow, with an action
 * code and an AddressInfo extra. The region picker is moved with turn and read with current, and
 * inkHeight renders a wheel to a bitmap to measure how tall its text is drawn.
 */
package com.wellatra.indiana.icenter.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.yjseller.entities.AddressInfo;
import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;
import com.wellatra.indiana.view.wheelview.IndianaWheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The address book: addresses from the stand-in, edit and add screens, one default address, the result handed back. */
@RunWith(RobolectricTestRunner.class)
public class IndianaAddressManagerTest {

    /**
     * Default address, is_default "1".
     */
    private static final String HOME = "{\"address_id\":\"11\",\"receiver\":\"Lee\",\"mobile\":\"13800000001\","
            + "\"province_name\":\"浙江\",\"city_name\":\"杭州\",\"zone_name\":\"西湖\",\"address\":\"文三路1号\",\"is_default\":\"1\"}";
    /**
     * Non-default address; its only quoted "0" is is_default, which the edit test replaces to make
     * it the default.
     */
    private static final String OFFICE = "{\"address_id\":\"12\",\"receiver\":\"Wang\",\"mobile\":\"13800000002\","
            + "\"province_name\":\"上海\",\"city_name\":\"上海\",\"zone_name\":\"浦东\",\"address\":\"世纪大道8号\",\"is_default\":\"0\"}";

    private IndAppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new IndAppHarness();
        app.signIn(Robolectric.buildActivity(IndianaMainLoginActivity.class).setup().get());
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Same depth-first walk as in the launcher test: each TextView's text in child order, other
     * leaves skipped.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Asks the adapter for a new row view at position, passing no view to reuse, and returns its
     * texts.
     */
    private static List<String> row(ListView list, int position) {
        List<String> out = new ArrayList<>();
        texts(list.getAdapter().getView(position, null, list), out);
        return out;
    }

    /**
     * The adapter's item cast to AddressInfo; an item of another type fails with
     * ClassCastException.
     */
    private static AddressInfo item(ListView list, int position) {
        return (AddressInfo) list.getAdapter().getItem(position);
    }

    @Test
    public void listsTheAddressesAndKeepsOneDefaultWhenANewDefaultIsAdded() throws Exception {
        app.api.answer("/user/getuseraddressall", "{\"code\":0,\"message\":\"\",\"data\":[" + HOME + "," + OFFICE + "]}");
        IndianaAddressManagerActivity manager =
                Robolectric.buildActivity(IndianaAddressManagerActivity.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.address_list);
        // The adapter may not exist until the load returns, so it is null-checked before its count
        // is read.
        app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000);

        // The list request must carry the signed-in id 1001.
        assertTrue(app.api.requests().stream().anyMatch(r -> r.path.endsWith("/user/getuseraddressall")
                && r.body.contains("\"wid\":\"1001\"")));
        List<String> office = row(list, 1);
        assertTrue(office.toString(), office.contains("Wang"));
        // Province, city, zone and street are expected joined with no separator in one text.
        assertTrue(office.contains("上海上海浦东世纪大道8号"));
        assertEquals(View.GONE, manager.findViewById(R.id.emptyLayout).getVisibility());

        // A row opens the edit screen with that address.
        list.performItemClick(null, 1, 1);
        Intent edit = shadowOf(manager).getNextStartedActivity();
        assertEquals(IndianaEditAddressActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("12", ((AddressInfo) edit.getSerializableExtra("addressInfo")).getAddress_id());

        // The add screen reports a new default address: it joins the list and the old default is cleared.
        manager.findViewById(R.id.append_btn).performClick();
        Intent create = shadowOf(manager).getNextStartedActivity();
        assertEquals(IndianaCreateAddressActivity.class.getName(), create.getComponent().getClassName());
        AddressInfo added = new Gson().fromJson("{\"address_id\":\"13\",\"receiver\":\"Zhao\",\"is_default\":\"1\"}",
                AddressInfo.class);
        // Action 0 with a default address is the create result; the manager must add it and clear
        // the old default.
        shadowOf(manager).receiveResult(create, Activity.RESULT_OK,
                new Intent().putExtra("action", 0).putExtra("addressInfo", added));

        assertEquals(3, list.getAdapter().getCount());
        assertFalse(item(list, 0).isDefault());
        // The new address lands at the end, index 2, keeping its default flag while index 0 loses
        // its own.
        assertTrue(item(list, 2).isDefault());

        manager.findViewById(R.id.backBtn).performClick();
        assertTrue(manager.isFinishing());
        // Back hands on the last result received, action 0 with address 13, as the manager's own
        // result.
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        assertEquals(0, shadowOf(manager).getResultIntent().getIntExtra("action", -1));
        assertEquals("13", ((AddressInfo) shadowOf(manager).getResultIntent().getSerializableExtra("addressInfo"))
                .getAddress_id());
    }

    @Test
    public void aNewAddressCarriesThePickedRegion() throws Exception {
        app.api.answer("/user/adduseraddress", "{\"code\":0,\"message\":\"\",\"data\":{\"address_id\":\"14\"}}");
        IndianaAddressManagerActivity manager =
                Robolectric.buildActivity(IndianaAddressManagerActivity.class).setup().get();
        manager.findViewById(R.id.append_btn).performClick();
        // Here the create screen is really opened, and the region picker comes from tapping the
        // street field.
        IndianaCreateAddressActivity create = app.follow(manager);
        create.findViewById(R.id.tx_street).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        app.waitFor(() -> true, 0);
        // Turned in province, city, zone order; each name must be found on its wheel at the moment
        // it is turned.
        turn(picker, R.id.provinceWheelView, "黑龙江省");
        turn(picker, R.id.cityWheelView, "哈尔滨市");
        turn(picker, R.id.zoneWheelView, "南岗区");
        picker.findViewById(R.id.bottomOkBtn).performClick();
        ((TextView) create.findViewById(R.id.et_receiver_name)).setText("Zhao");
        ((TextView) create.findViewById(R.id.et_contact_num)).setText("13800000003");
        ((TextView) create.findViewById(R.id.et_detail_address)).setText("西大直街9号");
        create.findViewById(R.id.save_btn).performClick();
        app.waitFor(create::isFinishing, 10000);
        String sent = app.api.requests().stream().filter(r -> r.path.endsWith("/user/adduseraddress")).findFirst().get().body;
        // The saved body must carry both a code and a name for each of the three region levels.
        assertTrue(sent, sent.contains("\"province\":\"230000\"") && sent.contains("\"province_name\":\"黑龙江省\"")
                && sent.contains("\"city\":\"230100\"") && sent.contains("\"city_name\":\"哈尔滨市\"")
                && sent.contains("\"zone\":\"230103\"") && sent.contains("\"zone_name\":\"南岗区\""));
    }

    /** Turns the wheel to the item with this name, as a user does, and waits for it to land there. */
    private void turn(Dialog picker, int wheelId, String name) throws Exception {
        IndianaWheelView wheel = (IndianaWheelView) picker.findViewById(wheelId);
        // Linear search for the first item equal to name; if none matches, i ends at the item
        // count and the assert below fails.
        int i = 0;
        while (i < wheel.getAdapter().getItemsCount() && !name.equals(wheel.getAdapter().getItem(i))) {
            i++;
        }
        assertTrue(name + " is on the wheel", i < wheel.getAdapter().getItemsCount());
        final int index = i;
        // The move is animated, so the current item only changes once the scroll settles; the wait
        // polls for that.
        wheel.setCurrentItem(index, true);
        app.waitFor(() -> wheel.getCurrentItem() == index, 10000);
    }

    private static String current(Dialog picker, int wheelId) {
        IndianaWheelView wheel = (IndianaWheelView) picker.findViewById(wheelId);
        // The adapter's text at the wheel's current index.
        return wheel.getAdapter().getItem(wheel.getCurrentItem());
    }

    /** Height in pixels of the dark text the wheel draws for its current item. */
    private static int inkHeight(View wheel) {
        // The wheel is drawn into an ARGB bitmap of its own size; under native graphics this gives
        // real pixels to scan.
        Bitmap bitmap = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
        wheel.draw(new Canvas(bitmap));
        int top = -1, bottom = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                // A pixel counts as ink when mostly opaque (alpha over 0x80) and low in red (under
                // 0x60); one such pixel settles a row, so the scan breaks to the next row.
                if (Color.alpha(pixel) > 0x80 && Color.red(pixel) < 0x60) {
                    top = top < 0 ? y : top;
                    bottom = y;
                    break;
                }
            }
        }
        // Rows from the first to the last inked one, inclusive: ink on rows 40 to 69 gives 30;
        // with no ink both stay -1 and the result is 1.
        return bottom - top + 1;
    }

    /** On a phone screen, editing an address opens the picker at its region, in text about as big as its buttons'. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAddressOpensThePickerReadableAtItsRegion() throws Exception {
        // The stored address already carries province, city and zone codes with names, and the
        // picker must open at them.
        app.api.answer("/user/getuseraddressall", "{\"code\":0,\"message\":\"\",\"data\":[{\"address_id\":\"15\","
                + "\"receiver\":\"Wang\",\"mobile\":\"13800000002\",\"province\":\"310000\",\"province_name\":\"上海\","
                + "\"city\":\"310100\",\"city_name\":\"上海市\",\"zone\":\"310115\",\"zone_name\":\"浦东新区\","
                + "\"address\":\"世纪大道8号\",\"is_default\":\"1\"}]}");
        IndianaAddressManagerActivity manager =
                Robolectric.buildActivity(IndianaAddressManagerActivity.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.address_list);
        app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000);
        // Tapping the only row and following the start opens the real edit screen.
        list.performItemClick(null, 0, 0);
        IndianaEditAddressActivity edit = app.follow(manager);
        edit.findViewById(R.id.tx_street).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        app.waitFor(() -> true, 0);
        assertEquals("上海 上海市 浦东新区", current(picker, R.id.provinceWheelView) + " "
                + current(picker, R.id.cityWheelView) + " " + current(picker, R.id.zoneWheelView));
        float buttonText = ((TextView) picker.findViewById(R.id.bottomOkBtn)).getTextSize();
        int ink = inkHeight(picker.findViewById(R.id.zoneWheelView));
        // The current zone's ink must be at least half the button's text size, so a 42 px button
        // text needs 21 px of ink.
        assertTrue(ink + " px text beside " + buttonText + " px buttons", ink >= buttonText / 2);
        picker.findViewById(R.id.bottomOkBtn).performClick();
        // Confirming writes the three names, space separated, into the street field.
        assertEquals("上海 上海市 浦东新区", ((TextView) edit.findViewById(R.id.tx_street)).getText().toString());
    }

    @Test
    public void anEditedAddressReplacesItsRowInPlace() throws Exception {
        app.api.answer("/user/getuseraddressall", "{\"code\":0,\"message\":\"\",\"data\":[" + HOME + "," + OFFICE + "]}");
        IndianaAddressManagerActivity manager =
                Robolectric.buildActivity(IndianaAddressManagerActivity.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.address_list);
        app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000);

        list.performItemClick(null, 1, 1);
        Intent edit = shadowOf(manager).getNextStartedActivity();
        // The edit result carries OFFICE with a new receiver and is_default turned to "1".
        AddressInfo edited = new Gson().fromJson(OFFICE.replace("Wang", "Wang Wu").replace("\"0\"", "\"1\""),
                AddressInfo.class);
        shadowOf(manager).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra("action", 2).putExtra("addressInfo", edited));

        // Action 2 replaces the row of the same address in place, so the count stays two and row 1
        // shows the new receiver.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(row(list, 1).contains("Wang Wu"));
        assertFalse("the old default is cleared", item(list, 0).isDefault());
    }

    @Test
    public void failedLoadShowsTheEmptyViewAndBackSetsNoResult() throws Exception {
        IndianaAddressManagerActivity manager =
                Robolectric.buildActivity(IndianaAddressManagerActivity.class).setup().get();
        // No list answer is registered, so the test waits until the request went out and the empty
        // layout shows.
        app.waitFor(() -> app.requested("/user/getuseraddressall")
                && manager.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, manager.findViewById(R.id.address_list).getVisibility());

        manager.findViewById(R.id.backBtn).performClick();
        assertTrue(manager.isFinishing());
        // Back with no result received leaves the result code canceled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(manager).getResultCode());
    }
}

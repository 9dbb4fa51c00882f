/*
 * Robolectric tests for the address list, create and edit screens of the personal centre. setUp
 * signs in and answers /user/getuseraddressall with one default address, A1; openList builds
 * AddressManagerActivity and waits for its list adapter. Child screens are reached with follow,
 * and returnTo feeds their result back to the list through receiveResult before the list's rows
 * are checked. body reads the JSON sent for a path from the recorded requests. Two picker tests
 * render the region wheels natively and compare the height of the drawn text with the picker's
 * button text size.
 */
package com.hs.yjseller.icenter;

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
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.icenter.address.AddressManagerActivity;
import com.hs.yjseller.icenter.address.CreateAddressActivity;
import com.hs.yjseller.icenter.address.EditAddressActivity;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.hs.yjseller.view.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.ApiStandIn;

/** Delivery addresses in the personal centre: list, create, edit and delete, each reported back to the list. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * One address row, A1, with is_default 1; the later tests add to it, edit it or delete it.
     */
    private static final String LIST = "{\"code\":0,\"message\":\"\",\"data\":[{\"address_id\":\"A1\",\"receiver\":\"张三\","
            + "\"mobile\":\"13800138000\",\"province_name\":\"浙江\",\"city_name\":\"杭州\",\"zone_name\":\"西湖\","
            + "\"address\":\"文三路1号\",\"is_default\":\"1\"}]}";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        // Default list reply; anAddressOpensThePickerReadableAtItsRegion replaces it with an
        // address that carries region ids.
        app.api.answer("/user/getuseraddressall", LIST);
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Returns the body of the first request, in requests() order, whose path contains path, or
     * null when none matches; a path requested twice yields the earlier body, and callers pass the
     * result straight to contains.
     */
    private String body(String path) {
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains(path)) {
                return r.body;
            }
        }
        return null;
    }

    /**
     * Sets the field's text directly through TextView.setText, without key events.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Callers read row counts and items through getBaseAdapter; it is null until the list has an
     * adapter, which openList waits for.
     */
    private static ListAdapter rows(AddressManagerActivity m) {
        return ((SwipeMenuListView) m.findViewById(R.id.address_list)).getBaseAdapter();
    }

    private AddressManagerActivity openList() throws Exception {
        AddressManagerActivity m = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        // Waits up to 10000 for the adapter to exist, so later rows(m) calls do not return null.
        app.waitFor(() -> rows(m) != null, 10000);
        return m;
    }

    /** Waits for the child screen to finish and hands its result to the list, as Android does. */
    private void returnTo(AddressManagerActivity m, Intent started, Activity child) throws Exception {
        // Waiting for the child to finish means it has already set its result before the code and
        // intent are read.
        app.waitFor(child::isFinishing, 10000);
        // receiveResult hands the child's result code and intent to the list against the Intent
        // that started the child, so callers capture that Intent with peekNextStartedActivity
        // before calling follow.
        shadowOf(m).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void listIsShownAndANewDefaultAddressIsAdded() throws Exception {
        // The add reply gives the new row the id A2, which is checked on the list afterwards.
        app.api.answer("/user/adduseraddress", "{\"code\":0,\"message\":\"\",\"data\":{\"address_id\":\"A2\"}}");
        AddressManagerActivity m = openList();
        // The list request body must contain 1001; the add request below is checked for the same
        // value.
        assertTrue(body("/user/getuseraddressall").contains("1001"));
        assertEquals(1, rows(m).getCount());

        m.findViewById(R.id.append_btn).performClick();
        // peek rather than get leaves the started Intent queued for follow while a reference is
        // kept for returnTo.
        Intent started = shadowOf(m).peekNextStartedActivity();
        CreateAddressActivity create = app.follow(m);
        type(create, R.id.et_receiver_name, "李四");
        type(create, R.id.et_contact_num, "13900139000");
        type(create, R.id.et_detail_address, "天目山路2号");
        ((CheckBox) create.findViewById(R.id.cb_default_address)).setChecked(true);
        // Saving finishes the create screen; returnTo then passes its result to the list.
        create.findViewById(R.id.save_btn).performClick();
        returnTo(m, started, create);

        String sent = body("/user/adduseraddress");
        // The body must hold both typed fields and 1001; the message argument prints the body when
        // the check fails.
        assertTrue(sent, sent.contains("李四") && sent.contains("天目山路2号") && sent.contains("1001"));
        // Two rows: A1 from setUp at index 0 and the returned A2 appended at index 1.
        assertEquals(2, rows(m).getCount());
        AddressInfo added = (AddressInfo) rows(m).getItem(1);
        assertEquals("A2", added.getAddress_id());
        assertTrue(added.isDefault());
        // Marking A2 as default clears A1's flag in the list, leaving A2 as the only default row.
        assertFalse("the earlier default is cleared", ((AddressInfo) rows(m).getItem(0)).isDefault());
    }

    @Test
    public void pickedRegionIsSentWithTheNewAddress() throws Exception {
        // A3 is the id in the reply; this test checks only the request that is sent.
        app.api.answer("/user/adduseraddress", "{\"code\":0,\"message\":\"\",\"data\":{\"address_id\":\"A3\"}}");
        AddressManagerActivity m = openList();
        m.findViewById(R.id.append_btn).performClick();
        CreateAddressActivity create = app.follow(m);
        // Clicking tx_street opens the region picker, taken from ShadowDialog as the latest dialog
        // shown.
        create.findViewById(R.id.tx_street).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // An always-true condition with a 0 timeout, used here and after other dialog or key
        // actions before views are read.
        app.waitFor(() -> true, 0);
        // The wheels are turned in province, city, zone order, each to the item text it should
        // show.
        app.turn((WheelView) picker.findViewById(R.id.provinceWheelView), "四川省");
        app.turn((WheelView) picker.findViewById(R.id.cityWheelView), "成都市");
        app.turn((WheelView) picker.findViewById(R.id.zoneWheelView), "武侯区");
        picker.findViewById(R.id.bottomOkBtn).performClick();
        // The field shows the three picked names joined by single spaces.
        assertEquals("四川省 成都市 武侯区", ((TextView) create.findViewById(R.id.tx_street)).getText().toString());
        type(create, R.id.et_receiver_name, "李四");
        type(create, R.id.et_contact_num, "13900139000");
        type(create, R.id.et_detail_address, "武侯祠大街3号");
        create.findViewById(R.id.save_btn).performClick();
        // Only finishing is awaited; no result is handed to a list here, so returnTo is not used.
        app.waitFor(create::isFinishing, 10000);
        String sent = body("/user/adduseraddress");
        // Each level is sent as a code and a name; the codes asserted are the ones the picker
        // pairs with these three names.
        assertTrue(sent, sent.contains("\"province\":\"510000\"") && sent.contains("\"province_name\":\"四川省\"")
                && sent.contains("\"city\":\"510100\"") && sent.contains("\"city_name\":\"成都市\"")
                && sent.contains("\"zone\":\"510107\"") && sent.contains("\"zone_name\":\"武侯区\""));
    }

    /**
     * The text of the wheel's current item, read from its adapter at getCurrentItem.
     */
    private static String current(Dialog picker, int wheelId) {
        WheelView wheel = (WheelView) picker.findViewById(wheelId);
        return wheel.getAdapter().getItem(wheel.getCurrentItem());
    }

    /** Height in pixels of the dark text the wheel draws for its current item. */
    private static int inkHeight(View wheel) {
        // Draws the wheel into an ARGB bitmap of its laid-out size; createBitmap throws on a zero
        // width or height, so the wheel must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
        wheel.draw(new Canvas(bitmap));
        // top keeps the first row that has a dark pixel and bottom the last; both stay -1 when no
        // row has one.
        int top = -1, bottom = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                // A pixel counts as ink when its alpha is above 0x80 and its red is below 0x60;
                // the inner loop breaks at the first one, because one per row is enough.
                if (Color.alpha(pixel) > 0x80 && Color.red(pixel) < 0x60) {
                    top = top < 0 ? y : top;
                    bottom = y;
                    break;
                }
            }
        }
        // Inclusive span from the first to the last row of ink: ink in rows 40 to 69 gives 30, and
        // a wheel with no ink gives -1 - -1 + 1 = 1.
        return bottom - top + 1;
    }

    /** On a phone screen, editing an address opens the picker at its region, in text about as big as its buttons'. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAddressOpensThePickerReadableAtItsRegion() throws Exception {
        // Address A4 carries province, city and zone ids along with their names, so the picker has
        // a region to open at.
        app.api.answer("/user/getuseraddressall", "{\"code\":0,\"message\":\"\",\"data\":[{\"address_id\":\"A4\","
                + "\"receiver\":\"张三\",\"mobile\":\"13800138000\",\"province\":\"440000\",\"province_name\":\"广东省\","
                + "\"city\":\"440300\",\"city_name\":\"深圳市\",\"zone\":\"440305\",\"zone_name\":\"南山区\","
                + "\"address\":\"科技园1号\",\"is_default\":\"1\"}]}");
        AddressManagerActivity m = openList();
        // performItemClick on row 0 opens the edit screen for A4.
        shadowOf((SwipeMenuListView) m.findViewById(R.id.address_list)).performItemClick(0);
        EditAddressActivity edit = app.follow(m);
        edit.findViewById(R.id.tx_street).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        app.waitFor(() -> true, 0);
        // The three wheels already sit on the address's own region before anything is turned.
        assertEquals("广东省 深圳市 南山区", current(picker, R.id.provinceWheelView) + " "
                + current(picker, R.id.cityWheelView) + " " + current(picker, R.id.zoneWheelView));
        float buttonText = ((TextView) picker.findViewById(R.id.bottomOkBtn)).getTextSize();
        int ink = inkHeight(picker.findViewById(R.id.cityWheelView));
        // The ink must be at least half the button text size in pixels: a 48 px button text needs
        // at least 24 px of ink.
        assertTrue(ink + " px text beside " + buttonText + " px buttons", ink >= buttonText / 2);
        picker.findViewById(R.id.bottomOkBtn).performClick();
        // Confirming without turning any wheel leaves the region in the field unchanged.
        assertEquals("广东省 深圳市 南山区", ((TextView) edit.findViewById(R.id.tx_street)).getText().toString());
    }

    /** On a small mdpi screen, the picker's names are still drawn about as big as its buttons' text. */
    @Test
    @Config(qualifiers = "mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePickerReadsOnAnMdpiScreen() throws Exception {
        // CreateAddressActivity is opened directly, without the list, because only the picker's
        // drawing is checked.
        CreateAddressActivity create = Robolectric.buildActivity(CreateAddressActivity.class).setup().get();
        create.findViewById(R.id.tx_street).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        app.waitFor(() -> true, 0);
        float buttonText = ((TextView) picker.findViewById(R.id.bottomOkBtn)).getTextSize();
        // The province wheel is measured here; the phone test measures the city wheel.
        int ink = inkHeight(picker.findViewById(R.id.provinceWheelView));
        assertTrue(ink + " px text beside " + buttonText + " px buttons", ink >= buttonText / 2);
    }

    @Test
    public void incompleteAddressIsNotSent() throws Exception {
        // The phone number is left empty while the name and detail address are filled in.
        CreateAddressActivity create = Robolectric.buildActivity(CreateAddressActivity.class).setup().get();
        type(create, R.id.et_receiver_name, "李四");
        type(create, R.id.et_detail_address, "天目山路2号");
        create.findViewById(R.id.save_btn).performClick();
        // The alert text must be exactly 请填写联系电话！.
        assertEquals("请填写联系电话！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        app.waitFor(() -> true, 0);
        // No add request is recorded, and the create screen stays open after the alert.
        assertFalse(app.requested("/user/adduseraddress"));
        assertFalse(create.isFinishing());
    }

    @Test
    public void editedAddressReplacesItsRowAndADeletedOneLeavesTheEmptyView() throws Exception {
        // Both replies carry an empty data string; the test relies on code 0 alone.
        app.api.answer("/user/edituseraddress", "{\"code\":0,\"message\":\"\",\"data\":\"\"}");
        app.api.answer("/user/deleteuseraddress", "{\"code\":0,\"message\":\"\",\"data\":\"\"}");
        AddressManagerActivity m = openList();
        SwipeMenuListView list = (SwipeMenuListView) m.findViewById(R.id.address_list);
        shadowOf(list).performItemClick(0);
        // Peeked, so the Intent is still available for returnTo after follow.
        Intent started = shadowOf(m).peekNextStartedActivity();
        EditAddressActivity edit = app.follow(m);
        assertEquals("张三", ((TextView) edit.findViewById(R.id.et_receiver_name)).getText().toString());
        // Only the receiver changes; the other fields keep A1's values.
        type(edit, R.id.et_receiver_name, "王五");
        edit.findViewById(R.id.save_btn).performClick();
        returnTo(m, started, edit);
        String sent = body("/user/edituseraddress");
        // The edit body names the new receiver and the row id A1.
        assertTrue(sent, sent.contains("王五") && sent.contains("A1"));
        // Still one row, now showing 王五: the edit replaces A1 in place.
        assertEquals(1, rows(m).getCount());
        assertEquals("王五", ((AddressInfo) rows(m).getItem(0)).getReceiver());

        // The same row is opened again, and this time the edit screen's rightTxtView deletes it.
        shadowOf(list).performItemClick(0);
        started = shadowOf(m).peekNextStartedActivity();
        EditAddressActivity del = app.follow(m);
        del.findViewById(R.id.rightTxtView).performClick();
        returnTo(m, started, del);
        assertTrue(body("/user/deleteuseraddress").contains("A1"));
        // No rows remain, and emptyLayout becomes visible.
        assertEquals(0, rows(m).getCount());
        assertEquals(View.VISIBLE, m.findViewById(R.id.emptyLayout).getVisibility());
    }
}

package com.wellatra.indiana.icenter.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The address book: addresses from the stand-in, edit and add screens, one default address, the result handed back. */
@RunWith(RobolectricTestRunner.class)
public class IndianaAddressManagerTest {

    private static final String HOME = "{\"address_id\":\"11\",\"receiver\":\"Lee\",\"mobile\":\"13800000001\","
            + "\"province_name\":\"浙江\",\"city_name\":\"杭州\",\"zone_name\":\"西湖\",\"address\":\"文三路1号\",\"is_default\":\"1\"}";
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

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> row(ListView list, int position) {
        List<String> out = new ArrayList<>();
        texts(list.getAdapter().getView(position, null, list), out);
        return out;
    }

    private static AddressInfo item(ListView list, int position) {
        return (AddressInfo) list.getAdapter().getItem(position);
    }

    @Test
    public void listsTheAddressesAndKeepsOneDefaultWhenANewDefaultIsAdded() throws Exception {
        app.api.answer("/user/getuseraddressall", "{\"code\":0,\"message\":\"\",\"data\":[" + HOME + "," + OFFICE + "]}");
        IndianaAddressManagerActivity manager =
                Robolectric.buildActivity(IndianaAddressManagerActivity.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.address_list);
        app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000);

        assertTrue(app.api.requests().stream().anyMatch(r -> r.path.endsWith("/user/getuseraddressall")
                && r.body.contains("\"wid\":\"1001\"")));
        List<String> office = row(list, 1);
        assertTrue(office.toString(), office.contains("Wang"));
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
        shadowOf(manager).receiveResult(create, Activity.RESULT_OK,
                new Intent().putExtra("action", 0).putExtra("addressInfo", added));

        assertEquals(3, list.getAdapter().getCount());
        assertFalse(item(list, 0).isDefault());
        assertTrue(item(list, 2).isDefault());

        manager.findViewById(R.id.backBtn).performClick();
        assertTrue(manager.isFinishing());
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
        IndianaCreateAddressActivity create = app.follow(manager);
        create.findViewById(R.id.tx_street).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        app.waitFor(() -> true, 0);
        ((IndianaWheelView) picker.findViewById(R.id.provinceWheelView)).setCurrentItem(1, true);
        ((IndianaWheelView) picker.findViewById(R.id.zoneWheelView)).setCurrentItem(3, true);
        picker.findViewById(R.id.bottomOkBtn).performClick();
        ((TextView) create.findViewById(R.id.et_receiver_name)).setText("Zhao");
        ((TextView) create.findViewById(R.id.et_contact_num)).setText("13800000003");
        ((TextView) create.findViewById(R.id.et_detail_address)).setText("世纪大道9号");
        create.findViewById(R.id.save_btn).performClick();
        app.waitFor(create::isFinishing, 10000);
        String sent = app.api.requests().stream().filter(r -> r.path.endsWith("/user/adduseraddress")).findFirst().get().body;
        assertTrue(sent, sent.contains("\"province\":\"310000\"") && sent.contains("\"province_name\":\"上海\"")
                && sent.contains("\"city\":\"310100\"") && sent.contains("\"city_name\":\"上海市\"")
                && sent.contains("\"zone\":\"310115\"") && sent.contains("\"zone_name\":\"浦东新区\""));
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
        AddressInfo edited = new Gson().fromJson(OFFICE.replace("Wang", "Wang Wu").replace("\"0\"", "\"1\""),
                AddressInfo.class);
        shadowOf(manager).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra("action", 2).putExtra("addressInfo", edited));

        assertEquals(2, list.getAdapter().getCount());
        assertTrue(row(list, 1).contains("Wang Wu"));
        assertFalse("the old default is cleared", item(list, 0).isDefault());
    }

    @Test
    public void failedLoadShowsTheEmptyViewAndBackSetsNoResult() throws Exception {
        IndianaAddressManagerActivity manager =
                Robolectric.buildActivity(IndianaAddressManagerActivity.class).setup().get();
        app.waitFor(() -> app.requested("/user/getuseraddressall")
                && manager.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, manager.findViewById(R.id.address_list).getVisibility());

        manager.findViewById(R.id.backBtn).performClick();
        assertTrue(manager.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(manager).getResultCode());
    }
}

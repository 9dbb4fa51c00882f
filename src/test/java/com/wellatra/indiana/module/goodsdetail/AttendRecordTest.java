/*
 * Opens the attend record screen directly, with a segue extra shaped like the one the goods
 * detail's link passes on. It checks that the participations from a scripted join-detail reply are
 * grouped under one heading per day, taken from each record's time. It also checks the request
 * body built from the segue, and the empty view when no records come back. OK and requests are
 * shared from GoodsDetailTest, and texts collects a view's texts.
 */
package com.wellatra.indiana.module.goodsdetail;

import static com.wellatra.indiana.IndViews.texts;
import static com.wellatra.indiana.module.goodsdetail.GoodsDetailTest.OK;
import static com.wellatra.indiana.module.goodsdetail.GoodsDetailTest.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.library.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Attend records: the goods' participations, grouped under the day each was made. */
@RunWith(RobolectricTestRunner.class)
public class AttendRecordTest {

    private IndAppHarness app;

    @Before
    public void setUp() throws Exception {
        // No sign-in in this file: the screen is opened without one.
        app = new IndAppHarness();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /** The segue the detail's "all records" link carries, as the segue controller hands it on. */
    private static AttendRecordActivity open() {
        // goods_id and the shopType in linkInfo are what the request body must carry as goodsId
        // and shopType.
        BaseSegueParams segue = new BaseSegueParams();
        segue.setGoods_id("g1");
        HashMap<String, Object> linkInfo = new HashMap<>();
        linkInfo.put("shopType", "1");
        segue.setLinkInfo(linkInfo);
        // The segue travels in the "segue" extra, and the activity is built from that intent and
        // taken through setup.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), AttendRecordActivity.class).putExtra("segue", segue);
        return Robolectric.buildActivity(AttendRecordActivity.class, it).setup().get();
    }

    private static String record(String name, String time) {
        // Builds one record. subtitle carries the timestamp, whose day part becomes the heading.
        // The single extInfo entry is shown joined to the full timestamp.
        return "{\"title\":\"" + name + "\",\"descript\":\"(IP 10.0.0.1)\",\"subtitle\":\"" + time + "\",\"extInfo\":[\"参与 2 人次\"]}";
    }

    @Test
    public void recordsAreListedUnderTheirDay() throws Exception {
        app.api.answer("/duobao/indexAdapter/getJoinDetail", OK + "{\"joinDetailListAll\":[" + record("Lee", "2026-12-14 10:00:01")
                + "," + record("Ann", "2026-12-14 11:30:00") + "," + record("Bob", "2026-12-15 09:00:00") + "]}}");
        AttendRecordActivity records = open();
        View list = records.findViewById(R.id.attend_record_recyclerView);
        // Bob is the last record, so once Bob shows, every row is bound.
        app.waitFor(() -> texts(list).contains("Bob"), 10000);

        List<String> shown = texts(list);
        // The first two records share a day and must give one heading, not two. The list of shown
        // texts serves as the failure message.
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "2026-12-14"));
        assertEquals(1, Collections.frequency(shown, "2026-12-15"));
        // Order check: each heading comes before its own day's records, and the second heading
        // comes after the first day's last record.
        assertTrue(shown.indexOf("2026-12-14") < shown.indexOf("Lee") && shown.indexOf("Ann") < shown.indexOf("2026-12-15")
                && shown.indexOf("2026-12-15") < shown.indexOf("Bob"));
        // The extInfo text and the full timestamp appear together in one view, separated by a
        // single space.
        assertTrue(shown.contains("参与 2 人次 2026-12-14 10:00:01"));
        assertEquals(View.GONE, records.findViewById(R.id.activity_attend_empty).getVisibility());
        String asked = requests(app, "/duobao/indexAdapter/getJoinDetail").get(0).body;
        // page is sent as a number, while page_size is sent as a string.
        assertTrue(asked, asked.contains("\"goodsId\":\"g1\"") && asked.contains("\"shopType\":\"1\"")
                && asked.contains("\"page\":1") && asked.contains("\"page_size\":\"10\""));
    }

    @Test
    public void noRecordsShowsTheEmptyView() throws Exception {
        // An empty joinDetailListAll should hide the list and show the empty layout.
        app.api.answer("/duobao/indexAdapter/getJoinDetail", OK + "{\"joinDetailListAll\":[]}}");
        AttendRecordActivity records = open();
        app.waitFor(() -> records.findViewById(R.id.activity_attend_empty).getVisibility() == View.VISIBLE, 10000);

        assertEquals(View.GONE, records.findViewById(R.id.attend_record_recyclerView).getVisibility());
    }
}

/*
 * Tests the treasure-records screen after a sign-in done in setUp. A single canned answer on the
 * getDBRecord path carries both the tab items and a record list. It therefore serves every request
 * the screen makes, whether for the tabs or for the first tab's records. The tests gather the text
 * shown in menuView, recyclerView and the empty layout by walking the view tree. They also inspect
 * the recorded request bodies for the user id and the tab paging values.
 */
package com.wellatra.indiana.module.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import backend.ApiStandIn;

/** My treasure records: one tab per server item, the first tab's records listed, an empty tab says so. */
@RunWith(RobolectricTestRunner.class)
public class MyIndRecordTest {

    /**
     * The only path answered; both the tab request and the record request go to it.
     */
    private static final String PATH = "/duobao/indexAdapter/getDBRecord";
    /**
     * A JSON fragment, not a full object: it is spliced into each answer ahead of or instead of
     * the record list.
     */
    private static final String TABS = "\"actionItemList\":[{\"text\":\"全部\"},{\"text\":\"进行中\"},{\"text\":\"已揭晓\"}]";

    private IndAppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new IndAppHarness();
        // signIn stores wid 1001, which the first request is expected to send as the number wId.
        app.signIn(Robolectric.buildActivity(IndianaMainLoginActivity.class).setup().get());
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Depth-first walk that adds each TextView's text, buttons included, in child order. Views
     * that are neither TextView nor ViewGroup add nothing.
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

    private static List<String> texts(View view) {
        // A null view gives an empty list, so callers can poll before the view exists.
        List<String> out = new ArrayList<>();
        if (view != null) {
            texts(view, out);
        }
        return out;
    }

    private List<ApiStandIn.Request> requests() {
        return app.api.requests().stream().filter(r -> r.path.endsWith(PATH)).collect(Collectors.toList());
    }

    @Test
    public void tabsComeFromTheServerAndTheFirstTabListsItsRecords() throws Exception {
        // The same answer holds tabs and two records, so every request to PATH gets both.
        app.api.answer(PATH, "{\"returnCode\":\"000000\",\"responseVo\":{" + TABS + ",\"getDBRecordList\":["
                + "{\"pictureInfo\":{\"title\":\"Phone X 64G\",\"subtitle\":\"已揭晓\",\"extInfo\":[\"第3期\",\"参与 5 人次\"]}},"
                + "{\"pictureInfo\":{\"title\":\"Camera\",\"subtitle\":\"已揭晓\",\"extInfo\":[\"第9期\",\"参与 2 人次\"]}}]}}");
        MyIndRecordActivity records = Robolectric.buildActivity(MyIndRecordActivity.class).setup().get();
        // Waiting for the second record's title means the first tab's list is fully bound.
        app.waitFor(() -> texts(records.findViewById(R.id.recyclerView)).contains("Camera"), 10000);

        assertEquals(View.VISIBLE, records.findViewById(R.id.menuView).getVisibility());
        List<String> tabs = texts(records.findViewById(R.id.menuView));
        assertTrue(tabs.toString(), tabs.contains("进行中"));
        assertTrue(texts(records.findViewById(R.id.recyclerView)).contains("第3期"));
        assertTrue(requests().get(0).body.contains("\"wId\":1001"));
        // The last request is the first tab's records: findType 0, page 1.
        ApiStandIn.Request tab = requests().get(requests().size() - 1);
        assertTrue(tab.body, tab.body.contains("\"findType\":0")
                && tab.body.contains("\"page\":1"));
    }

    @Test
    public void aTabWithoutRecordsShowsItsEmptyText() throws Exception {
        // Tabs with an empty record list: the all-tab empty text is expected in tv_res.
        app.api.answer(PATH, "{\"returnCode\":\"000000\",\"responseVo\":{" + TABS + ",\"getDBRecordList\":[]}}");
        MyIndRecordActivity records = Robolectric.buildActivity(MyIndRecordActivity.class).setup().get();
        // The null check covers the empty layout not being in the tree yet, since findViewById
        // returns null until then.
        app.waitFor(() -> records.findViewById(R.id.rl_empty) != null
                && records.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE, 10000);
        assertEquals(records.getString(R.string.indtreasure_record_all),
                ((TextView) records.findViewById(R.id.tv_res)).getText().toString());
    }

    @Test
    public void anAnswerWithoutARecordListShowsTheEmptyText() throws Exception {
        // With getDBRecordList missing altogether, the screen is expected to behave as for an
        // empty list.
        app.api.answer(PATH, "{\"returnCode\":\"000000\",\"responseVo\":{" + TABS + "}}");
        MyIndRecordActivity records = Robolectric.buildActivity(MyIndRecordActivity.class).setup().get();
        app.waitFor(() -> records.findViewById(R.id.rl_empty) != null
                && records.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE, 10000);
        assertEquals(records.getString(R.string.indtreasure_record_all),
                ((TextView) records.findViewById(R.id.tv_res)).getText().toString());
    }
}

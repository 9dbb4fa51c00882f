/*
 * Checks ShareTaskDetailActivity against scripted replies. detail builds the task reply with a
 * chosen status and order list, and open launches the page for task 71, waiting until the task
 * title is bound. One test follows the continue-sharing button into SharedProfitDialog and checks
 * that the sheet's title, content and channel grid are filled from the share-info reply. The other
 * supplies an order and expects the order list instead of the button.
 */
package com.hs.yjseller.module.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.module.earn.sharedprofit.ShareTaskDetailActivity;
import com.hs.yjseller.module.earn.sharedprofit.SharedProfitDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Shared profit: a task's detail from the server and sharing it again through the share sheet with the server's texts. */
@RunWith(RobolectricTestRunner.class)
public class SharedProfitTest {

    /**
     * Prefix of a successful reply with returnCode 000000. The appended object must close the
     * outer brace as well.
     */
    private static final String SOA = "{\"returnCode\":\"000000\",\"returnMsg\":\"\",\"responseVo\":";
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
    }

    @After
    public void tearDown() throws Exception {
        app.settle();
        app.stop();
    }

    /**
     * orders is inserted as raw JSON, so callers pass an array literal such as "[]". The title
     * 分享春装 is what open() waits for.
     */
    private static String detail(int taskStatus, String orders) {
        return SOA + "{\"taskStatus\":" + taskStatus + ",\"signinInfo\":{\"title\":\"分享春装\",\"descript\":\"还剩2天\","
                + "\"extInfo\":[\"点击3\",\"订单0\",\"收益0元\"]},\"orderIncomeList\":" + orders + "}}";
    }

    private ShareTaskDetailActivity open() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Task 71 is the id the request body is later checked for.
        ShareTaskDetailActivity.startActivity(from, 71);
        ShareTaskDetailActivity page = app.follow(from);
        // The title only changes once the detail reply is bound, so this wait marks the page as
        // loaded.
        app.waitFor(() -> "分享春装".equals(((TextView) page.findViewById(R.id.tv_task_item_taskname)).getText().toString()), 10000);
        return page;
    }

    @Test
    public void aRunningTaskWithoutOrdersOffersSharingAgainWithTheServersTexts() throws Exception {
        // Status 1 with no orders, the case that shows the continue-sharing button.
        app.api.answer("/hermes/getShareTaskDetails", detail(1, "[]"));
        // The weixin entry carries title, desc and a link on the harness base URL. The timeline,
        // qq and qzone entries carry only a title, making four channels in all.
        app.api.answer("/hermes/getTaskShareInfo", SOA + "{\"webViewShareMap\":{"
                + "\"weixin\":{\"title\":\"春装上新\",\"desc\":\"快来看看\",\"link\":\"" + app.api.baseUrl() + "/s\"},"
                + "\"timeline\":{\"title\":\"春装上新\"},\"qq\":{\"title\":\"春装上新\"},\"qzone\":{\"title\":\"春装上新\"}}}}");
        ShareTaskDetailActivity page = open();
        assertTrue(app.api.requests().stream().anyMatch(r -> r.path.endsWith("/hermes/getShareTaskDetails") && r.body.contains("\"taskId\":71")));
        View again = page.findViewById(R.id.btn_list_continue_share_it);
        assertEquals(View.VISIBLE, again.getVisibility());

        again.performClick();
        // The sheet is the activity the page starts, picked up by following the page.
        SharedProfitDialog sheet = app.follow(page);
        EditText title = (EditText) sheet.findViewById(R.id.shareTitleEditTxt);
        // The title field is filled only once the share-info reply arrives, hence the wait.
        app.waitFor(() -> "春装上新".equals(title.getText().toString()), 10000);
        // A loose match: any occurrence of 71 in the body of the share-info request.
        assertTrue(app.api.requests().stream().anyMatch(r -> r.path.endsWith("/hermes/getTaskShareInfo") && r.body.contains("71")));
        assertEquals("快来看看", ((EditText) sheet.findViewById(R.id.shareContentEditTxt)).getText().toString());
        // Four grid entries, one for each channel in the reply.
        assertEquals(4, ((GridView) sheet.findViewById(R.id.shareChannelGridView)).getAdapter().getCount());
    }

    @Test
    public void aTaskWithOrdersListsThemInsteadOfOfferingToShare() throws Exception {
        // One order in the list, with the same status 1 as the sharing case.
        app.api.answer("/hermes/getShareTaskDetails", detail(1, "[{\"title\":\"订单A\",\"subtitle\":\"+2元\",\"extInfo\":[\"今天\",\"已结算\"]}]"));
        ShareTaskDetailActivity page = open();
        // With orders present, the page hides the button and shows the order-income view.
        assertEquals(View.GONE, page.findViewById(R.id.btn_list_continue_share_it).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_order_income_view).getVisibility());
    }
}

/*
 * Opens the message screen for msgType 106 against an ApiStandIn that answers
 * /message/getnoticeall with two notices, newest first. One test checks that the screen lists them
 * oldest first, sends the message type and shop id, and opens a web article for a tapped item. The
 * other sends a push broadcast of type 106 and expects a second getnoticeall request. The screen
 * is built in setUp, so each test first waits for that initial load.
 */
package com.hs.yjseller.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.ApiStandIn;

/** Messages: the daily-recommendation messages load from the server (oldest first), open their article, and a daily push reloads them. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageTest {

    private AppHarness app;
    private NewMessageActivity screen;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        // Server order is n2 (12-02) and then n1 (12-01); the tests expect the rows reversed.
        app.api.answer("/message/getnoticeall", "{\"code\":0,\"message\":\"\",\"data\":{\"datalist\":["
                + "{\"notice_id\":\"n2\",\"notice_ctime\":\"12-02\",\"message\":[{\"title\":\"今日爆款\",\"desc\":\"新品\",\"url\":\"http://news.example/2\"}]},"
                + "{\"notice_id\":\"n1\",\"notice_ctime\":\"12-01\",\"message\":[{\"title\":\"昨日好物\",\"desc\":\"旧品\",\"url\":\"http://news.example/1\"}]}]}}");
        // The "msgType" extra picks the category loaded and comes back as message_type in the
        // request body.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewMessageActivity.class).putExtra("msgType", "106");
        screen = Robolectric.buildActivity(NewMessageActivity.class, open).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private ListView rows() {
        // The pull-to-refresh widget wraps the actual ListView, and adapters and clicks go through
        // that inner view.
        return ((PullToRefreshListView) screen.findViewById(R.id.vshop_message_listView)).getRefreshableView();
    }

    private ListAdapter messages() {
        ListAdapter adapter = rows().getAdapter();
        // A ListView with headers or footers wraps its adapter in HeaderViewListAdapter;
        // unwrapping makes positions count messages only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private String title(int position) {
        // Builds a row view for the position directly, so a row need not be on screen to be read.
        View row = messages().getView(position, null, rows());
        return ((TextView) row.findViewById(R.id.pushmsg_wellatra_news_single_layout_title)).getText().toString();
    }

    /**
     * Keeps getnoticeall requests in arrival order, so index 0 is the initial load and index 1 the
     * reload.
     */
    private List<ApiStandIn.Request> asked() {
        List<ApiStandIn.Request> found = new ArrayList<ApiStandIn.Request>();
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains("/message/getnoticeall")) {
                found.add(r);
            }
        }
        return found;
    }

    @Test
    public void dailyMessagesShowOldestFirstAndOpenTheirArticle() throws Exception {
        app.waitFor(() -> messages().getCount() == 2, 10000);
        assertEquals("每日推荐", ((TextView) screen.findViewById(R.id.common_toplayout_title)).getText().toString());
        assertEquals("昨日好物", title(0));
        assertEquals("今日爆款", title(1));
        String body = asked().get(0).body;
        // Passing body as the message prints the whole request if either field is missing.
        assertTrue(body, body.contains("\"message_type\":\"106\"") && body.contains("\"shop_id\":\"2001\""));

        messages().getView(1, null, rows()).findViewById(R.id.pushmsg_wellatra_news_single_layout).performClick();
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), article.getComponent().getClassName());
        // After the reversal, position 1 is n2, so its URL must appear among the started intent's
        // extras.
        assertTrue(article.getExtras().toString(), article.getExtras().toString().contains("http://news.example/2"));
    }

    @Test
    public void dailyPushReloadsTheList() throws Exception {
        // Waiting for exactly one request first makes the later count of 2 attributable to the
        // push.
        app.waitFor(() -> messages().getCount() == 2 && asked().size() == 1, 10000);
        Application context = RuntimeEnvironment.getApplication();
        // The push content's t value 106 matches the screen's msgType, and setPackage keeps the
        // broadcast inside the app.
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(context.getPackageName())
                .putExtra("content", "{\"t\":\"106\",\"c\":\"今日推荐来了\"}"));
        // Idling the main looper delivers the broadcast before the test waits for the reload.
        shadowOf(Looper.getMainLooper()).idle();
        app.waitFor(() -> asked().size() == 2, 10000);
        assertTrue(asked().get(1).body.contains("\"message_type\":\"106\""));
    }
}

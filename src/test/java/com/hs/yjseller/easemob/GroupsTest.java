/*
 * Covers group chats end to end. A helper answers the group creation call and starts the create
 * flow with two chosen contacts. It then checks that the transit screen opens a chat for the new
 * group's IM id and that the request named both contacts. Tests then open the group list, in
 * my-group or forward-choice mode, and wait for the new group's row, or they search a group's
 * stored messages. One host activity from setup launches every screen, and rows are found by IM id
 * through the unwrapped adapter.
 */
package com.hs.yjseller.easemob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.database.operation.EaseMessageOperation;
import com.hs.yjseller.easemob.group.GroupMessageSearchActivity;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.CusServiceResponse;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.home.message.task.GroupChatHistorySearchTask;
import com.hs.yjseller.holders.GlobalHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** Groups: a group made from chosen contacts is created on the server, stored, opened as a group chat and listed in the group list. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    private AppHarness app;
    /**
     * This bare activity launches every screen under test.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        CusServiceResponse im = new CusServiceResponse();
        im.setImucId("me");
        im.setImucPassword("pw");
        EasemobHolder.getInstance().setCusServiceResponse(im);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Builds a contact with only an IM uid and a name. A null uid marks a contact without an IM
     * account.
     */
    private static ContactsObjectV3 contact(String imucUid, String name) {
        ContactsObjectV3 c = new ContactsObjectV3();
        c.setImucUid(imucUid);
        c.setName(name);
        return c;
    }

    /**
     * Returns the list's adapter without its header and footer wrapping, so positions count group
     * rows only.
     */
    private static ListAdapter groups(GroupListActivity list) {
        ListAdapter adapter = list.groupListView.getRefreshableView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The list position of the group with this IM id, or -1. */
    private static int rowOf(GroupListActivity list, String easemobId) {
        ListAdapter shown = groups(list);
        for (int i = 0; i < shown.getCount(); i++) {
            if (easemobId.equals(((ChatGroup) shown.getItem(i)).getEasemobId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each id gives a distinct group, g-id on the server and eg-id in IM, so every test can find
     * its own row.
     */
    private void createGroup(String id) throws Exception {
        app.api.answer("/user/tourl", "{\"code\":{\"errcode\":0,\"errmsg\":\"\"},\"data\":"
                + "{\"groupId\":\"g-" + id + "\",\"easemobId\":\"eg-" + id + "\",\"groupName\":\"周末团购群\",\"createDate\":\"1\"}}");
        ArrayList<ContactsObjectV3> chosen = new ArrayList<ContactsObjectV3>();
        chosen.add(contact("u-a", "阿甲"));
        chosen.add(contact("u-b", "阿乙"));
        ConsultGroupTransitActivity.startActivityCreateGroup(host, chosen);
        Activity transit = app.follow(host);
        // getNextStartedActivity removes the intent it returns, so the first non-null result is
        // kept in the array for the assertions.
        final Intent[] chat = new Intent[1];
        app.waitFor(() -> (chat[0] = shadowOf(transit).getNextStartedActivity()) != null, 10000);
        assertEquals(SingleChatActivity_.class.getName(), chat[0].getComponent().getClassName());
        assertEquals("eg-" + id, chat[0].getStringExtra("userId"));
        // Ends up holding the body of the latest creation request, or empty if there was none.
        String body = "";
        for (backend.ApiStandIn.Request r : app.api.requests()) {
            body = r.path.contains("/user/tourl") ? r.body : body;
        }
        // The creation goes through the /user/tourl call, whose body must name the group creation
        // path and both chosen uids.
        assertTrue(body, body.contains("imucGroup/createGroup") && body.contains("u-a") && body.contains("u-b"));
    }

    @Test
    public void createdGroupOpensItsChatAndIsListed() throws Exception {
        createGroup("1");
        GroupListActivity.startActivity(host, GroupListActivity.TYPE_MY_GROUP);
        GroupListActivity list = app.follow(host);
        app.waitFor(() -> rowOf(list, "eg-1") >= 0, 10000);
        // The footer shows the number of rows in the unwrapped adapter, followed by the suffix.
        assertEquals(groups(list).getCount() + "个群聊",
                ((TextView) list.findViewById(R.id.group_list_footer_counttxt)).getText().toString());
    }

    @Test
    public void aListedGroupsIconKeepsItsRowSize() throws Exception {
        createGroup("3");
        GroupListActivity.startActivity(host, GroupListActivity.TYPE_MY_GROUP);
        GroupListActivity list = app.follow(host);
        app.waitFor(() -> rowOf(list, "eg-3") >= 0, 10000);
        ListView rows = list.groupListView.getRefreshableView();
        // Measured once, as the list measures a new row.
        View row = groups(list).getView(rowOf(list, "eg-3"), null, rows);
        row.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        View icon = row.findViewById(R.id.groupIconView);
        // The expected icon edge is 48 dp in pixels. At density 2.0 that is 96, so the icon must
        // measure 96x96 whatever the row's width.
        int size = Math.round(48 * list.getResources().getDisplayMetrics().density);
        assertEquals(size + "x" + size, icon.getMeasuredWidth() + "x" + icon.getMeasuredHeight());
    }

    @Test
    public void forwardModeHandsTheChosenGroupBack() throws Exception {
        createGroup("2");
        // Request code 7 with forward-choice mode makes a row click return the group instead of
        // opening it.
        GroupListActivity.startActivityForResult(host, 7, GroupListActivity.TYPE_CHOOSE_FORWARD);
        GroupListActivity list = app.follow(host);
        app.waitFor(() -> rowOf(list, "eg-2") >= 0, 10000);
        ListView rows = list.groupListView.getRefreshableView();
        // rowOf counts in the wrapped adapter, so the header count is added. With one header,
        // group row 0 is list position 1.
        rows.performItemClick(null, rows.getHeaderViewsCount() + rowOf(list, "eg-2"), 0);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        ChatGroup chosen = (ChatGroup) shadowOf(list).getResultIntent()
                .getSerializableExtra(GroupListActivity.EXTRA_CHAT_GROUP_KEY);
        // The returned group carries the server's group id, not the IM id.
        assertEquals("g-2", chosen.getGroupId());
    }

    @Test
    public void aLateReplyForAnEarlierKeywordIsNotListed() throws Exception {
        createGroup("4");
        // Stores two messages under the group's IM id for the signed-in user. Only the second one
        // contains the later keyword.
        for (String txt : new String[]{"周一见", "周末见"}) {
            EaseMessageObject m = new EaseMessageObject();
            m.setWid(GlobalHolder.getHolder().getUser().wid);
            m.setUser_id("eg-4");
            m.setTxt(txt);
            new EaseMessageOperation().addOrUpdateObj(m);
        }
        ChatGroup group = new ChatGroup();
        group.setEasemobId("eg-4");
        GroupMessageSearchActivity.startActivity(host, group, "100");
        GroupMessageSearchActivity search = app.follow(host);
        ((TextView) search.findViewById(R.id.meesage_search_edit_view)).setText("周末");
        // Advances the main looper clock by 300 ms, so work delayed after the text change runs and
        // the search for the new keyword starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListView results = (ListView) search.findViewById(R.id.isearch_listview);
        // The new keyword matches one message, plus the footer row. A late reply for the
        // one-character keyword matches both messages and would make 3 rows if it were shown.
        app.waitFor(() -> results.getAdapter().getCount() == 2, 5000);
        // The reply to a search for "周" made before the keyword changed comes in only now.
        search.refreshUI(1020, new GroupChatHistorySearchTask(1020, "eg-4", 50, 0, "100", "周").doTask());
        // One result row and the footer.
        assertEquals(2, results.getAdapter().getCount());
    }

    @Test
    public void contactsWithoutImIdsMakeNoGroup() throws Exception {
        ArrayList<ContactsObjectV3> chosen = new ArrayList<ContactsObjectV3>();
        // A null IM uid leaves no member to invite.
        chosen.add(contact(null, "没有账号"));
        ConsultGroupTransitActivity.startActivityCreateGroup(host, chosen);
        Activity transit = app.follow(host);
        // The transit screen finishes without ever sending the creation call.
        app.waitFor(() -> transit.isFinishing(), 5000);
        assertFalse(app.requested("/user/tourl"));
    }
}

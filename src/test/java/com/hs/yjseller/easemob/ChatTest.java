/*
 * Exercises the one-to-one chat screen against the IM client. Setup stores IM credentials and logs
 * in before any chat opens. Each test opens a chat from a bare host activity and reads the chat
 * list's adapter to see which messages were added.
 */
package com.hs.yjseller.easemob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.CusServiceResponse;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.holders.EasemobHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Chat: a signed-in seller opens a chat with a friend (no unread tip shows), types and sends; the message is in the chat list and marked sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        // These are the credentials the login below uses: user me, password pw.
        CusServiceResponse im = new CusServiceResponse();
        im.setImucId("me");
        im.setImucPassword("pw");
        EasemobHolder.getInstance().setCusServiceResponse(im);
        // The chat screen binds EaseService; the system hands it the service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), EaseService.class),
                Robolectric.setupService(EaseService.class).onBind(null));
        // A one-slot array lets the anonymous callback flag completion. Both success and error set
        // it, so setup does not wait the full 5000 on a failed login. Only success marks the IM
        // login as done.
        final boolean[] done = new boolean[1];
        Easemob.getInstance().login("me", "pw", new EMCallBack() {
            @Override
            public void onSuccess() {
                Easemob.getInstance().setIMLoginSuccess();
                done[0] = true;
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                done[0] = true;
            }
        });
        app.waitFor(() -> done[0], 5000);
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Launches the chat through goChatFriend with the friend id and the display name Friend, then
     * takes the chat screen the host started.
     */
    private SingleChatActivity openChat(String friend) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SingleChatActivity.goChatFriend(host, friend, "0", "", "Friend", "");
        SingleChatActivity chat = app.follow(host);
        // The bound EaseService arrives through the main looper.
        app.waitFor(() -> true, 0);
        return chat;
    }

    /**
     * Returns the message list's adapter, whose count is compared before and after a send.
     */
    private static ListAdapter shown(SingleChatActivity chat) {
        return ((ListView) chat.findViewById(R.id.chatlistview)).getAdapter();
    }

    @Test
    public void typedTextIsSentToTheFriend() throws Exception {
        SingleChatActivity chat = openChat("friend-1");
        int before = shown(chat).getCount();
        chat.contentEditTxt.setText("你好");
        chat.findViewById(R.id.sendBtn).performClick();
        // The new message is appended, so it is the item at the old count. With 3 rows before, it
        // becomes row 3 of 4.
        assertEquals(before + 1, shown(chat).getCount());
        EaseMessageObject sent = (EaseMessageObject) shown(chat).getItem(before);
        assertEquals("你好", sent.getTxt());
        assertEquals("friend-1", sent.getUser_id());
        // A successful send clears the input box.
        assertEquals("", chat.contentEditTxt.getText().toString());
        // The screen marks the message "2" (sent) once the chat service reports it delivered.
        app.waitFor(() -> "2".equals(sent.getStatus()), 5000);
    }

    @Test
    public void blankTextIsNotSent() throws Exception {
        SingleChatActivity chat = openChat("friend-2");
        int before = shown(chat).getCount();
        // Whitespace alone counts as blank. The wait gives any posted send a chance to run before
        // the count is compared.
        chat.contentEditTxt.setText("   ");
        chat.findViewById(R.id.sendBtn).performClick();
        app.waitFor(() -> true, 0);
        assertEquals(before, shown(chat).getCount());
    }

    @Test
    public void noUnreadTipShowsWhenAChatOpens() throws Exception {
        SingleChatActivity chat = openChat("friend-2");
        // Any state other than VISIBLE passes, so both GONE and INVISIBLE count as hidden.
        assertNotEquals(View.VISIBLE, chat.findViewById(R.id.imUnReadMsgTipLinlay).getVisibility());
    }

    @Test
    public void aMessageFromAnEarlierYearShowsItsDate() throws Exception {
        Calendar sent = Calendar.getInstance();
        // Four years back keeps the month and day, a leap day included.
        sent.add(Calendar.YEAR, -4);
        // A timestamp from an earlier year, passed as its milliseconds in a string, is expected in
        // the full year-month-day hour:minute form of the default locale and time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(sent.getTime()),
                EaseUtils.getTimestampString(String.valueOf(sent.getTimeInMillis())));
    }
}

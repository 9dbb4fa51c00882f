/*
 * Sends the push library's ACTION_PUSH_MESSAGE broadcast to the app's own package, with the JSON
 * message in the "content" extra. It idles the main looper so the registered receiver runs, then
 * reads every notification posted. A recording XgPushCallback is added to IXGPushMessageReceiver's
 * static callbacks list before each test and removed after it. The JSON field "t" decides which
 * callbacks fire and whether a notification is posted.
 */
package com.hs.yjseller.xgpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.utils.NotificationTransferActivity;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Push: the XG broadcast reaches IXGPushMessageReceiver, which tells the screens in front and posts a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private AppHarness app;
    /**
     * Holds callback names in the order the receiver calls them.
     */
    private final List<String> heard = new ArrayList<String>();
    /**
     * Each method records one fixed name, so a test can assert both which callbacks fired and in
     * what order.
     */
    private final XgPushCallback screen = new XgPushCallback() {
        public void new_message() { heard.add("message"); }
        public void new_vshop() { heard.add("vshop"); }
        public void new_goods() { heard.add("goods"); }
        public void new_cash() { heard.add("cash"); }
        public void new_college() { heard.add("college"); }
        public void new_order() { heard.add("order"); }
        public void new_daily() { heard.add("daily"); }
        public void new_subscription() { heard.add("subscription"); }
        public void globalBuy() { heard.add("globalBuy"); }
    };

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        // The callbacks list is static and outlives the test, which is why tearDown removes this
        // callback again.
        IXGPushMessageReceiver.callbacks.add(screen);
    }

    @After
    public void tearDown() throws Exception {
        IXGPushMessageReceiver.callbacks.remove(screen);
        app.stop();
    }

    private List<Notification> push(String content) {
        Application context = RuntimeEnvironment.getApplication();
        // setPackage makes the broadcast explicit to this app's receiver.
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .setPackage(context.getPackageName()).putExtra("content", content));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns every notification posted so far, not only those from this push.
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void orderPushTellsTheScreensAndPostsItsText() {
        // Type "1" is expected to post one notification whose text is the "c" field.
        List<Notification> shown = push("{\"t\":\"1\",\"c\":\"您有一笔新订单\"}");
        assertEquals(1, shown.size());
        assertEquals("您有一笔新订单", shadowOf(shown.get(0)).getContentText().toString());
        // The order callback fires before the message callback.
        assertEquals("[order, message]", heard.toString());
    }

    @Test
    public void tappingThePushOpensItsPage() {
        // "s" holds a segue as a JSON string escaped inside the outer JSON; type "9" fires only
        // the message callback.
        List<Notification> shown = push("{\"t\":\"9\",\"c\":\"看看\",\"s\":\"{\\\"dest\\\":\\\"GoodsDetailActivity\\\"}\"}");
        assertEquals(1, shown.size());
        assertEquals("[message]", heard.toString());
        // contentIntent is a PendingIntent; its shadow returns the Intent it wraps.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationTransferActivity.class.getName(), open.getComponent().getClassName());
        // The segue parsed from "s" travels as a serializable extra to
        // NotificationTransferActivity.
        GlobalPageSegue segue = (GlobalPageSegue) open.getSerializableExtra(NotificationTransferActivity.GLOBAL_SEGUE);
        assertEquals("GoodsDetailActivity", segue.getDest());
    }

    @Test
    public void silentAndUnreadablePushesShowNothing() {
        // Type "100" with an "n" field, a non-numeric type and text that is not JSON each post
        // nothing, fire no callback and throw nothing out of the receiver.
        assertTrue(push("{\"t\":\"100\",\"n\":\"3\"}").isEmpty());
        assertTrue(push("{\"t\":\"x\",\"c\":\"?\"}").isEmpty());
        assertTrue(push("not json").isEmpty());
        assertTrue(heard.isEmpty());
    }
}

/*
 * Runs ContactsSyncService directly through Robolectric and listens through a registered
 * SyncHandler that records "success" or "failure". The server answers /user/tourl with one
 * contact, which the test reads back through ContactsOperation and the contacts screen. It also
 * checks that a second sync sends the stored updateTime. Without an answer the fetch reports
 * failure, and without sign-in no contact request is made.
 */
package com.hs.yjseller.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.easemob.group.PersonalInfoActivity;
import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.entities.ContactsObjectV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.ApiStandIn;

/** Contacts: ContactsSyncService fetches the shop's contacts, stores them, tells the screens, and next time asks only for newer changes. */
@RunWith(RobolectricTestRunner.class)
public class ContactsSyncTest {

    private AppHarness app;
    /**
     * Outcomes in the order the service reported them; toString gives, for example, "[success]".
     */
    private final List<String> heard = new ArrayList<String>();
    /**
     * Registered in setUp and unregistered in tearDown, since registration is static and would
     * otherwise carry into the next test.
     */
    private final ContactsSyncService.SyncHandler screen = new ContactsSyncService.SyncHandler() {
        public void onContactsSuccess() { heard.add("success"); }
        public void onContactsFailure() { heard.add("failure"); }
        public void onNewPartnerNumb(int newPartnerNum) { }
        public void onApplyPartnerStatistics(int count) { }
    };

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        ContactsSyncService.registerSyncHandler(screen);
    }

    @After
    public void tearDown() throws Exception {
        ContactsSyncService.unRegisterSyncHandler(screen);
        app.stop();
    }

    private List<ApiStandIn.Request> contactRequests() {
        List<ApiStandIn.Request> found = new ArrayList<ApiStandIn.Request>();
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains("/user/tourl") && r.body.contains("9999")) {
                found.add(r);
            }
        }
        return found;
    }

    private void sync() throws Exception {
        // Counting first makes the wait end on this sync's own report and not on an earlier one.
        int before = heard.size();
        // startCommand with flags 0 and startId 1 runs the service's start command directly.
        Robolectric.buildService(ContactsSyncService.class).create().startCommand(0, 1);
        app.waitFor(() -> heard.size() > before, 10000);
    }

    @Test
    public void syncStoresTheFriendsAndNextAsksOnlyForNewer() throws Exception {
        app.signIn();
        app.api.answer("/user/tourl", "{\"code\":{\"errcode\":0,\"errmsg\":\"\"},\"data\":{\"items\":["
                + "{\"shopId\":\"3001\",\"imucUid\":\"u-a\",\"name\":\"阿甲\",\"relationType\":\"0\",\"flag\":\"0\",\"updateTime\":\"1700000000\"}]}}");
        sync();
        assertEquals("[success]", heard.toString());
        List<ContactsObjectV3> friends = new ContactsOperation().getFriendsList(0, 10);
        assertEquals(1, friends.size());
        assertEquals("阿甲", friends.get(0).getName());
        assertEquals("u-a", friends.get(0).getImucUid());

        sync();
        List<ApiStandIn.Request> asked = contactRequests();
        assertEquals(2, asked.size());
        // The first request carries no stored time; the second must carry 1700000000, the
        // updateTime of the stored contact.
        assertFalse(asked.get(0).body, asked.get(0).body.contains("1700000000"));
        assertTrue(asked.get(1).body, asked.get(1).body.contains("1700000000"));
    }

    @Test
    public void syncedFriendIsListedAndOpensTheirProfile() throws Exception {
        app.signIn();
        app.api.answer("/user/tourl", "{\"code\":{\"errcode\":0,\"errmsg\":\"\"},\"data\":{\"items\":["
                + "{\"shopId\":\"3001\",\"imucUid\":\"u-a\",\"name\":\"阿甲\",\"relationType\":\"0\",\"flag\":\"0\",\"updateTime\":\"1\"}]}}");
        sync();
        ContactsActivity_3_0 screen = Robolectric.buildActivity(ContactsActivity_3_0.class).setup().get();
        // Typed as BaseContactsActivity to reach its adapter and main_listview fields.
        BaseContactsActivity<?> contacts = screen;
        app.waitFor(() -> contacts.adapter.getDataList().size() == 1, 10000);
        assertEquals("阿甲", ((ContactsObjectV3) contacts.adapter.getDataList().get(0)).getName());
        // Position 1 opens the only contact, whose shopId 3001 must reach the profile as "shopid".
        contacts.main_listview.performItemClick(null, 1, 1);
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("3001", profile.getExtras().getString("shopid"));
    }

    @Test
    public void failedFetchIsReported() throws Exception {
        app.signIn();
        // No answer is set for /user/tourl, so the fetch fails and the handler hears failure.
        sync();
        assertEquals("[failure]", heard.toString());
    }

    @Test
    public void nothingIsFetchedWhenSignedOut() throws Exception {
        Robolectric.buildService(ContactsSyncService.class).create().startCommand(0, 1);
        // There is nothing to wait for, so the test sleeps and then flushes pending work to give a
        // request time to appear before asserting none did.
        Thread.sleep(300);
        app.waitFor(() -> true, 0);
        assertTrue(contactRequests().isEmpty());
        assertTrue(heard.isEmpty());
    }
}

/*
 * Tests the bank card manager screen under Robolectric. Each test uses a signed-in harness whose
 * API answers are scripted per path before the activity is built. Every test goes through open,
 * which scripts the payment-password check and the card list, builds the activity and waits until
 * the add button is clickable, exactly one list request has been made, and either the empty layout
 * shows or the list has an adapter. Tests then click, read the intents the shadow recorded and
 * feed results back with receiveResult. They count list requests to tell whether a result caused a
 * reload.
 */
package com.wellatra.indiana.icenter.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.yjseller.entities.BankCard;
import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Bank cards: the cash account in the header, other cards in rows, each change behind the payment password. */
@RunWith(RobolectricTestRunner.class)
public class IndBankCardManagerTest {

    /**
     * Path suffix that open scripts and listRequests counts. Requests are matched with endsWith,
     * so any prefix the client adds to the path still counts.
     */
    private static final String LIST = "/v2/account/getBindBankCardList";
    /**
     * The card flagged as the cash account. The first test expects its account masked down to the
     * last four digits, 7890, in the list header.
     */
    private static final String CASH = "{\"card_id\":\"c1\",\"bank_name\":\"ICBC\",\"card_type_name\":\"储蓄卡\","
            + "\"account\":\"6222021234567890\",\"type\":\"0\",\"is_cash_account\":\"1\"}";
    /**
     * A card that is not the cash account, expected as adapter item 1, right after the header.
     */
    private static final String OTHER = "{\"card_id\":\"c2\",\"bank_name\":\"CMB\",\"card_type_name\":\"储蓄卡\","
            + "\"account\":\"6225880011112222\",\"type\":\"0\",\"is_cash_account\":\"0\"}";

    private IndAppHarness app;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh harness, so scripted answers and recorded requests do not carry
        // over from one test to the next. tearDown stops it.
        app = new IndAppHarness();
        app.signIn(Robolectric.buildActivity(IndianaMainLoginActivity.class).setup().get());
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Counts recorded requests to the card list path. The tests use this to tell a reload (the
     * count reaches 2) from a change made only on screen (the count stays at 1).
     */
    private long listRequests() {
        return app.api.requests().stream().filter(r -> r.path.endsWith(LIST)).count();
    }

    private IndBankCardManagerActivity open(String hasPassword, String cards) throws Exception {
        // The data field is whatever string is passed in. Tests pass "1" when a password is set
        // and "0" when it is not, and this decides which password page the add button asks for
        // later.
        app.api.answer("/v2/account/hasPaymentPassword", "{\"code\":0,\"message\":\"\",\"data\":\"" + hasPassword + "\"}");
        app.api.answer(LIST, "{\"code\":0,\"message\":\"\",\"data\":[" + cards + "]}");
        IndBankCardManagerActivity manager = Robolectric.buildActivity(IndBankCardManagerActivity.class).setup().get();
        // Waiting for exactly one list request, not at least one, means the wait fails if the
        // screen loads the list twice at start. An empty cards string gives an empty data array,
        // so the empty layout is awaited instead of an adapter.
        app.waitFor(() -> manager.findViewById(R.id.append_btn).isClickable() && listRequests() == 1
                && (cards.isEmpty() ? manager.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE
                : ((ListView) manager.findViewById(R.id.bank_list)).getAdapter() != null), 10000);
        return manager;
    }

    @Test
    public void cashAccountHeadsTheListAndAddingACardGoesThroughThePassword() throws Exception {
        IndBankCardManagerActivity manager = open("1", CASH + "," + OTHER);
        ListView list = (ListView) manager.findViewById(R.id.bank_list);

        // Two cards come back but the count is 2: the header plus the other card. The cash card
        // sits only in the header and is not repeated as a row.
        assertEquals("one header and the other card", 2, list.getAdapter().getCount());
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("**** **** **** 7890", ((TextView) header.findViewById(R.id.cardNum)).getText().toString());
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("c2", ((BankCard) list.getAdapter().getItem(1)).getCard_id());
        assertEquals(manager.getString(R.string.swap_bankcard), ((Button) manager.findViewById(R.id.create_swap_btn)).getText());

        // With a password set, adding a card first asks for it (page 0), then opens the add screen with it.
        manager.findViewById(R.id.append_btn).performClick();
        Intent password = shadowOf(manager).getNextStartedActivity();
        assertEquals(IndPayPasswordSettingActivity.class.getName(), password.getComponent().getClassName());
        assertEquals(0, password.getIntExtra("pageIndex", -1));
        // Returning RESULT_OK with a paymentPassword extra is what makes the manager start the add
        // screen next. That same value must arrive on the add screen's intent.
        shadowOf(manager).receiveResult(password, Activity.RESULT_OK, new Intent().putExtra("paymentPassword", "123456"));
        Intent append = shadowOf(manager).getNextStartedActivity();
        assertEquals(IndAppendBankCardActivity.class.getName(), append.getComponent().getClassName());
        assertEquals("123456", append.getStringExtra("paymentPassword"));

        // The added card comes back: the list is asked for again.
        shadowOf(manager).receiveResult(append, Activity.RESULT_OK, new Intent().putExtra("payMethod", "x"));
        // Only a second list request proves that the added card caused a reload. The test passes
        // once that request is seen within the wait.
        app.waitFor(() -> listRequests() == 2, 10000);
    }

    @Test
    public void cardDeletedOnItsDetailScreenLeavesTheList() throws Exception {
        IndBankCardManagerActivity manager = open("1", CASH + "," + OTHER);
        ListView list = (ListView) manager.findViewById(R.id.bank_list);

        // Position 1 is the other card, because position 0 is the header.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(manager).getNextStartedActivity();
        assertEquals(IndBankCardDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The deleted card is rebuilt from the same JSON, so its card_id c2 matches the row on
        // screen.
        BankCard deleted = new Gson().fromJson(OTHER, BankCard.class);
        shadowOf(manager).receiveResult(detail, Activity.RESULT_OK,
                new Intent().putExtra("action", "delete").putExtra("bankCard", deleted));

        // The delete result removes the card on screen only. The count falls to 1 and listRequests
        // stays at 1, so no reload is made.
        assertEquals("only the header is left", 1, list.getAdapter().getCount());
        assertEquals(1, listRequests());
    }

    @Test
    public void headerIsHiddenWhenTheReloadedListHasNoCashAccount() throws Exception {
        IndBankCardManagerActivity manager = open("1", CASH + "," + OTHER);
        ListView list = (ListView) manager.findViewById(R.id.bank_list);
        // Kept so the test can detect when the reload installs a new adapter instead of keeping
        // this one.
        Object before = list.getAdapter();

        // The cash account was swapped away on the detail screen: the list comes back without it.
        app.api.answer(LIST, "{\"code\":0,\"message\":\"\",\"data\":[" + OTHER + "]}");
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(manager).getNextStartedActivity();
        shadowOf(manager).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("action", "swap"));
        // Both conditions are needed, because the second request can be seen before its reply has
        // rebuilt the adapter.
        app.waitFor(() -> listRequests() == 2 && list.getAdapter() != before, 10000);

        // Position 0 is still the header slot. With no cash account it is hidden as GONE rather
        // than removed.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).getVisibility());
    }

    @Test
    public void withoutCardsAndPasswordTheEmptyViewShowsAndAddingSetsAPasswordFirst() throws Exception {
        // No password and no cards: the list is hidden and the button shows the create text
        // instead of the swap text.
        IndBankCardManagerActivity manager = open("0", "");
        assertEquals(View.GONE, manager.findViewById(R.id.bank_list).getVisibility());
        assertEquals(manager.getString(R.string.create_bankcard), ((Button) manager.findViewById(R.id.create_swap_btn)).getText());

        manager.findViewById(R.id.append_btn).performClick();
        Intent password = shadowOf(manager).getNextStartedActivity();
        // Page index 1 is asked for here, against 0 when a password already exists.
        assertEquals(1, password.getIntExtra("pageIndex", -1));
        // Leaving the password screen without a password opens nothing.
        shadowOf(manager).receiveResult(password, Activity.RESULT_CANCELED, new Intent());
        // A RESULT_CANCELED result leaves no further activity started.
        assertNull(shadowOf(manager).getNextStartedActivity());
    }
}

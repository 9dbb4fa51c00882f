/*
 * Robolectric tests for the bank card screens of the personal centre: the card manager, the
 * chooser, adding a card, binding a branch-bank withdrawal card, unbinding, and the payment
 * password screens under ChargeManageActivity. setUp signs in, answers the card list with C1
 * (is_cash_account 1) and C2 (0), and reports that a payment password exists. Steps that need the
 * payment password are answered directly with receiveResult and a paymentPassword extra. Results
 * sent back to the manager go through delivered, which parcels the Intent before the manager
 * receives it. body, rows, startedFrom, type and boxes read the recorded requests and the screens'
 * views.
 */
package com.hs.yjseller.icenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.icenter.bank.AppendBankCardActivity;
import com.hs.yjseller.icenter.bank.BankCardDetailActivity;
import com.hs.yjseller.icenter.bank.BankCardManagerActivity;
import com.hs.yjseller.icenter.bank.ChooseBankCardActivity;
import com.hs.yjseller.icenter.settings.PasswordEditActivity_;
import com.hs.yjseller.icenter.settings.PasswordForgetActivity_;
import com.hs.yjseller.icenter.settings.PasswordSettingActivity_;
import com.hs.yjseller.ordermanager.ViewFinder;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.hs.yjseller.view.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

import backend.ApiStandIn;

/** Bank cards in the personal centre: the withdrawal account on top, the other cards below, unbinding one, payment management. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    /**
     * C1 is the withdrawal account and C2 an ordinary card; the manager shows C1 apart and lists
     * only C2. The add test extends this string by replacing its closing ]}.
     */
    private static final String CARDS = "{\"code\":0,\"message\":\"\",\"data\":["
            + "{\"card_id\":\"C1\",\"bank_name\":\"招商银行\",\"account\":\"6225880012345678\",\"is_cash_account\":\"1\",\"type\":\"0\"},"
            + "{\"card_id\":\"C2\",\"bank_name\":\"工商银行\",\"account\":\"6222020087654321\",\"is_cash_account\":\"0\",\"type\":\"0\"}]}";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        app.api.answer("/v2/account/getBindBankCardList", CARDS);
        // data "1" stands for a password that is already set;
        // paymentManagementRowsOpenThePasswordScreens later switches it to "0".
        app.api.answer("/v2/account/hasPaymentPassword", "{\"code\":0,\"message\":\"\",\"data\":\"1\"}");
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Returns the body of the first request, in requests() order, whose path contains path, or
     * null when none matches.
     */
    private String body(String path) {
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains(path)) {
                return r.body;
            }
        }
        return null;
    }

    private static ListAdapter rows(BankCardManagerActivity m) {
        return ((SwipeMenuListView) m.findViewById(R.id.bank_list)).getBaseAdapter();
    }

    /** The result as another activity receives it: Android parcels the Intent on the way. */
    private static Intent delivered(Intent result) {
        // Writes the Intent into a fresh Parcel, rewinds to position 0 so reading starts at the
        // first byte written, and builds a new Intent from it; extras that cannot survive
        // parcelling fail here, as they would on a real delivery.
        Parcel p = Parcel.obtain();
        try {
            result.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            // recycle in finally returns the Parcel even when unparcelling throws; the rebuilt
            // Intent no longer needs it.
            p.recycle();
        }
    }

    private BankCardManagerActivity openCards() throws Exception {
        BankCardManagerActivity m = Robolectric.buildActivity(BankCardManagerActivity.class).setup().get();
        // The tests tap append_btn or read rows only after both conditions hold.
        app.waitFor(() -> rows(m) != null && m.findViewById(R.id.append_btn).isClickable(), 10000);
        return m;
    }

    @Test
    public void withdrawalAccountIsShownOnTopAndTheOtherCardsBelow() throws Exception {
        BankCardManagerActivity m = openCards();
        // The list request body must contain 1001.
        assertTrue(body("/v2/account/getBindBankCardList").contains("1001"));
        // Only C2 is a list row; C1, the cash account, is shown above the list instead.
        assertEquals(1, rows(m).getCount());
        assertEquals("C2", ((BankCard) rows(m).getItem(0)).getCard_id());
        TextView cardNum = (TextView) m.findViewById(R.id.cardNum);
        // Only the last four digits of C1's account 6225880012345678 are shown, after three masked
        // groups.
        assertEquals("**** **** **** 5678", cardNum.getText().toString());
        // With a withdrawal account present, the button reads swap_bankcard.
        assertEquals(m.getString(R.string.swap_bankcard),
                ((TextView) m.findViewById(R.id.create_swap_btn)).getText().toString());
    }

    @Test
    public void chooserListsTheCardsItIsOpenedWith() throws Exception {
        // One card is handed to the chooser through its starter; nothing in this test comes from
        // the API.
        BankCard card = new BankCard();
        card.setBank_name("招商银行");
        card.setAccount("6225880012345678");
        ArrayList<BankCard> cards = new ArrayList<>();
        cards.add(card);
        Activity host = Robolectric.setupActivity(Activity.class);
        ChooseBankCardActivity.startActivity(host, cards);
        ChooseBankCardActivity choose = app.follow(host);
        ListView list = (ListView) choose.findViewById(R.id.bank_list);
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView builds row 0 directly, without laying out the list.
        TextView cardNum = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.cardNum);
        assertEquals("**** **** **** 5678", cardNum.getText().toString());
    }

    @Test
    public void cardIsAddedAfterThePaymentPasswordAndTheListReloads() throws Exception {
        // Card lookup reply that names the bank and card type for the number entered in step 1.
        app.api.answer("/v2/account/getBankCard", "{\"code\":0,\"message\":\"\",\"data\":{\"bank_name\":\"建设银行\","
                + "\"card_type_name\":\"储蓄卡\",\"card_type\":\"0\",\"card_no\":\"6217000011112222\"}}");
        app.api.answer("/v2/account/sendBankCardCode", "{\"code\":0,\"message\":\"\",\"data\":\"\"}");
        app.api.answer("/v2/account/addBindBankCard", "{\"code\":0,\"message\":\"\",\"data\":{\"card_id\":\"C3\"}}");
        BankCardManagerActivity m = openCards();
        m.findViewById(R.id.append_btn).performClick();
        // get rather than peek removes the password request from the queue; it is answered
        // directly, so follow never opens the password screen.
        Intent toPassword = shadowOf(m).getNextStartedActivityForResult().intent;
        // pageIndex 0 is the value asserted on every password request in these tests.
        assertEquals(0, toPassword.getIntExtra("pageIndex", -1));
        // Answering RESULT_OK with paymentPassword 135790 starts the add screen; the same password
        // must later appear in the addBindBankCard body.
        shadowOf(m).receiveResult(toPassword, Activity.RESULT_OK, new Intent().putExtra("paymentPassword", "135790"));
        // Peeked, so toAppend stays available both for follow and for the later receiveResult.
        Intent toAppend = shadowOf(m).peekNextStartedActivity();
        AppendBankCardActivity append = app.follow(m);

        ((TextView) append.findViewById(R.id.bankCardNoEditTxt)).setText("6217000011112222");
        // nextBtn in step 1 sends the number for lookup; step2 becomes visible with the bank name
        // from that reply.
        append.findViewById(R.id.nextBtn).performClick();
        app.waitFor(() -> append.findViewById(R.id.step2).getVisibility() == View.VISIBLE, 10000);
        assertEquals("建设银行", ((TextView) append.findViewById(R.id.bankNameTxtView)).getText().toString());
        ((TextView) append.findViewById(R.id.cardHolderEditTxt)).setText("张三");
        ((TextView) append.findViewById(R.id.idEditTxt)).setText("330106199001011234");
        ((TextView) append.findViewById(R.id.phoneNumEditTxt)).setText("13800138000");
        append.findViewById(R.id.sendCodeBtn).performClick();
        // The code is typed only after sendBankCardCode has been requested.
        app.waitFor(() -> app.requested("/v2/account/sendBankCardCode"), 10000);
        ((TextView) append.findViewById(R.id.codeEditTxt)).setText("8642");
        ((CheckBox) append.findViewById(R.id.termCheckBox)).setChecked(true);
        // With every field, the code and the terms box filled in, nextBtn must be enabled.
        assertTrue(append.findViewById(R.id.nextBtn).isEnabled());
        append.findViewById(R.id.nextBtn).performClick();
        app.waitFor(append::isFinishing, 10000);
        String sent = body("/v2/account/addBindBankCard");
        // The add request carries the card number, code 8642, payment password 135790 and the
        // holder's name.
        assertTrue(sent, sent.contains("6217000011112222") && sent.contains("8642") && sent.contains("135790")
                && sent.contains("张三"));

        // New list reply: String.replace swaps every ]}, and CARDS has exactly one, at its end, so
        // C3 is appended to the data array.
        app.api.answer("/v2/account/getBindBankCardList", CARDS.replace("]}", ",{\"card_id\":\"C3\",\"bank_name\":\"建设银行\","
                + "\"account\":\"6217000011112222\",\"is_cash_account\":\"0\",\"type\":\"0\"}]}"));
        // The append screen's result reaches the manager only through delivered, after which the
        // manager loads the list again.
        shadowOf(m).receiveResult(toAppend, shadowOf(append).getResultCode(), delivered(shadowOf(append).getResultIntent()));
        // Waits for two rows, C2 and C3; C1 still stays out of the rows, so C3 sits at index 1.
        app.waitFor(() -> rows(m).getCount() == 2, 10000);
        assertEquals("C3", ((BankCard) rows(m).getItem(1)).getCard_id());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void branchBankAccountTakesTheProvinceAndCityPickedOnTheWheels() throws Exception {
        // An empty card list, so the manager shows emptyLayout and create_swap_btn binds a first
        // withdrawal card.
        app.api.answer("/v2/account/getBindBankCardList", "{\"code\":0,\"message\":\"\",\"data\":[]}");
        app.api.answer("/account/getWithdrawList", "{\"code\":0,\"message\":\"\",\"data\":{\"list\":["
                + "{\"cfg_type\":\"bank\",\"cfg_name\":\"银行卡\",\"enable\":\"1\"}]}}");
        // The only bank offered, marked needBranch true, so the province, city and branch fields
        // are filled in below.
        app.api.answer("/info/bankList", "{\"code\":0,\"message\":\"\",\"data\":{\"datalist\":["
                + "{\"bank_title\":\"招商银行\",\"needBranch\":true}]}}");
        app.api.answer("/v2/account/addWithdrawBankCard", "{\"code\":0,\"message\":\"\",\"data\":\"\"}");
        BankCardManagerActivity m = Robolectric.buildActivity(BankCardManagerActivity.class).setup().get();
        // openCards is not used: with no cards, the ready state is emptyLayout shown and
        // create_swap_btn clickable.
        app.waitFor(() -> m.findViewById(R.id.emptyLayout).isShown() && m.findViewById(R.id.create_swap_btn).isClickable(), 10000);
        m.findViewById(R.id.create_swap_btn).performClick();
        Intent toPassword = shadowOf(m).getNextStartedActivityForResult().intent;
        shadowOf(m).receiveResult(toPassword, Activity.RESULT_OK, new Intent().putExtra("paymentPassword", "135790"));
        BindBankCardActivity bind = app.follow(m);
        WheelView banks = (WheelView) bind.findViewById(R.id.bankCardWheelView);
        app.waitFor(() -> banks.getAdapter() != null, 10000);
        // hiddenIssuerView opens the bank wheel; the same bottomOkBtn confirms each wheel panel in
        // turn.
        bind.findViewById(R.id.hiddenIssuerView).performClick();
        app.turn(banks, "招商银行");
        bind.findViewById(R.id.bottomOkBtn).performClick();
        // Each wheel panel slides for 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The region panel is opened only after the bank panel's 300 ms slide has run.
        bind.findViewById(R.id.hiddenProvincesView).performClick();
        app.turn((WheelView) bind.findViewById(R.id.provinceWheelView), "广东省");
        app.turn((WheelView) bind.findViewById(R.id.cityWheelView), "深圳市");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppHarness.screenshot(bind, "bank_branch_region_wheels");
        bind.findViewById(R.id.bottomOkBtn).performClick();
        // Province and city are joined by a comma with no space.
        assertEquals("广东省,深圳市", ((TextView) bind.findViewById(R.id.provincesEditTxt)).getText().toString());
        ((TextView) bind.findViewById(R.id.cardHolderEditTxt)).setText("张三");
        ((TextView) bind.findViewById(R.id.bankCardNoEditTxt)).setText("6225880012345678");
        ((TextView) bind.findViewById(R.id.branchNameEditTxt)).setText("科技园支行");
        bind.findViewById(R.id.saveBtn).performClick();
        app.waitFor(bind::isFinishing, 10000);
        String sent = body("/v2/account/addWithdrawBankCard");
        // The withdrawal card request joins province, city and branch name with commas.
        assertTrue(sent, sent.contains("广东省,深圳市,科技园支行"));
    }

    @Test
    public void unboundCardLeavesTheList() throws Exception {
        app.api.answer("/v2/account/deleteBindBankCard", "{\"code\":0,\"message\":\"\",\"data\":\"\"}");
        BankCardManagerActivity m = openCards();
        SwipeMenuListView list = (SwipeMenuListView) m.findViewById(R.id.bank_list);
        // Position 1 reaches C2 even though the adapter holds only C2, as the C2 in the delete
        // body confirms.
        shadowOf(list).performItemClick(1);
        // Peeked, so toDetail can later carry the detail screen's result back to the manager.
        Intent toDetail = shadowOf(m).peekNextStartedActivity();
        BankCardDetailActivity detail = app.follow(m);

        detail.findViewById(R.id.unbind_btn).performClick();
        // In this confirmation dialog, BUTTON_NEGATIVE is the button that goes on to the password
        // request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The password request starts after the dialog closes, so the test waits up to 5000 for it
        // before taking it.
        app.waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null, 5000);
        Intent toPassword = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(0, toPassword.getIntExtra("pageIndex", -1));
        shadowOf(detail).receiveResult(toPassword, Activity.RESULT_OK, new Intent().putExtra("paymentPassword", "135790"));
        app.waitFor(detail::isFinishing, 10000);
        String sent = body("/v2/account/deleteBindBankCard");
        // The delete request carries card id C2 and password 135790.
        assertTrue(sent, sent.contains("C2") && sent.contains("135790"));

        shadowOf(m).receiveResult(toDetail, shadowOf(detail).getResultCode(), delivered(shadowOf(detail).getResultIntent()));
        // Once the parcelled result reaches the manager, C2 is removed and no rows remain.
        assertEquals(0, rows(m).getCount());
    }

    private String startedFrom(Activity from) {
        // Takes the next for-result start off the queue and returns its class name; each call
        // consumes one, so successive calls check successive starts.
        return shadowOf(from).getNextStartedActivityForResult().intent.getComponent().getClassName();
    }

    @Test
    public void paymentManagementRowsOpenThePasswordScreens() throws Exception {
        BankCardManagerActivity m = openCards();
        m.findViewById(R.id.myRewardTxtView).performClick();
        ChargeManageActivity charge = app.follow(m);
        // The charge screen's risk info request is the sign that it has loaded; settle then lets
        // it finish before its rows are tapped.
        app.waitFor(() -> app.requested("/account/getRiskInfo"), 10000);
        app.settle();
        charge.findViewById(R.id.password_change).performClick();
        assertEquals(PasswordEditActivity_.class.getName(), startedFrom(charge));
        charge.findViewById(R.id.password_forget).performClick();
        assertEquals(PasswordForgetActivity_.class.getName(), startedFrom(charge));

        // Without a payment password the screen offers to set one.
        app.api.answer("/v2/account/hasPaymentPassword", "{\"code\":0,\"message\":\"\",\"data\":\"0\"}");
        // A second ChargeManageActivity opens from the same manager and now reads data "0".
        m.findViewById(R.id.myRewardTxtView).performClick();
        ChargeManageActivity unset = app.follow(m);
        // The test waits for layout_set to become visible, which shows the no-password reply has
        // been applied.
        app.waitFor(() -> unset.findViewById(R.id.layout_set).getVisibility() == View.VISIBLE, 10000);
        unset.findViewById(R.id.layout_set).performClick();
        assertEquals(PasswordSettingActivity_.class.getName(), startedFrom(unset));
    }

    /** Taps the digits on the screen's number pad, as shown. */
    private void type(Activity screen, String digits) throws Exception {
        // split("") yields one string per character, so "1234" taps 1, 2, 3 and 4; a digit the pad
        // does not show fails the assert instead of a null click.
        for (String digit : digits.split("")) {
            TextView key = ViewFinder.withText(screen.findViewById(R.id.customKeyBoardView), digit);
            assertNotNull("no key " + digit + " shown", key);
            key.performClick();
        }
        app.waitFor(() -> true, 0);
    }

    /** What the boxes of a split box show, each box laid out whole in its row. */
    private static String boxes(Activity screen, int id) {
        // The split box's first child is the row of boxes, and each box's text is appended in
        // child order.
        ViewGroup row = (ViewGroup) ((ViewGroup) screen.findViewById(id)).getChildAt(0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView box = (TextView) row.getChildAt(i);
            // Each box must have a width and end inside the row: a box whose right edge is 1100 in
            // a row 1080 wide fails.
            assertTrue("box " + i + " at " + box.getLeft() + ".." + box.getRight() + " in a row " + row.getWidth() + " wide",
                    box.getWidth() > 0 && box.getRight() <= row.getWidth());
            shown.append(box.getText());
        }
        return shown.toString();
    }

    @Test
    public void paymentPasswordScreensShowEachDigitTypedOnTheirPad() throws Exception {
        BankCardManagerActivity m = openCards();
        // The empty list is answered after the manager has loaded, so screens opened later that
        // ask for cards find none.
        app.api.answer("/v2/account/getBindBankCardList", "{\"code\":0,\"message\":\"\",\"data\":[]}");
        m.findViewById(R.id.myRewardTxtView).performClick();
        ChargeManageActivity charge = app.follow(m);
        app.waitFor(() -> app.requested("/account/getRiskInfo"), 10000);
        app.settle();
        charge.findViewById(R.id.password_change).performClick();
        Activity edit = app.follow(charge);
        type(edit, "11111");
        // Five digits typed show five dots, because the edit boxes mask each digit.
        assertEquals("●●●●●", boxes(edit, R.id.splitBoxEditTxt_input));

        // With no card and no known identity the reset takes the texted code, then the new password.
        charge.findViewById(R.id.password_forget).performClick();
        Activity forget = app.follow(charge);
        type(forget, "1234");
        // The texted code's boxes show the digits unmasked, unlike the password boxes.
        assertEquals("1234", boxes(forget, R.id.splitBoxEditTxt));
        // next opens the setting screen, whose boxes mask the new password.
        forget.findViewById(R.id.next).performClick();
        Activity setting = app.follow(forget);
        type(setting, "33333");
        // Five typed digits again appear as five dots in the setting screen's boxes.
        assertEquals("●●●●●", boxes(setting, R.id.splitBoxEditTxt_set));
    }
}

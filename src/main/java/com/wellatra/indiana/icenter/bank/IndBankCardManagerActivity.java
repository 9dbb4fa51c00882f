/*
 * Lists the user's bank cards and payment accounts, and starts the flows that add, create, swap or
 * delete them. On start it asks the server in parallel for the payment-password flag and for the
 * card list, and both replies come back through refreshUI. A cash account found first in the list
 * is moved out of it into a header row and kept as bindCard. Every change flow first opens the
 * password screen, then passes the returned password on to the screen or server call that does the
 * work. Finished flows reload the list or edit it in place.
 */
package com.wellatra.indiana.icenter.bank;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.indiana.adapter.BankCardListAdapter;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.BankCardRestUsage;
import com.wellatra.indiana.httpclient.PaymentPasswordRestUsage;
import com.wellatra.indiana.icenter.BindBankCardActivity;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.TextUtils;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenu;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuCreator;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuItem;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.wellatra.indiana.view.MoreDropDownView;

import java.util.List;

/**
 * Activity：银行卡列表页
 */

public class IndBankCardManagerActivity extends BaseActivity {

    /**
     * Same key the detail screen uses for its card extra, so the card it returns can be read here.
     */
    private static final String EXTRA_BANK_CARD = "bankCard";

    private Button backBtn;
    private TextView tv_title;
    private MoreDropDownView moreBtn;
    private LinearLayout emptyLayout;
    private SwipeMenuListView bank_listView;
    private Button appendBtn;
    private Button create_swapBtn;
    private View headerView;
    private BankCardListAdapter adapter;

    /**
     * Task ids that refreshUI uses to tell the replies apart.
     */
    private final int HAS_PAYMENT_PASSWORD_TASK_ID = 0;
    private final int GET_BANK_CARD_LIST_TASK_ID = 1;
    /**
     * Stays false until the password check answers. It decides whether the password screen is
     * started with 0 or 1.
     */
    private boolean hasPassword = false;
    private final String EXTRA_PAYMENT_PASSWORD = "paymentPassword";
    /**
     * Request codes come in pairs: 1001/1002 for adding a card, 1003/1004 for creating an account
     * and 1005/1006 for swapping. The first code of each pair waits for the password screen and
     * the second waits for the screen that does the work. 1007 starts a deletion, 1008 is the
     * delete task id and 1009 is the detail screen.
     */
    private final int REQUEST_CODE_APPEND_BANKCARD = 1001;
    private final int REQUEST_CODE_APPEND_BANKCARD_RESULT = 1002;
    private final int REQUEST_CODE_CREATE_ACCOUNT = 1003;
    private final int REQUEST_CODE_CREATE_ACCOUNT_RESULT = 1004;
    private final int REQUEST_CODE_SWAP_ACCOUNT = 1005;
    private final int REQUEST_CODE_SWAP_ACCOUNT_RESULT = 1006;
    private final int REQUEST_CODE_DELETE_BANKCARD = 1007;
    private final int DELETE_BANKCARD_TASK_ID = 1008;
    private final int REQUEST_CODE_WITHDRAW = 1009;

    /**
     * Card picked from the swipe menu. It is held until the password screen returns, so the delete
     * call knows which card_id to send and refreshUI knows which entry to remove.
     */
    private BankCard bankCard;
    private List<BankCard> bankCardList;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bankcard_manager_indiana;
    }

    @Override
    public void initUI() {
        initView();
        initTitleInfo();
        // The dialog is dismissed in refreshUI once requestCount reaches zero, that is after both
        // replies below.
        showProgressDialog();
        PaymentPasswordRestUsage.hasPaymentPassword(HAS_PAYMENT_PASSWORD_TASK_ID, getIdentification(), this);
        BankCardRestUsage.getBankCardList(GET_BANK_CARD_LIST_TASK_ID, getIdentification(), this);
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.backBtn);
        tv_title = (TextView) findViewById(R.id.titleTxtView);
        moreBtn = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        bank_listView = (SwipeMenuListView) findViewById(R.id.bank_list);
        appendBtn = (Button) findViewById(R.id.append_btn);
        create_swapBtn = (Button) findViewById(R.id.create_swap_btn);
        appendBtn.setOnClickListener(this);
        create_swapBtn.setOnClickListener(this);
        // Both buttons stay unclickable until the password check succeeds, so hasPassword is known
        // before any flow starts. If that check fails, they stay unclickable.
        appendBtn.setClickable(false);
        create_swapBtn.setClickable(false);
    }

    private void initTitleInfo() {
        tv_title.setText(getString(R.string.my_bankcard));
    }

    /**
     * Tapping the header opens the detail screen for the cash account held in bindCard.
     */
    private View.OnClickListener onBindBankCardOnClickListener = new View.OnClickListener() {

        public void onClick(View v) {

            IndBankCardDetailActivity.startActivityForResult(IndBankCardManagerActivity.this, REQUEST_CODE_WITHDRAW, hasPassword, bindCard);

        }
    };

    /**
     * Only a cash account fills the header. For any other first card, the header is hidden.
     */
    private void initCashLayout(BankCard bankCard) {
        if (bankCard != null&&bankCard.isCashAccount()) {
        	headerView.setVisibility(View.VISIBLE);
            headerView.setOnClickListener(onBindBankCardOnClickListener);
            if (!TextUtils.isEmpty(bankCard.getBank_logo())) {
                ImageLoaderUtil.display(this, bankCard.getBank_logo(), (ImageView) headerView.findViewById(R.id.logo_bankcad));
            }
            if (!TextUtils.isEmpty(bankCard.getBank_icon())) {
                ImageLoaderUtil.display(this, bankCard.getBank_icon(), (ImageView) headerView.findViewById(R.id.bankIconImageView));
            }
            String cardType = bankCard.getCard_type_name();
            if(cardType==null){
            	cardType = "";
            }
            ((TextView) headerView.findViewById(R.id.cardName)).setText(bankCard.getBank_name() + "    " + cardType);
            // Type "1" accounts show the full account string; other cards are masked by
            // spiltCardNum.
            if("1".equals(bankCard.getType())) {
                (((TextView) headerView.findViewById(R.id.cardNum))).setText(bankCard.getAccount());
            } else {
                (((TextView) headerView.findViewById(R.id.cardNum))).setText(spiltCardNum(bankCard.getAccount()));
            }
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps only the last four characters: "6222021234567890" becomes "**** **** **** 7890". Empty
     * or null input gives "".
     */
    private String spiltCardNum(String cardNum) {
        return TextUtils.isEmpty(cardNum)? "":"**** **** **** " + cardNum.substring(cardNum.length() - 4, cardNum.length());
    }

    private void initBankListView() {

        // The header is inflated and added only once, and later reloads reuse it so headers never
        // stack. It starts hidden until initCashLayout decides whether to show it.
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.adapter_bankcardlist_item, null);
            headerView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            headerView.setVisibility(View.GONE);
            bank_listView.addHeaderView(headerView);
        }

        // A new adapter is built on every load over the current bankCardList, from which any cash
        // account has already been removed.
        adapter = new BankCardListAdapter(this);
        adapter.setData(bankCardList);
        bank_listView.setAdapter(adapter);
        initSwipeMenu();
        bank_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                 @Override
                                                 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                     // Position 0 maps to index 0, and any later position
                                                     // p maps to p - 1 to step over the header row. For
                                                     // example, position 3 reads bankCardList.get(2).
                                                     int realpos = position == 0 ? position :position-1;
                                                     BankCard mBankCard = bankCardList.get(realpos);
                                                     IndBankCardDetailActivity.startActivityForResult(IndBankCardManagerActivity.this, REQUEST_CODE_WITHDRAW, hasPassword, mBankCard);
                                                 }
                                             }

        );


    }

    private void initSwipeMenu() {
        // The menu has a single red unbind item 90 dp wide, so index 0 in the click listener is
        // always that item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set title
                deleteItem.setTitle("解绑");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        bank_listView.setMenuCreator(creator);

        // listen for menu item clicks
        bank_listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swiped row's position picks the card to hold in bankCard before the confirm
                // dialog opens.
                switch (index) {
                    case 0:
                        bankCard = bankCardList.get(position);
                        D.show(IndBankCardManagerActivity.this, getString(R.string.tishi), "确定要删除银行卡？",
                                getString(R.string.queding), getString(R.string.quxiao), deleteBankCard);
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Confirm handler for deletion. Only a BUTTON_NEGATIVE press goes on to the password screen
     * under REQUEST_CODE_DELETE_BANKCARD.
     */
    private DialogInterface.OnClickListener deleteBankCard = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {

                if (hasPassword) {

                    IndPayPasswordSettingActivity.startActivityForResult(IndBankCardManagerActivity.this, 0, REQUEST_CODE_DELETE_BANKCARD);

                } else {

                    IndPayPasswordSettingActivity.startActivityForResult(IndBankCardManagerActivity.this, 1, REQUEST_CODE_DELETE_BANKCARD);

                }

            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Adding a card needs the password first; the add screen opens from onActivityResult.
        if (id == R.id.append_btn) {
            if (hasPassword) {

                IndPayPasswordSettingActivity.startActivityForResult(IndBankCardManagerActivity.this, 0, REQUEST_CODE_APPEND_BANKCARD);

            } else {

                IndPayPasswordSettingActivity.startActivityForResult(IndBankCardManagerActivity.this, 1, REQUEST_CODE_APPEND_BANKCARD);

            }
        } else if (id == R.id.create_swap_btn) {
            // hasBindBankCard, set by switchBindBankStatus, chooses swap over create; either way
            // the password screen comes first.
            if (hasBindBankCard) {
                if (hasPassword) {

                    IndPayPasswordSettingActivity.startActivityForResult(IndBankCardManagerActivity.this, 0, REQUEST_CODE_SWAP_ACCOUNT);

                } else {

                    IndPayPasswordSettingActivity.startActivityForResult(IndBankCardManagerActivity.this, 1, REQUEST_CODE_SWAP_ACCOUNT);

                }
            } else {
                if (hasPassword) {

                    IndPayPasswordSettingActivity.startActivityForResult(IndBankCardManagerActivity.this, 0, REQUEST_CODE_CREATE_ACCOUNT);

                } else {

                    IndPayPasswordSettingActivity.startActivityForResult(IndBankCardManagerActivity.this, 1, REQUEST_CODE_CREATE_ACCOUNT);

                }
            }
        }
    }

    /**
     * Counts the two replies started in initUI: the first reply takes it to 1 and the second to 0,
     * which dismisses the dialog. It is never reset, so every later reply drops it below zero and
     * dismisses the dialog at once.
     */
    private int requestCount = 2;

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        requestCount--;
        if (requestCount <= 0) {
            dismissProgressDialog();
        }
        switch (taskId) {
            case HAS_PAYMENT_PASSWORD_TASK_ID:
                if (msg.getIsSuccess()) {
                    String has = (String) msg.getObj();
                    // Only "0" means no password is set. Any other value, including null, sets
                    // hasPassword to true.
                    if ("0".equals(has)) {
                        hasPassword = false;
                    } else {
                        hasPassword = true;
                    }
                    appendBtn.setClickable(true);
                    create_swapBtn.setClickable(true);
                }
                break;
            case GET_BANK_CARD_LIST_TASK_ID:
                if (msg.getIsSuccess()) {
                    // On failure bankCardList keeps its previous value, so the branches below work
                    // on the last loaded list, or show the empty layout if none was ever loaded.
                    bankCardList = (List<BankCard>) msg.getObj();
                }
                if (bankCardList == null || bankCardList.isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    bank_listView.setVisibility(View.GONE);
                    switchBindBankStatus(false);

                } else {
                    emptyLayout.setVisibility(View.GONE);
                    bank_listView.setVisibility(View.VISIBLE);
                    // Only the first card is checked. If it is a cash account, it is kept as
                    // bindCard and removed from the list so it appears only in the header.
                    BankCard mBankCard = bankCardList.get(0);
                    if (mBankCard.isCashAccount()) {
                        bindCard = mBankCard;
                        bankCardList.remove(mBankCard);
                    }
                    switchBindBankStatus(mBankCard.isCashAccount());
                    // The list is set up before initCashLayout because the header view that
                    // initCashLayout fills is created here on the first load.
                    initBankListView();
                    initCashLayout(mBankCard);
                }

                break;
            case DELETE_BANKCARD_TASK_ID:
                if (msg.getIsSuccess()) {
                    // Removes the card held from the swipe menu and redraws; a failed delete
                    // leaves the list unchanged.
                    bankCardList.remove(bankCard);
                    adapter.notifyDataSetChanged();

                }
                break;
        }
    }

    /**
     * True when the last loaded list had a cash account first; it decides between the swap and
     * create flows.
     */
    private boolean hasBindBankCard;

    /**
     * Cash account taken from the top of the list. It is shown in the header and passed to the
     * bind screen when swapping.
     */
    private BankCard bindCard;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Each password result goes on only with a non-empty password; a null intent or an
            // empty password ends the flow with no message.
            case REQUEST_CODE_APPEND_BANKCARD:
                if (data != null) {
                    String password = data.getStringExtra(EXTRA_PAYMENT_PASSWORD);

                    if (!TextUtils.isEmpty(password)) {
                        IndAppendBankCardActivity.startActivityForResult(this, REQUEST_CODE_APPEND_BANKCARD_RESULT, password);
                    }
                }
                break;
            // Any returned intent triggers a list reload; the result code is not checked here.
            case REQUEST_CODE_APPEND_BANKCARD_RESULT:
                if (data != null) {
                    showProgressDialog();
                    BankCardRestUsage.getBankCardList(GET_BANK_CARD_LIST_TASK_ID, getIdentification(), this);
                }
                break;
            case REQUEST_CODE_CREATE_ACCOUNT:
                if (data != null) {
                    String password = data.getStringExtra(EXTRA_PAYMENT_PASSWORD);

                    if (!TextUtils.isEmpty(password)) {
                        // A null card tells the bind screen to create an account rather than swap
                        // one.
                        BindBankCardActivity.startActivityForResult(this, REQUEST_CODE_CREATE_ACCOUNT_RESULT, null, password);
                    }
                }
                break;
            case REQUEST_CODE_CREATE_ACCOUNT_RESULT:
                if (data != null) {
                    showProgressDialog();
                    BankCardRestUsage.getBankCardList(GET_BANK_CARD_LIST_TASK_ID, getIdentification(), this);
                }
                break;
            case REQUEST_CODE_SWAP_ACCOUNT:
                if (data != null) {
                    String password = data.getStringExtra(EXTRA_PAYMENT_PASSWORD);

                    if (!TextUtils.isEmpty(password)) {
                        BindBankCardActivity.startActivityForResult(this, REQUEST_CODE_SWAP_ACCOUNT_RESULT, bindCard, password);
                    }
                }
                break;
            case REQUEST_CODE_SWAP_ACCOUNT_RESULT:
                // A successful swap reruns initUI, which looks up the views again and reissues
                // both server requests.
                if (data != null && resultCode == RESULT_OK) {
                    BankCard bankCard = (BankCard) data.getSerializableExtra(EXTRA_BANK_CARD);
                    initUI();
                }
                break;
            case REQUEST_CODE_DELETE_BANKCARD:
                if (data != null) {
                    String password = data.getStringExtra(EXTRA_PAYMENT_PASSWORD);
                    // Uses the card held in bankCard when the swipe menu was used.
                    BankCardRestUsage.deleteBankCard(DELETE_BANKCARD_TASK_ID, getIdentification(), this, bankCard.getCard_id(), password);

                }
                break;
            // Result from the detail screen. Action "delete" removes the returned card from the
            // adapter's data. Any other action, such as "swap", reloads the list from the server.
            case REQUEST_CODE_WITHDRAW:
                if (data != null) {
                    String action = data.getStringExtra("action");
                    BankCard bankCard = (BankCard) data.getSerializableExtra(EXTRA_BANK_CARD);
                    if ("delete".equals(action)) {
                        adapter.getData().remove(bankCard);
                        adapter.notifyDataSetChanged();
                    } else {
                        showProgressDialog();
                        BankCardRestUsage.getBankCardList(GET_BANK_CARD_LIST_TASK_ID, getIdentification(), this);

                    }

                }
                break;
        }
    }

    /**
     * Sets the button label to swap or create and records the choice in hasBindBankCard for the
     * next click.
     */
    private void switchBindBankStatus(boolean isBind) {
        if (isBind) {
            create_swapBtn.setText(getString(R.string.swap_bankcard));
        } else {
            create_swapBtn.setText(getString(R.string.create_bankcard));
        }
        hasBindBankCard = isBind;
    }

    /**
     * Converts density-independent pixels to pixels: 90 dp on a screen with density 2.0 gives 180
     * px, and the fraction is truncated by the int cast.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

}

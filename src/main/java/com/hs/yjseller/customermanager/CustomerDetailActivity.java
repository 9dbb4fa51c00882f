/*
 * Shows one shop customer's details above a pull-to-refresh, swipe-menu list of that customer's
 * orders. A pull-down sets page_num back to 1 and asks for the customer detail; the detail's
 * success handler stores the parsed customer in shopUserObject, fills the header, and only then
 * asks for the order list, so each order request carries that customer's ids. A pull-up asks for
 * the next page using the same ids. page_num and shopUserObject are shared by both request paths
 * and both response handlers. Every response path ends the refresh and calls switchEmptyView.
 * Scroll callbacks move a floating copy of the menu bar and fade a tip text in and out.
 */
package com.hs.yjseller.customermanager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.CustomerDetailAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.GetOrderListObject;
import com.hs.yjseller.entities.GetShopUserObject;
import com.hs.yjseller.entities.OrderListItemObject;
import com.hs.yjseller.entities.ShopUserObject;
import com.hs.yjseller.holders.ShopUserHolder;
import com.hs.yjseller.httpclient.BaseRestUsage;
import com.hs.yjseller.httpclient.IJsonHttpResponseHandler;
import com.hs.yjseller.httpclient.ShopUserRestUsage;
import com.hs.yjseller.ordermanager.OrderInfoDetailActivity;
import com.hs.yjseller.utils.ClipBoardUtil;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.PhoneUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshSwipeMenuListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CustomerDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Intent extra key, written by startActivity and read back in onCreate.
     */
    private final static String EXTRA_GET_USER_ID = "user_id";
    /**
     * Starts as an empty object so that the first requestUserTotalSum can read getOpenid and
     * getYunjie_id before any detail has arrived; a successful detail response replaces it.
     */
    private ShopUserObject shopUserObject = new ShopUserObject();
    String user_id;
    private ShopUserHolder holder;
    /**
     * Page the next order request asks for. It is reset to 1 on a pull-down and raised by one
     * after each detail-success callback of the order request. Example: a pull-down loads page 1
     * and leaves 2; a pull-up loads page 2 and leaves 3.
     */
    private int page_num = 1;
    private RelativeLayout topReLay;
    private TextView orderTxtView;
    private RelativeLayout topHeaderLayout;
    private LinearLayout topPhoneLayout;
    private LinearLayout topAddressLayout;
    private PullToRefreshSwipeMenuListView pullToRefreshListView;
    private TextView tipsTxtView;
    private View menuLinLay;
    private View topView;
    private View topMenuLinLay;
    private View topEmptyViewRelay;
    private TextView orderHeaderTxtView;
    private CircleImageView headImg;
    private TextView userName;
    private TextView userPhone;
    private TextView userAddress;

    public static void startActivity(Context activity, String userId) {
        Intent it = new Intent(activity, CustomerDetailActivity.class);
        it.putExtra(EXTRA_GET_USER_ID, userId);
        activity.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_detail_layout);
        // May be null when the extra is missing; requestUserTotalSum treats null, empty or "0" as
        // no customer and ends the refresh without a request.
        user_id = getIntent().getStringExtra(EXTRA_GET_USER_ID);
        holder = ShopUserHolder.getHolder();
        // Must run before initListView, because initHeaderView calls setMode and addHeaderView on
        // pullToRefreshListView, which is found here.
        initView();
        initListView();
        pullToRefreshListView.setTopRefreshing();
    }

    public void initView() {
        topReLay = (RelativeLayout) findViewById(R.id.topReLay);
        menuLinLay = findViewById(R.id.menuLinLay);

        pullToRefreshListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.pullToRefreshListView);

        orderTxtView = (TextView) findViewById(R.id.orderTxtView);

        tipsTxtView = (TextView) findViewById(R.id.tipsTxtView);
    }

    private void initHeaderView() {
        // Both the empty block and its button start hidden; only switchEmptyView shows the block
        // again, and only when the adapter has no orders.
        topView = inflater.inflate(R.layout.customer_detail_top_layout, null);
        topEmptyViewRelay = topView.findViewById(R.id.topEmptyViewRelay);
        topEmptyViewRelay.setVisibility(View.GONE);
        topView.findViewById(R.id.emptyBtn).setVisibility(View.GONE);

        topMenuLinLay = topView.findViewById(R.id.topMenuLinLay);
        topHeaderLayout = (RelativeLayout) topView.findViewById(R.id.customer_detail_top_layout);
        topHeaderLayout.setOnLongClickListener(topHeaderLayoutClick);
        topPhoneLayout = (LinearLayout) topView.findViewById(R.id.customer_detail_top_mobile_layout);
        topPhoneLayout.setOnClickListener(topPhoneLayoutClick);
        topAddressLayout = (LinearLayout) topView.findViewById(R.id.customer_detail_top_address_layout);
        topAddressLayout.setOnClickListener(topAddressLayoutClick);
        userName = (TextView) topView.findViewById(R.id.customer_detail_top_name);
        userPhone = (TextView) topView.findViewById(R.id.customer_detail_top_mobile);
        userAddress = (TextView) topView.findViewById(R.id.customer_detail_top_address);
        headImg = (CircleImageView) topView.findViewById(R.id.customer_detail_top_headimage);
        orderHeaderTxtView = (TextView) topView.findViewById(R.id.orderHeaderTxtView);
        // BOTH turns on pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Needs topEmptyViewRelay, so it must stay after that field is assigned.
        initEmptyView();
        // Adapter rows follow this header. The item click handler below treats list positions 0
        // and 1 as non-order rows.
        pullToRefreshListView.getRefreshableView().addHeaderView(topView);
    }

    private void initListView() {
        initHeaderView();
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        pullToRefreshListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        pullToRefreshListView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        pullToRefreshListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        pullToRefreshListView.getRefreshableView().setAdapter(new CustomerDetailAdapter(this));
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // Setting page 1 here makes the order success handler clear the old rows before it
                // adds the new ones.
                page_num = 1;
                // The order list is not requested here; it follows from the detail success
                // handler, so its ids come from fresh customer data.
                requestUserTotalSum();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // Uses the current page_num and the ids already held in shopUserObject; the detail
                // is not reloaded.
                requestOrderList();
            }
        });
        pullToRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        showTipTxtViewAnim();
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Removing the pending hide first means that only the latest idle state
                        // schedules it, so every stop restarts the 1600 ms delay.
                        pullToRefreshListView.removeCallbacks(hiddenTipTxtViewAnimRunable);
                        pullToRefreshListView.postDelayed(hiddenTipTxtViewAnimRunable, 1600);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll callback so the floating menu follows the header while the
                // list moves.
                layoutTopMenuView();
            }
        });
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below 2 are header rows. Example: position 2 opens
                // getDataList().get(0), and position 5 opens get(3).
                if (position >= 2) {
                    CustomerDetailAdapter adapter = (CustomerDetailAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
                    // Request code 601 is the one onActivityResult checks before refreshing.
                    OrderInfoDetailActivity.startActivityForResult(CustomerDetailActivity.this,
                            601,
                            adapter.getDataList().get(position - 2).getOrder_no());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the order screen returned RESULT_OK with isStateChange true; any other
        // return keeps the current list.
        if (requestCode == 601
                && resultCode == RESULT_OK && data.getBooleanExtra("isStateChange", false)) {
            pullToRefreshListView.setTopRefreshing();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Called at the end of every request path. With no orders, it sizes the empty block to fill
     * the list below the address row. Example: a list 1200 px tall with the address bottom at 500
     * gives a height of 700.
     */
    private void switchEmptyView() {
        CustomerDetailAdapter adapter = (CustomerDetailAdapter) pullToRefreshListView.getRefreshableView()
                .getBaseAdapter();
        if (adapter.getCount() == 0) {
            topEmptyViewRelay.getLayoutParams().height = pullToRefreshListView.getHeight() - topAddressLayout.getBottom();
            topEmptyViewRelay.setVisibility(View.VISIBLE);
        } else {
            topEmptyViewRelay.setVisibility(View.GONE);
        }
    }

    private void initEmptyView() {
        TextView emptyTxtView = (TextView) topEmptyViewRelay.findViewById(R.id.emptyTxtView);
        emptyTxtView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.zw_icon3), null, null);
        emptyTxtView.setText("客户没有购买记录哦!");
    }

    private void layoutTopMenuView() {
        // Header top inside the list plus the menu's top inside the header; it turns negative once
        // the inline menu has scrolled above the list's top edge.
        int top = topView.getTop() + topMenuLinLay.getTop();
        // Example: header top -300 and menu top 250 give -50, so the floating copy shows and the
        // inline one hides. With a header top of 0, the result is 250 and the inline menu stays
        // visible.
        if (top < 0) {
            // 显示浮动的menuLinLay
            menuLinLay.setVisibility(View.VISIBLE);
            topMenuLinLay.setVisibility(View.INVISIBLE);
        } else {
            // 隐藏浮动的menuLinLay
            menuLinLay.setVisibility(View.INVISIBLE);
            topMenuLinLay.setVisibility(View.VISIBLE);
        }
        // A negative top is clamped to 0 and then offset by topReLay's height. Example: -50
        // becomes topReLay's height, pinning the floating menu just below it; 250 gives 250 plus
        // that height, tracking the inline menu while the floating one is hidden.
        top = Math.max(top, 0) + topReLay.getMeasuredHeight();
        menuLinLay.layout(0, top, menuLinLay.getMeasuredWidth(), top + menuLinLay.getMeasuredHeight());
    }

    private void showTipTxtViewAnim() {
        // A tag of "0" turns off both fade methods.
        if ("0".equals(tipsTxtView.getTag())) {
        } else {
            // Skips the fade when the tip is already fully shown, so repeated touch scrolls do not
            // restart it from 0.
            if (tipsTxtView.getVisibility() == View.VISIBLE && tipsTxtView.getAlpha() == 1) {
            } else {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tipsTxtView, "alpha", 0f, 1f);
                objectAnimator.setDuration(400);
                objectAnimator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Made visible at the start so the fade from 0 is seen even if the tip was
                        // INVISIBLE.
                        tipsTxtView.setVisibility(View.VISIBLE);
                    }
                });
                objectAnimator.start();
            }
        }
    }

    private Runnable hiddenTipTxtViewAnimRunable = new Runnable() {

        @Override
        public void run() {
            hiddenTipTxtViewAnim();
        }
    };

    private void hiddenTipTxtViewAnim() {
        if ("0".equals(tipsTxtView.getTag())) {
        } else {
            // Skips when the tip is already hidden and transparent, so an idle list does not fade
            // it again.
            if (tipsTxtView.getVisibility() == View.INVISIBLE && tipsTxtView.getAlpha() == 0) {
            } else {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tipsTxtView, "alpha", 1f, 0f);
                objectAnimator.setDuration(400);
                objectAnimator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        tipsTxtView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // INVISIBLE rather than GONE keeps the tip's space in the layout after it
                        // fades out.
                        tipsTxtView.setVisibility(View.INVISIBLE);
                    }
                });
                objectAnimator.start();
            }
        }
    }

    private IJsonHttpResponseHandler total_sum_iJsonHttpResponseHandler = new IJsonHttpResponseHandler(false) {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // On success the order list is requested next, and that request ends the refresh. On a
            // failed result the refresh ends here and no orders are requested.
            if (BaseRestUsage.isSuccess(response)) {
                L.d("sum -> response:" + response.toString());
                // requestOrderList reads getYunjie_id and getOpenid from this object, so it must
                // be assigned before that call.
                shopUserObject = holder.parseDetail(response);
                updateOrderInfo();
                requestOrderList();
            } else {
                pullToRefreshListView.onRefreshComplete();
                switchEmptyView();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (errorResponse != null) {
                L.d("sum -> response failure :" + errorResponse.toString());
            }
            pullToRefreshListView.onRefreshComplete();
            switchEmptyView();
        }
    };

    private void requestUserTotalSum() {
        // No customer id means nothing to load; the refresh still has to be ended, or the spinner
        // would stay.
        if (Util.isEmpty(user_id) || "0".equals(user_id)) {
            pullToRefreshListView.onRefreshComplete();
            switchEmptyView();
        } else {
            GetShopUserObject getShopUserObject = new GetShopUserObject();
            getShopUserObject.setShop_id(globalHolder.getUser().shop_id);
            getShopUserObject.setUser_id(user_id);
            // On the first load these come from the empty initial object; later loads reuse the
            // ids from the previous detail response.
            getShopUserObject.setOpen_id(shopUserObject.getOpenid());
            getShopUserObject.setYunjie_id(shopUserObject.getYunjie_id());
            ShopUserRestUsage.detail(this, getShopUserObject, total_sum_iJsonHttpResponseHandler);
        }
    }

    private IJsonHttpResponseHandler orderlist_iJsonHttpResponseHandler = new IJsonHttpResponseHandler(false) {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (BaseRestUsage.isSuccess(response)) {
                L.d("order -> response success :" + response.toString());
                CustomerDetailAdapter adapter = (CustomerDetailAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
                List<OrderListItemObject> orderListItemObjects = holder.parseOrderList(response);
                // A null or empty page leaves the adapter untouched. A pull-down that returns no
                // orders therefore keeps the old rows on screen.
                if (orderListItemObjects != null && orderListItemObjects.size() > 0) {
                    L.d("list size:" + orderListItemObjects.size() + "   " + orderListItemObjects.get(0).getGoods_title());
                    // Only page 1 replaces the rows; later pages are appended after them.
                    if (page_num == 1) {
                        adapter.getDataList().clear();
                    }
                    adapter.getDataList().addAll(orderListItemObjects);
                    adapter.notifyDataSetChanged();
                }
            }
            // Raised even when isSuccess is false or the page came back empty. Only onFailure
            // leaves the page unchanged, so a retry asks for the same page.
            page_num++;
            pullToRefreshListView.onRefreshComplete();
            switchEmptyView();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (errorResponse != null) {
                L.d("order -> response failure :" + errorResponse.toString());
            }
            pullToRefreshListView.onRefreshComplete();
            switchEmptyView();
        }
    };

    private void requestOrderList() {
        GetOrderListObject getOrderListObject = new GetOrderListObject();
        getOrderListObject.setUser_id(user_id);

        getOrderListObject.setYunjie_id(shopUserObject.getYunjie_id());
        getOrderListObject.setWechat_id(shopUserObject.getOpenid());

        getOrderListObject.setPage_num(String.valueOf(page_num));
        // Page size is fixed at 10. No end-of-data check exists, so pulling up past the last page
        // gets an empty list and still advances page_num.
        getOrderListObject.setPage_size("10");
        ShopUserRestUsage.order_list(this, getOrderListObject, orderlist_iJsonHttpResponseHandler);
    }

    private void updateOrderInfo() {
        // The values are inserted as they are into font tags, so the counts show in the accent
        // colour and the labels in black once Html.fromHtml renders the string.
        String orderedHtmlString = "<font color='#000000'>" + getString(R.string.dingdangong) + "</font> "
                + "<font color='#F95538'>" + shopUserObject.getOrder_sum_quantity() + "</font> "
                + "<font color='#000000'>" + getString(R.string.bi) + "</font> "
                + "<font color='#000000'>" + getString(R.string.zongshouru) + "</font> "
                + "<font color='#F95538'>" + shopUserObject.getOrder_total_amount() + "</font> "
                + "<font color='#000000'>" + getString(R.string.yuan) + "</font> ";
        // The same string feeds both the fixed bar and the header bar, which keeps the two copies
        // identical.
        orderTxtView.setText(Html.fromHtml(orderedHtmlString));
        orderHeaderTxtView.setText(Html.fromHtml(orderedHtmlString));
        // "暂无" is shown for an empty nickname. The long-press handler reads the nickname from
        // shopUserObject, not from this view, so the placeholder is never copied.
        userName.setText(Util.isEmpty(shopUserObject.getNick_name()) ? "暂无" : shopUserObject.getNick_name());
        userPhone.setText(shopUserObject.getMobile());
        userAddress.setText(shopUserObject.getAddress());
        // default_avatar covers both loading and an empty URL; the picture is cached in memory and
        // on disk and fades in over 200 ms.
        ImageLoaderUtil.displayImage(CustomerDetailActivity.this, shopUserObject.getHead_img(), headImg,
                new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200, true, true, false))
                        .cacheInMemory(true).cacheOnDisk(true)
                        .showImageOnLoading(R.drawable.default_avatar).showImageForEmptyUri(R.drawable.default_avatar)
                        .build());
    }

    private View.OnLongClickListener topHeaderLayoutClick = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            String nickName = shopUserObject.getNick_name();
            // A nickname that is null or only spaces is not copied, and no toast is shown.
            if (nickName != null && !Util.isEmpty(nickName.trim())) {
                ClipBoardUtil.copy(shopUserObject.getNick_name(), CustomerDetailActivity.this);
                ToastUtil.showCenterForBusiness(CustomerDetailActivity.this, "复制成功");
            }
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }
    };

    private View.OnClickListener topPhoneLayoutClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The phone options open only when the shown number has text; the dial and SMS
            // branches in headimgListener rely on this check.
            if (!Util.isEmpty(userPhone.getText().toString().trim())) {
                headImg();
            }
        }
    };

    private View.OnClickListener topAddressLayoutClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The address options open only when the shown address is non-blank.
            if (!Util.isEmpty(userAddress.getText().toString().trim())) {
                address();
            }
        }
    };

    /**
     * which is the index into the items array built in address(): 0 copies the address, and any
     * other index only closes the dialog.
     */
    private DialogInterface.OnClickListener addressListener = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    if(!Util.isEmpty(userAddress.getText().toString().trim())){
                        ClipBoardUtil.copy(userAddress.getText().toString(), CustomerDetailActivity.this);
                        ToastUtil.showCenterForBusiness(CustomerDetailActivity.this, "复制成功");
                    }
                    break;
                default:
                    break;
            }
            // Dismissed in every branch, including the plain close item.
            dialog.dismiss();
        }

    };
    /**
     * which is the index into the items array built in headImg(): 0 goes to callPhoneDial, 1 to
     * sendSms, 2 copies the number, and 3 only closes the dialog.
     */
    private DialogInterface.OnClickListener headimgListener = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    // The trimmed view text is passed on, so the number used is whatever
                    // updateOrderInfo last set from getMobile.
                    PhoneUtil.callPhoneDial(CustomerDetailActivity.this, userPhone.getText().toString().trim());
                    break;
                case 1:
                {
                    PhoneUtil.sendSms(CustomerDetailActivity.this, userPhone.getText().toString().trim());
                    break;
                }
                case 2:
                    if(!Util.isEmpty(userPhone.getText().toString().trim())){
                        ClipBoardUtil.copy(userPhone.getText().toString().trim(), CustomerDetailActivity.this);
                        ToastUtil.showCenterForBusiness(CustomerDetailActivity.this, "复制成功");
                    }
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        }

    };

    void address() {
        // The order of this array fixes the which indexes handled by addressListener, so adding an
        // item before the copy entry shifts the switch cases.
        String[] items = new String[]{getString(R.string.fuzhi), getString(R.string.quxiao)};
        D.show(CustomerDetailActivity.this, "", items, addressListener);
    }

    void headImg() {
        // The order of this array must match the four indexes handled by headimgListener;
        // reordering it without changing the switch would run the wrong action.
        String[] items = new String[]{getString(R.string.bodadianhua), getString(R.string.fasongduanxin), getString(R.string.fuzhi), getString(R.string.quxiao)};
        D.show(CustomerDetailActivity.this, "", items, headimgListener);
    }
}

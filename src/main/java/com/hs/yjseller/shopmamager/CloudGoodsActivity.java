/*
 * Shows the shop's cloud goods list, hosting one CloudGoodsFragment per sort tab picked in the
 * SlideGuideMenu, with a drop-down type filter and a batch-management mode. The activity holds the
 * views and routes each click, and it passes list work (filtering, selecting all, batch delete or
 * shelving) to currFragment, which is replaced whenever the tab changes. Two network requests
 * start at creation, the shelves count and the shop detail, and both results arrive in refreshUI
 * matched by task id. The isAniming flag blocks menu toggles while the type menu animates.
 * isModify decides whether RESULT_OK is returned when the screen closes.
 */
package com.hs.yjseller.shopmamager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.CloudGoodTypeMenuAdapter;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.market.AddSelfRunActivity;
import com.hs.yjseller.market.ConsignmentActivity;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.SlideGuideMenu;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class CloudGoodsActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    /**
     * Task ids are passed to the REST calls and come back in refreshUI, where the switch uses them
     * to tell the shelves-count reply from the shop-detail reply.
     */
    private final int SHELVES_COUNT_TASK_ID = 1001;
    private final int SHOP_DETAIL_TASK_ID = 1002;
    /**
     * Request code for both add-goods flows opened from the select dialog; onActivityResult
     * handles it together with EDIT_PRODUCT_REQUEST_CODE.
     */
    private final int ADD_PRODUCT_REQUEST_CODE = 101;

    /**
     * Public so it can be used as a request code outside this class; onActivityResult treats a
     * RESULT_OK reply to it the same as an add.
     */
    public static final int EDIT_PRODUCT_REQUEST_CODE = 102;

    private LinearLayout bottomLinLay;

    private View topReLay;
    private RelativeLayout typeRelay;

    private Button rightBtn;
    private ListView typeListView;
    private LinearLayout batchBottomLinLay;

    private TextView titleTxtView;
    private ImageView arrowImgView;

    private SlideGuideMenu slideGuideMenu;
    private CheckBox allCheckBox;

    /**
     * Static so the static refreshTip can relabel it without an instance; it is set in onCreate
     * and cleared in onDestroy, which is why refreshTip checks for null.
     */
    private static Button shareBtn;

    /**
     * Built on the first showSelectAddGoodsDialog call and reused for every later one.
     */
    private Dialog selectAddGoodsDialog;

    /**
     * Stays null until a shop-detail request succeeds with a non-null body; shareClick does
     * nothing while it is null.
     */
    private Shop shop;

    private CloudGoodsFragment currFragment;
    /**
     * The right button's text also stores the mode: BATCH_MANAGEMENT_TXT means normal mode and
     * PRODUCT_LIBRARY_TXT means batch mode is on; rightBtnClick and dispatchKeyEvent compare the
     * button text against these strings.
     */
    private final String BATCH_MANAGEMENT_TXT = "批量管理";
    private final String PRODUCT_LIBRARY_TXT = "商品库";
    /**
     * Starts at -1 so that the first onSlideGuideClick(0) differs from it and loads the fragment
     * for tab 0.
     */
    private int currSlideMenuPosition = -1;

    /**
     * True from the start to the end of a top type-menu animation; topMenuClick and rightBtnClick
     * ignore input while it is set.
     */
    private boolean isAniming = false;
    /**
     * Set by a RESULT_OK reply from an add or edit screen, or through setModify; back() then
     * returns RESULT_OK to the caller.
     */
    private boolean isModify = false;

    /**
     * Three launchers open this screen from an Activity (expecting a result), from any Context, or
     * from a support Fragment.
     */
    public static void startActivityForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, CloudGoodsActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CloudGoodsActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), CloudGoodsActivity.class);
        fragment.startActivity(intent);
    }

    /**
     * Looks up the views and registers this activity as the click listener for each button before
     * initView wires the menus and starts the requests.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_goods);
        batchBottomLinLay = (LinearLayout) findViewById(R.id.batchBottomLinLay);
        typeRelay = (RelativeLayout) findViewById(R.id.typeRelay);
        topReLay = findViewById(R.id.topReLay);
        slideGuideMenu = (SlideGuideMenu) findViewById(R.id.slideGuideMenu);
        allCheckBox = (CheckBox) findViewById(R.id.allCheckBox);
        bottomLinLay = (LinearLayout) findViewById(R.id.bottomLinLay);
        shareBtn = (Button) findViewById(R.id.shareBtn);
        rightBtn = (Button) findViewById(R.id.rightBtn);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        arrowImgView = (ImageView) findViewById(R.id.arrowImgView);
        typeListView = (ListView) findViewById(R.id.typeListView);
        arrowImgView.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        findViewById(R.id.goAddSelfRunBtn).setOnClickListener(this);
        findViewById(R.id.delBtn).setOnClickListener(this);
        findViewById(R.id.addShelvesBtn).setOnClickListener(this);
        findViewById(R.id.delShelvesBtn).setOnClickListener(this);
        findViewById(R.id.titleLinLay).setOnClickListener(this);
        initView();
    }

    /**
     * Sets the default title and type menu, then loads tab 0 by calling the slide listener
     * directly, wires select-all, and fires both network requests.
     */
    private void initView() {
        titleTxtView.setText("全部商品");
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(BATCH_MANAGEMENT_TXT);
        arrowImgView.setVisibility(View.VISIBLE);
        typeListView.setAdapter(new CloudGoodTypeMenuAdapter(this));
        typeListView.setOnItemClickListener(this);
        slideGuideMenu.setOnSlideGuideClick(new SlideGuideMenu.SlideGuideClick() {

            @Override
            public void onSlideGuideClick(final int position) {
                // Skips a tap on the tab already shown and any position with no matching entry in
                // CLOUD_GOODS_ORDER_FIELD, because switchFragment indexes that array; with three
                // fields, a tap on position 3 is ignored.
                if (currSlideMenuPosition != position && position < GoodsRestUsage.CLOUD_GOODS_ORDER_FIELD.length) {
                    currSlideMenuPosition = position;
                    switchFragment(position);
                }
            }
        });
        // Calls the listener directly instead of waiting for a tap; because currSlideMenuPosition
        // is -1 here, this builds the first fragment.
        slideGuideMenu.getOnSlideGuideClick().onSlideGuideClick(0);

        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // currFragment is null only if no tab has loaded yet, and in that case checking
                // the box has no effect.
                if (currFragment != null) {
                    currFragment.allChecked(isChecked);
                }
            }
        });
        requestShelvesCount();
        requestShopDetail();
    }

    /**
     * Called with each request's result. The task id selects which global or field to update.
     */
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case SHELVES_COUNT_TASK_ID:
                if (msg.getIsSuccess()) {
                    MarketProduct marketProduct = (MarketProduct) msg.getObj();
                    // The count is parsed only when the string is numeric; otherwise the global
                    // VKConstants.SHELVES_GOODS_COUNT keeps its previous value.
                    if (marketProduct != null && MathUtil.isNumber(marketProduct.getCount())) {
                        VKConstants.SHELVES_GOODS_COUNT = Integer.parseInt(marketProduct.getCount());
                    }
                }
                // Runs even when the request fails, so the share button still shows the last known
                // count.
                refreshTip();
                break;
            case SHOP_DETAIL_TASK_ID:
                if (msg.getIsSuccess()) {
                    Shop shopDetail = (Shop) msg.getObj();
                    if (shopDetail != null) {
                        // A failed or empty reply keeps the shop already held, which may still be
                        // null.
                        shop = shopDetail;
                    }
                }
                break;
        }
    }

    private void requestShelvesCount() {
        GoodsRestUsage.shopGoodsShelvesCount(SHELVES_COUNT_TASK_ID, getIdentification(), this);
    }

    private void requestShopDetail() {
        ShopRestUsage.detail(SHOP_DETAIL_TASK_ID, getIdentification(), this);
    }

    /**
     * Builds a new fragment every time rather than reusing one, and currFragment always points to
     * the newest. Callers must pass an index within CLOUD_GOODS_ORDER_FIELD; after initView,
     * currSlideMenuPosition is at least 0.
     */
    private void switchFragment(int fragmentIndex) {
        currFragment = CloudGoodsFragment.newInstance(GoodsRestUsage.CLOUD_GOODS_ORDER_FIELD[fragmentIndex]);
        replaceFragment(R.id.cloudProductFrameLay, currFragment, false, false);
    }

    /**
     * Reads the global shelves count: with 5 the label becomes the base text followed by "(5)",
     * and with 0 only the base text is shown. It is static and synchronized so it can be called
     * without an activity reference.
     */
    public synchronized static void refreshTip() {
        if (shareBtn != null) {
            String txt = "分享店铺";
            shareBtn.setText(txt);
            if (VKConstants.SHELVES_GOODS_COUNT != 0) {
                shareBtn.setText(txt + "(" + VKConstants.SHELVES_GOODS_COUNT + ")");
            }
        }
    }

    /**
     * Enters batch mode visually over 300 ms. The tab bar slides up by topReLay's measured height
     * through a negative topMargin, the normal bottom bar drops by its own height, and the batch
     * bar rises from below; for a 120 px top bar, topMargin goes from 0 to -120.
     */
    public void showBatchBottomView() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        ValueAnimator slideValueAnimator = ValueAnimator.ofInt(0, -topReLay.getMeasuredHeight());
        slideValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer animatedValue = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slideGuideMenu.getLayoutParams();
                layoutParams.topMargin = animatedValue;
                slideGuideMenu.setLayoutParams(layoutParams);
                // The last update frame delivers the end value exactly, so the tab bar is hidden
                // once it is fully off screen.
                if (animatedValue == -topReLay.getMeasuredHeight()) {
                    slideGuideMenu.setVisibility(View.INVISIBLE);
                }
            }
        });
        slideValueAnimator.setTarget(slideGuideMenu);
        animatorSet.playTogether(slideValueAnimator, ObjectAnimator.ofFloat(bottomLinLay, "translationY", 0, bottomLinLay.getMeasuredHeight()),
                ObjectAnimator.ofFloat(batchBottomLinLay, "translationY", batchBottomLinLay.getMeasuredHeight(), 0));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both bars are visible while they cross; the end listener then leaves only the
                // batch bar showing.
                bottomLinLay.setVisibility(View.VISIBLE);
                batchBottomLinLay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bottomLinLay.setVisibility(View.INVISIBLE);
                batchBottomLinLay.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }

    /**
     * Reverses showBatchBottomView: the tab bar's topMargin goes from minus the top bar's height
     * back to 0, the normal bar rises, and the batch bar drops out of view.
     */
    public void hiddenBatchBottomView() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        ValueAnimator slideValueAnimator = ValueAnimator.ofInt(-topReLay.getMeasuredHeight(), 0);
        slideValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer animatedValue = (Integer) animation.getAnimatedValue();
                // The tab bar becomes visible again only on the frame where its margin reaches 0.
                if (animatedValue == 0) {
                    slideGuideMenu.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slideGuideMenu.getLayoutParams();
                layoutParams.topMargin = animatedValue;
                slideGuideMenu.setLayoutParams(layoutParams);
            }
        });
        animatorSet.playTogether(slideValueAnimator, ObjectAnimator.ofFloat(bottomLinLay, "translationY", bottomLinLay.getMeasuredHeight(), 0),
                ObjectAnimator.ofFloat(batchBottomLinLay, "translationY", 0, batchBottomLinLay.getMeasuredHeight()));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                bottomLinLay.setVisibility(View.VISIBLE);
                batchBottomLinLay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bottomLinLay.setVisibility(View.VISIBLE);
                batchBottomLinLay.setVisibility(View.INVISIBLE);
                // Unchecking fires the select-all listener, which calls
                // currFragment.allChecked(false), so no selection survives leaving batch mode.
                allCheckBox.setChecked(false);
            }
        });
        animatorSet.start();
    }

    /**
     * Handles a type filter choice. It shows the chosen label as the title, marks the position in
     * the adapter, asks the fragment to reload with the filter (getMenuPosition exposes this
     * position), and closes the menu if it is open.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CloudGoodTypeMenuAdapter adapter = (CloudGoodTypeMenuAdapter) parent.getAdapter();
        titleTxtView.setText(adapter.getItem(position));
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        if (currFragment != null) {
            currFragment.requestFiltProduct();
        }
        if (typeRelay.getVisibility() == View.VISIBLE) {
            hiddenTopMenu();
        }
    }

    /**
     * Passes the click to the base class first, then sends each known id to its handler; unknown
     * ids fall through with nothing more done.
     */
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.arrowImgView:
            case R.id.titleLinLay:
            case R.id.bottomView:
                topMenuClick();
                break;
            case R.id.rightBtn:
                rightBtnClick();
                break;
            case R.id.goAddSelfRunBtn:
                goAddSelfRunClick();
                break;
            case R.id.shareBtn:
                shareClick();
                break;
            case R.id.delBtn:
                delClick();
                break;
            case R.id.addShelvesBtn:
                addShelvesClick();
                break;
            case R.id.delShelvesBtn:
                delShelvesClick();
                break;
        }
    }

    /**
     * Opens or closes the type menu, doing nothing during an animation so that two overlapping
     * animator sets never fight over the same views.
     */
    public void topMenuClick() {
        if (!isAniming) {
            if (typeRelay.getVisibility() == View.VISIBLE) {
                hiddenTopMenu();
            } else {
                showTopMenu();
            }
        }
    }

    public void rightBtnClick() {
        // The mode is toggled only when a fragment exists and neither the fragment nor the
        // activity is loading more or animating.
        if (currFragment != null && !currFragment.isLoadingMore() && !isAniming && !currFragment.isAniming()) {
            if (BATCH_MANAGEMENT_TXT.equals(rightBtn.getText().toString())) {
                if (currFragment != null) {
                    currFragment.showBatchManageMode();
                }
                rightBtn.setText(PRODUCT_LIBRARY_TXT);
            } else {
                if (currFragment != null) {
                    currFragment.hiddenBatchManageMode();
                }
                rightBtn.setText(BATCH_MANAGEMENT_TXT);
                // Leaving batch mode fetches the shelves count again; refreshUI then updates the
                // share button label.
                requestShelvesCount();
            }
        }
    }

    /**
     * Over 300 ms the type list slides down from one list-height above its place, the arrow turns
     * from 0 to 180 degrees, and the overlay fades in. The overlay becomes visible at the start,
     * and isAniming stays true until the end.
     */
    private void showTopMenu() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(typeListView, "translationY", -typeListView.getMeasuredHeight(), 0),
                ObjectAnimator.ofFloat(arrowImgView, "rotation", 0, 180), ObjectAnimator.ofFloat(typeRelay, "alpha", 0.0f, 1.0f));
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
                typeRelay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    private void hiddenTopMenu() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The arrow turns from 180 to 360 degrees, so it ends facing the same way as at rotation
        // 0.
        animatorSet.playTogether(ObjectAnimator.ofFloat(typeListView, "translationY", 0, -typeListView.getMeasuredHeight()),
                ObjectAnimator.ofFloat(arrowImgView, "rotation", 180, 360), ObjectAnimator.ofFloat(typeRelay, "alpha", 1.0f, 0.0f));
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
                typeRelay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is hidden only after the fade finishes, so the closing animation
                // stays visible.
                typeRelay.setVisibility(View.INVISIBLE);
                isAniming = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Both choices launch with ADD_PRODUCT_REQUEST_CODE and then dismiss, so their RESULT_OK
     * replies reload the list through onActivityResult.
     */
    private void showSelectAddGoodsDialog() {
        if (selectAddGoodsDialog == null) {
            selectAddGoodsDialog = new Dialog(this, R.style.IAnimDialog);
            Window win = selectAddGoodsDialog.getWindow();
            win.setContentView(R.layout.dialog_select_add_product);
            win.findViewById(R.id.wholesaleRelay).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ConsignmentActivity.startActivityForResultMenuIndex(CloudGoodsActivity.this, ADD_PRODUCT_REQUEST_CODE);
                    dismissAddGoodsDialog();
                }
            });
            win.findViewById(R.id.selfRelay).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AddSelfRunActivity.startAddActivityForResult(CloudGoodsActivity.this, ADD_PRODUCT_REQUEST_CODE);
                    dismissAddGoodsDialog();
                }
            });
            win.findViewById(R.id.closeImgView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAddGoodsDialog();
                }
            });
        }
        selectAddGoodsDialog.show();
    }

    /**
     * Does nothing if the dialog has never been built.
     */
    private void dismissAddGoodsDialog() {
        if (selectAddGoodsDialog != null) {
            selectAddGoodsDialog.dismiss();
        }
    }

    public void goAddSelfRunClick() {
        showSelectAddGoodsDialog();
    }

    /**
     * Each batch action goes to the current fragment and is skipped when no fragment exists.
     */
    public void delClick() {
        if (currFragment != null) {
            currFragment.requestDelMutilProduct();
        }
    }

    public void addShelvesClick() {
        if (currFragment != null) {
            currFragment.requestAddShelvesMutil();
        }
    }

    public void delShelvesClick() {
        if (currFragment != null) {
            currFragment.requestDelShelvesMutil();
        }
    }

    public void shareClick() {
        // Sharing waits until shop detail has loaded.
        if (shop != null) {
            ShareUtil.shareShop(this);
        }
    }

    /**
     * Returns the selected type filter index held by the menu adapter.
     */
    public int getMenuPosition() {
        CloudGoodTypeMenuAdapter adapter = (CloudGoodTypeMenuAdapter) typeListView.getAdapter();
        return adapter.getSelectedPosition();
    }

    /**
     * Returns RESULT_OK only when something was added, edited or flagged through setModify, then
     * closes.
     */
    private void back() {
        if (isModify) {
            setResult(RESULT_OK);
        }
        finish();
    }

    public void backClick(View view) {
        back();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b;
        // Only the back key's down event is consumed here. In batch mode it leaves batch mode
        // instead of closing the screen; otherwise it runs back(). All other events, including the
        // back key's up event, go to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (PRODUCT_LIBRARY_TXT.equals(rightBtn.getText().toString())) {
                rightBtnClick();
            } else {
                back();
            }
            b = true;
        } else {
            b = super.dispatchKeyEvent(event);
        }
        return b;
    }

    /**
     * Lets other code flag a change so that back() reports RESULT_OK.
     */
    public void setModify(boolean isModify) {
        this.isModify = isModify;
    }

    /**
     * A successful add or edit marks the screen as modified and rebuilds the current tab's
     * fragment so the list reloads.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ADD_PRODUCT_REQUEST_CODE:
            case EDIT_PRODUCT_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    isModify = true;
                    switchFragment(currSlideMenuPosition);
                }
                break;
        }
    }

    /**
     * Clears the static button reference so that refreshTip stops updating a view that belongs to
     * a destroyed activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        shareBtn = null;
    }
}

/*
 * Lists the shop's own goods in a pull-to-refresh list with swipe-to-delete, filtered and sorted
 * by the options chosen in a sort menu. Dismissing the menu stores the filter fields and can start
 * a top refresh. Pulling down resets to page 1, clears the list and requests the categories and
 * the first product page; pulling up requests the next page. Replies arrive in refreshUI by task
 * id, which appends a page, removes a deleted row or feeds categories back into the menu. Touch
 * and scroll listeners toggle the host activity's title bar and fade in a tip counting goods on or
 * off the shelf.
 */
package com.hs.yjseller.shopmamager.shopcar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ShopManagerGoodsAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.httpclient.CategoryRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.market.ProductOperateActivity;
import com.hs.yjseller.market.SearchActivity;
import com.hs.yjseller.market.swipemenu.SwipeMenuCreatorImpl;
import com.hs.yjseller.shopmamager.ShopCarActivity;
import com.hs.yjseller.utils.FloatRoute;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.GoodsSortMenuLayout;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenu;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshSwipeMenuListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class GoodLibFragment extends BaseFragment implements GoodsSortMenuLayout.OnSortMenuDismissListener {

    /**
     * The three task ids tell refreshUI which request a reply belongs to.
     */
    private final int QUERY_WEICUSTOMER_PRODUCT_TASK_ID = 1001;

    private final int DELETE_PRODUCT_TASK_ID = 1002;

    private final int CATEGORY_LIST_TASK_ID = 1003;

    private View mRootView = null;

    /**
     * Records the finger path of one gesture. touchAction lets a gesture toggle the title bar at
     * most once, and it is set back to true when the finger lifts or the gesture is cancelled.
     */
    private FloatRoute touchFloatRoute = new FloatRoute();
    private boolean touchAction = true;

    private GoodsSortMenuLayout goodsSortMenuLayout;

    /**
     * Next page to request. It is reset to 1 on pull-down and advanced only after a page arrives
     * with a data list.
     */
    private int pageNum = 1;

    private ShopManagerGoodsAdapter adapter = null;
    private PullToRefreshSwipeMenuListView list_view = null;
    /**
     * Holds every loaded page in order. List row positions and swipe positions index into it.
     */
    public ArrayList<MarketProduct> list = new ArrayList<MarketProduct>();
    private LinearLayout layout_empty = null;
    /**
     * True selects on-shelf goods: it is sent as "1" in the product query and decides which count
     * the tip shows.
     */
    private boolean isShelves;
    /**
     * Index of the row waiting for a delete reply, or -1 when none is pending.
     */
    private int delPositon = -1;

    private TextView tipsTxtView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_goodlib, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are set up here rather than in onCreateView, after mRootView has been
        // inflated.
        initView();
    }

    private void initView() {
        tipsTxtView = (TextView)mRootView.findViewById(R.id.tipsTxtView);
        initMenu();
        initListView();
        initEmpty();

        // Applies the first guide menu's shelf flag and the first order field as the starting
        // filter. If that order field is not empty, this starts the first top refresh.
        onMenuDismiss(goodsSortMenuLayout, VKConstants.SHOP_MANAGE_GUIDE_MENUS[0].isValueBoolean(), GoodsRestUsage.CLOUD_GOODS_ORDER_FIELD[0], null, null, null, null, null, null);
    }

    private void initMenu() {
        ((ImageView)mRootView.findViewById(R.id.iv_menu_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.startActivityGoodSelf(getActivity());
            }
        });
        goodsSortMenuLayout = (GoodsSortMenuLayout)mRootView.findViewById(R.id.goodsSortMenuLayout);
        goodsSortMenuLayout.setOnSortMenuDismissListener(this);
    }

    private void initListView() {
        adapter = new ShopManagerGoodsAdapter(getActivity());
        list_view = (PullToRefreshSwipeMenuListView) mRootView.findViewById(R.id.list_view);
        list_view.setAdapter(adapter);
        // BOTH turns on pull-down reload and pull-up paging.
        list_view.setMode(PullToRefreshBase.Mode.BOTH);
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                pageNum = 1;
                if (list != null) {
                    // The list is cleared before the reload, so the first-page reply does not add
                    // items to stale rows.
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                requestCategory();
                requestProduct();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // Pull-up keeps the current pageNum, which the last successful reply has already
                // advanced.
                requestProduct();
            }
        });

        // create a MenuCreator
        list_view.getRefreshableView().setEnableSwipeMenu(true);
        list_view.getRefreshableView().setMenuCreator(new SwipeMenuCreatorImpl(getActivity()));

        // listen for menu item clicks
        list_view.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                boolean v = false;
                // Only the swipe menu item at index 0 deletes the row.
                if (index == 0) {
                    delProduct(position);
                    v = true;
                }
                return v;
            }
        });

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the header views so the click position becomes an index into list. For
                // example, position 3 with one header gives item 2.
                int i = position - list_view.getRefreshableView().getHeaderViewsCount();
                MarketProduct marketProduct = list.get(i);
                if (marketProduct != null) {
                    ProductOperateActivity.startActivity(getActivity(), marketProduct);
                }
            }
        });
        list_view.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // Starting a touch scroll fades the count tip in.
                        showTipTxtViewAnim();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Removing any pending hide before posting a new one keeps the tip on
                        // screen 1600 ms after the last scroll stops, not after an earlier one.
                        list_view.removeCallbacks(hiddenTipTxtViewAnimRunable);
                        list_view.postDelayed(hiddenTipTxtViewAnimRunable, 1600);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        list_view.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchFloatRoute.setDown(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touchFloatRoute.reset();
                        touchAction = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(touchAction) {
                            touchFloatRoute.setCurrent(event.getX(), event.getY());
                            float deltaY = touchFloatRoute.getDeltaY();
                            // A vertical change whose size is between 10 and 300 takes effect once
                            // per gesture: a negative delta hides the title bar and a positive one
                            // shows it. Moves of 10 or less are treated as jitter and do nothing.
                            if (Math.abs(deltaY) > 10 && Math.abs(deltaY) < 300) {
                                touchAction = false;
                                if (deltaY < 0) {
                                    ((ShopCarActivity) getActivity()).hideTitleBar();
                                } else {
                                    ((ShopCarActivity) getActivity()).showTitleBar();
                                }
                            }
                        }
                        break;
                }
                // Returning false leaves the event for the list, so scrolling, swiping and clicks
                // still work.
                return false;
            }
        });
    }

    private void initEmpty() {
        layout_empty = (LinearLayout) mRootView.findViewById(R.id.layout_empty);
        layout_empty.setVisibility(View.GONE);
        TextView tv_go_where = (TextView) mRootView.findViewById(R.id.tv_go_where);
        tv_go_where.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state link jumps to the main activity's BuyerHome page.
                VkerApplication.getInstance().gotoSpecifidActivity(VDNewMainActivity.class, "BuyerHome");
            }
        });
    }

    /**
     * Builds the tip from global counts: the on-shelf count, or the warehouse total minus the
     * on-shelf count, clamped at zero. For example, 12 in total with 5 on the shelf gives 7 not on
     * the shelf. The tag stores the count as text, so a zero count skips both this fade-in and the
     * later fade-out. A negative on-shelf count is also written back to the global as 0.
     */
    private void showTipTxtViewAnim() {
        if(isShelves) {
            if(VKConstants.SHELVES_GOODS_COUNT < 0) {
                VKConstants.SHELVES_GOODS_COUNT = 0;
            }
            tipsTxtView.setText("共" + VKConstants.SHELVES_GOODS_COUNT + "件商品销售中");
            tipsTxtView.setTag("" + VKConstants.SHELVES_GOODS_COUNT);
        } else {
            int noShelvesCount = VKConstants.WARE_HOSE_GOODS_COUNT - VKConstants.SHELVES_GOODS_COUNT;
            if(noShelvesCount < 0) {
                noShelvesCount = 0;
            }
            tipsTxtView.setText("共" + noShelvesCount + "件商品未上架");
            tipsTxtView.setTag("" + noShelvesCount);
        }
        if("0".equals(tipsTxtView.getTag())) {
            return;
        }
        // If the tip is already fully shown, the method returns, so the fade does not restart from
        // transparent.
        if(tipsTxtView.getVisibility() == View.VISIBLE && tipsTxtView.getAlpha() == 1) {
            return;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tipsTxtView, "alpha", 0f, 1f);
        objectAnimator.setDuration(400);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                tipsTxtView.setVisibility(View.VISIBLE);
            }
        });
        objectAnimator.start();
    }

    private Runnable hiddenTipTxtViewAnimRunable = new Runnable() {
        @Override
        public void run() {
            hiddenTipTxtViewAnim();
        }
    };

    private void hiddenTipTxtViewAnim() {
        if("0".equals(tipsTxtView.getTag())) {
            return;
        }
        // If the tip is already hidden and transparent, the method returns, so no fade-out runs.
        if(tipsTxtView.getVisibility() == View.INVISIBLE && tipsTxtView.getAlpha() == 0) {
            return;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tipsTxtView, "alpha", 1f, 0f);
        objectAnimator.setDuration(400);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The tip stays visible during the fade so the alpha change can be seen, and it
                // becomes INVISIBLE only when the fade ends.
                tipsTxtView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tipsTxtView.setVisibility(View.INVISIBLE);
            }
        });
        objectAnimator.start();
    }

    private String orderField;
    private String wp_commission_ratio;
    private String is_recommend;
    private String is_top;
    private String product_type;
    private String source;
    private String categorys;

    @Override
    public void onMenuDismiss(GoodsSortMenuLayout goodsSortMenuLayout, boolean isShelves, String orderField, String wp_commission_ratio, String is_recommend, String is_top, String product_type, String source, String categorys) {
        L.wd("-------lib----orderField:" + orderField);
        this.isShelves = isShelves;
        this.orderField = orderField;
        this.wp_commission_ratio = wp_commission_ratio;
        this.is_recommend = is_recommend;
        this.is_top = is_top;
        this.product_type = product_type;
        this.source = source;
        this.categorys = categorys;
        if(!Util.isEmpty(orderField)) {
            list_view.setTopRefreshing();
        }
    }

    private void delProduct(int position) {
        // Remembers the row index so the success reply removes the same item.
        MarketProduct marketProduct = list.get(position);
        if (marketProduct != null) {
            delPositon = position;
            requestDelProduct(marketProduct.getWk_itemid());
        }
    }

    private void requestProduct() {
        // The sort direction is always DESC, and the shelf flag is sent as "1" or "0".
        GoodsRestUsage.weiCategoryGoodsNoCategoryId(getActivity(), QUERY_WEICUSTOMER_PRODUCT_TASK_ID, getIdentification(), pageNum, is_recommend, is_top, orderField, categorys, "DESC", isShelves? "1" : "0", wp_commission_ratio, product_type, source);
    }

    public void requestDelProduct(String delStr) {
        // The progress dialog is dismissed in refreshUI, which does this for every reply.
        showProgressDialog();
        GoodsRestUsage.delete(DELETE_PRODUCT_TASK_ID, getIdentification(), getActivity(), delStr);
    }

    private void requestCategory() {
        CategoryRestUsage.categoryLists(CATEGORY_LIST_TASK_ID, getIdentification(), getActivity());
    }

    private void changeView() {
        // An empty result hides the list and shows the link to the buyer home.
        if (list.size() == 0) {
            list_view.setVisibility(View.GONE);
            layout_empty.setVisibility(View.VISIBLE);
        } else {
            list_view.setVisibility(View.VISIBLE);
            layout_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // Each reply closes the progress dialog and stops the refresh indicator before the task is
        // handled, so a failure does not leave either one running.
        dismissProgressDialog();
        list_view.onRefreshComplete();
        switch (taskId) {
            case QUERY_WEICUSTOMER_PRODUCT_TASK_ID:
                if (msg.getIsSuccess()) {
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
                    if (responseObj != null && responseObj.getData_lists() != null) {
                        list.addAll(responseObj.getData_lists());
                        adapter.setDataList(list);
                        adapter.notifyDataSetChanged();
                        // pageNum advances only when the reply has a non-null data list, so a
                        // failed reply makes the next pull-up ask for the same page again.
                        pageNum++;
                    }
                }
                changeView();
                break;

            case DELETE_PRODUCT_TASK_ID:
                if (msg.getIsSuccess()) {
                    // Removes by index, using the position saved in delProduct.
                    list.remove(delPositon);
                    adapter.setDataList(list);
                    adapter.notifyDataSetChanged();
                    delPositon = -1;
                }
                changeView();
                break;

            case CATEGORY_LIST_TASK_ID:
                if (msg.getIsSuccess()) {
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
                    if(responseObj != null) {
                        // This local list shadows the product list field and holds only
                        // categories.
                        List<Category> list = (ArrayList<Category>) responseObj.getDatalist();
                        if (list != null && list.size() > 0) {
                            goodsSortMenuLayout.initGoodsSortMenuData(list);
                        } else {
                            // A missing or empty category list is passed to the menu as null. If
                            // the request failed, the menu is not touched.
                            goodsSortMenuLayout.initGoodsSortMenuData(null);
                        }
                    } else {
                        goodsSortMenuLayout.initGoodsSortMenuData(null);
                    }
                }
                break;
        }
    }
}

/*
 * Shows paged search results for one of several search kinds (market goods, shops, orders by buyer
 * name or phone, and the seller's own goods), chosen by the integer search type in the fragment
 * arguments. The static factories pack the query into a Bundle. initUI copies it into fields, and
 * initList picks one of two pull-to-refresh containers (a swipe-menu list or a staggered grid),
 * installs the matching adapter and starts a top refresh. Each pull goes through loadMore, which
 * sends a REST call tagged with a task id. refreshUI matches the reply by that id, replaces or
 * appends adapter data, advances pageNum and toggles the empty view. The refresh listeners set
 * pageNum and isPullDownToRefresh before each request, and isAniming keeps the back-to-top button
 * animations from overlapping.
 */
package com.hs.yjseller.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ProsperShopV3Adapter;
import com.hs.yjseller.adapters.SearchResultGoodsV3Adapter;
import com.hs.yjseller.adapters.ShopManagerGoodsAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.swipemenu.SwipeMenuCreatorImpl;
import com.hs.yjseller.ordermanager.base.adapter.SellerOrderAdapter;
import com.hs.yjseller.utils.FloatRoute;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenu;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase.Mode;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase.OnRefreshListener2;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshStaggeredGridView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshSwipeMenuListView;
import com.hs.yjseller.view.staggeredGridView.StaggeredGridView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.Iterator;

@EFragment(R.layout.fragment_search_result)
public class SearchResultFragment extends BaseFragment implements SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener {
    private static final String KEY_WORD_KEY = "keyWord";
    private static final String LABEL_KEY = "label";
    private static final String ORDER_TYPE_KEY = "orderType";
    private static final String CATEGORY_ID_KEY = "categoryId";
    private static final String CAT_ID_KEY = "catId";
    private static final String SEARCH_TYPE_INT_KEY = "searchTypeInt";
    private static final String AID_KEY = "aId";
    private static final String CLASSIFY_ID_KEY = "classifyId";
    private static final String DEFAULT_SWITCH_TYPE_KEY = "defaultSwitchType";
    /**
     * Each request passes one of these ids, and refreshUI switches on it to know which adapter to
     * cast and which response list to read.
     */
    private final int SEARCH_PRODUCT_TASK_ID = 1001;
    private final int SEARCH_ORDER_TASK_ID = 1002;
    private final int SEARCH_SHOP_LISTS_TASK_ID = 1003;
    /**
     * Shared by requestGoodsSelf and requestGoodsSelfShelves, so replies to both go through the
     * same refreshUI branch and read getData_lists.
     */
    private final int SEARCH_GOODS_SELF_LISTS_TASK_ID = 1004;
    private final int DELETE_SELF_PRODUCT_TASK_ID = 1005;
    /**
     * The list and grid values equal the grid column counts that switchListGrid sets and returns;
     * -1 means no preset and falls back to the two-column grid.
     */
    public static final int SWITCH_TYPE_NONE_INT = -1;
    public static final int SWITCH_TYPE_LIST_INT = 1;
    public static final int SWITCH_TYPE_GRID_INT = 2;
    /**
     * True means the next list reply replaces the adapter data, false means it is appended; both
     * refresh listeners set it just before loadMore.
     */
    private boolean isPullDownToRefresh = true;
    /**
     * True while a back-to-top slide runs; showBackTopView, hiddenBackTopView and backTopClick all
     * ignore calls while it is set.
     */
    private boolean isAniming;
    /**
     * First visible grid position recorded by onScroll, compared with the new one to tell scroll
     * direction.
     */
    private int lastFirstVisibleItem;
    private int defaultSwitchType = SWITCH_TYPE_NONE_INT;
    /**
     * When non-empty, requestProduct searches inside one shop instead of the whole market; only
     * newInstanceInWpShopGoods supplies it.
     */
    private String aId;
    private String keyWord;
    private String label;
    private String orderType;
    private String categoryId;
    private String catId;
    private String classifyId;
    /**
     * Compared with the VKConstants search types in initList, loadMore, onItemClick and the
     * receiver to choose adapters, requests and click handling.
     */
    private int searchTypeInt;
    @ViewById
    protected PullToRefreshSwipeMenuListView pullToRefreshListView;
    @ViewById
    protected RelativeLayout emptyRelay;
    @ViewById
    protected Button emptyBtn;
    @ViewById
    protected TextView emptyTxtView;
    @ViewById
    protected PullToRefreshStaggeredGridView goodsGridView;
    @ViewById
    protected ImageView backTopImgView;
    /**
     * Created only for goods search; it stays null for every other type, and switchListGrid relies
     * on that.
     */
    private SearchResultGoodsV3Adapter searchResultGoodsV3Adapter;
    private FloatRoute touchFloatRoute = new FloatRoute();
    /**
     * Item whose deletion is pending: delProduct stores it before the request and the DELETE reply
     * removes it. Only one is held, so a second delete sent before the first reply overwrites it.
     */
    private MarketProduct delMarketProduct;

    public SearchResultFragment() {
    }

    /**
     * Stores each argument under the key initUI reads back. aId and classifyId are not put, so
     * initUI reads them as null and requestProduct takes its market-wide branch.
     */
    public static SearchResultFragment_ newInstance(String keyWord, String label, String orderType, String catId, String categoryId, int searchTypeInt, int defaultSwitchType) {
        SearchResultFragment_ searchResultFragment = new SearchResultFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("label", label);
        bundle.putString("orderType", orderType);
        bundle.putString("keyWord", keyWord);
        bundle.putString("categoryId", categoryId);
        bundle.putString("catId", catId);
        bundle.putInt("searchTypeInt", searchTypeInt);
        bundle.putInt("defaultSwitchType", defaultSwitchType);
        searchResultFragment.setArguments(bundle);
        return searchResultFragment;
    }

    /**
     * Fixes the search type to goods search and adds aId and classifyId but leaves out catId and
     * categoryId; with a non-empty aId, requestProduct routes to the in-shop search.
     */
    public static SearchResultFragment_ newInstanceInWpShopGoods(String aId, String keyWord, String label, String orderType, String classifyId, int defaultSwitchType) {
        SearchResultFragment_ searchResultFragment = new SearchResultFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("aId", aId);
        bundle.putString("label", label);
        bundle.putString("orderType", orderType);
        bundle.putString("keyWord", keyWord);
        bundle.putString("classifyId", classifyId);
        bundle.putInt("searchTypeInt", VKConstants.GOODSSEARCHTYPE.getType());
        bundle.putInt("defaultSwitchType", defaultSwitchType);
        searchResultFragment.setArguments(bundle);
        return searchResultFragment;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fields must be filled before initList, which reads searchTypeInt, label and
     * defaultSwitchType. Without arguments they keep their defaults: null strings, search type 0
     * and switch type -1.
     */
    public void initUI() {
        if (getArguments() != null) {
            this.aId = getArguments().getString("aId");
            this.keyWord = getArguments().getString("keyWord");
            this.label = getArguments().getString("label");
            this.orderType = getArguments().getString("orderType");
            this.categoryId = getArguments().getString("categoryId");
            this.catId = getArguments().getString("catId");
            this.classifyId = getArguments().getString("classifyId");
            // Bundle.getInt returns 0 for a missing key, so a Bundle built elsewhere without these
            // keys gives type 0 and switch type 0, not -1.
            this.searchTypeInt = getArguments().getInt("searchTypeInt");
            this.defaultSwitchType = getArguments().getInt("defaultSwitchType");
        }

        this.initList();
    }

    /**
     * Every search branch follows one pattern: on success with a non-null list it clears on
     * pull-down, appends, notifies and increments pageNum. On failure the data is left alone, but
     * the refresh indicator is still closed and the empty view re-evaluated, so the spinner never
     * stays up. Because pageNum only moves on success, a failed pull-up retries the same page.
     */
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        ResponseObj responseObj;
        switch (taskId) {
            case SEARCH_PRODUCT_TASK_ID:
                if (msg.getIsSuccess()) {
                    responseObj = (ResponseObj) msg.getObj();
                    if (responseObj != null && responseObj.getGoods_lists() != null && this.searchResultGoodsV3Adapter != null) {
                        // This branch asks the grid itself whether it is refreshing from the top,
                        // not the isPullDownToRefresh field that the list branches read.
                        if (this.goodsGridView.isPullDownToRefresh()) {
                            this.searchResultGoodsV3Adapter.getDataList().clear();
                        }
                        this.searchResultGoodsV3Adapter.getDataList().addAll(responseObj.getGoods_lists());
                        this.searchResultGoodsV3Adapter.notifyDataSetChanged();
                        // Pull-down reset pageNum to 1 before the request, so the first page is
                        // fetched and pageNum becomes 2, which is the page the next pull-up asks
                        // for.
                        ++this.pageNum;
                    }
                }

                this.goodsGridView.onRefreshComplete();
                this.switchEmptyView();
                break;
            case SEARCH_ORDER_TASK_ID:
                SellerOrderAdapter adapter;
                if (msg.getIsSuccess()) {
                    responseObj = (ResponseObj) msg.getObj();
                    if (responseObj != null && responseObj.getDatalist() != null) {
                        // initList installs SellerOrderAdapter only for name and phone searches,
                        // which are the only types whose loadMore sends this task, so the cast
                        // matches.
                        adapter = (SellerOrderAdapter) this.pullToRefreshListView.getRefreshableView().getBaseAdapter();
                        if (this.isPullDownToRefresh) {
                            adapter.getDataList().clear();
                        }

                        adapter.getDataList().addAll(responseObj.getDatalist());
                        adapter.notifyDataSetChanged();
                        ++this.pageNum;
                    }
                }

                this.pullToRefreshListView.onRefreshComplete();
                this.switchEmptyView();
                break;
            case SEARCH_SHOP_LISTS_TASK_ID:
                if (msg.getIsSuccess()) {
                    responseObj = (ResponseObj) msg.getObj();
                    if (responseObj != null && responseObj.getShop_lists() != null) {
                        ProsperShopV3Adapter shopAdapter = (ProsperShopV3Adapter) this.pullToRefreshListView.getRefreshableView().getBaseAdapter();
                        if (this.isPullDownToRefresh) {
                            shopAdapter.getDataList().clear();
                        }

                        shopAdapter.getDataList().addAll(responseObj.getShop_lists());
                        shopAdapter.notifyDataSetChanged();
                        ++this.pageNum;
                    }
                }

                this.pullToRefreshListView.onRefreshComplete();
                this.switchEmptyView();
                break;
            case SEARCH_GOODS_SELF_LISTS_TASK_ID:
                if (msg.getIsSuccess()) {
                    responseObj = (ResponseObj) msg.getObj();
                    // The adapter is read before the response check; it is ShopManagerGoodsAdapter
                    // because initList installs it for both own-goods types that send this task.
                    ShopManagerGoodsAdapter goodsAdapter = (ShopManagerGoodsAdapter) this.pullToRefreshListView.getRefreshableView().getBaseAdapter();
                    if (responseObj != null && responseObj.getData_lists() != null) {
                        if (this.isPullDownToRefresh) {
                            goodsAdapter.getDataList().clear();
                        }

                        goodsAdapter.getDataList().addAll(responseObj.getData_lists());
                        goodsAdapter.notifyDataSetChanged();
                        ++this.pageNum;
                    }
                }

                this.pullToRefreshListView.onRefreshComplete();
                this.switchEmptyView();
                break;
            case DELETE_SELF_PRODUCT_TASK_ID:
                // remove(Object) drops the entry equal to delMarketProduct, so the row goes away
                // without refetching the page; pageNum is not changed.
                if (msg.getIsSuccess()) {
                    ShopManagerGoodsAdapter goodsAdapter = (ShopManagerGoodsAdapter) this.pullToRefreshListView.getRefreshableView().getBaseAdapter();
                    goodsAdapter.getDataList().remove(this.delMarketProduct);
                    goodsAdapter.notifyDataSetChanged();
                    ToastUtil.showCenter(this.getActivity(), "删除成功");
                } else {
                    ToastUtil.showCenter(this.getActivity(), "删除失败,请重试");
                }

                // Closes the dialog opened by requestDelProduct, in both the success and the
                // failure case.
                this.dismissProgressDialog();
        }

    }

    /**
     * Order matters: swipe-menu setup, then list styling and listeners, then grid listeners, then
     * the type-specific adapter and visibility, and last a top refresh on whichever container
     * ended up visible.
     */
    private void initList() {
        this.emptyRelay.setVisibility(View.GONE);
        // Own goods gets a swipe menu for deletion plus item clicks; select-goods gets item clicks
        // only; all other types get neither.
        if (this.searchTypeInt == VKConstants.GOODS_SELF_SEARCHTYPE.getType()) {
            this.pullToRefreshListView.getRefreshableView().setEnableSwipeMenu(true);
            this.pullToRefreshListView.getRefreshableView().setMenuCreator(new SwipeMenuCreatorImpl(this.getActivity()));
            this.pullToRefreshListView.getRefreshableView().setOnMenuItemClickListener(this);
            this.pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        } else if (this.searchTypeInt == VKConstants.SELECT_GOODS_SEARCHTYPE.getType()) {
            this.pullToRefreshListView.getRefreshableView().setEnableSwipeMenu(false);
            this.pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        } else {
            this.pullToRefreshListView.getRefreshableView().setEnableSwipeMenu(false);
        }

        // BOTH enables pull-down, which restarts at page 1, and pull-up, which fetches the next
        // page.
        this.pullToRefreshListView.setMode(Mode.BOTH);
        this.pullToRefreshListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        this.pullToRefreshListView.getRefreshableView().setDividerHeight(0);
        this.pullToRefreshListView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        // Pull-down resets pageNum to 1 and marks the reply as a replacement; pull-up keeps
        // pageNum and marks it as an append. Both call loadMore, so dispatch by search type lives
        // in one place.
        this.pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<SwipeMenuListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                SearchResultFragment.this.isPullDownToRefresh = true;
                SearchResultFragment.this.pageNum = 1;
                SearchResultFragment.this.loadMore();
            }

            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                SearchResultFragment.this.isPullDownToRefresh = false;
                SearchResultFragment.this.loadMore();
            }
        });
        // Grid listeners are attached for every type, though initList makes the grid visible only
        // for goods search.
        this.initGridView();
        if (this.searchTypeInt == VKConstants.GOODSSEARCHTYPE.getType()) {
            this.emptyTxtView.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, this.getResources().getDrawable(R.drawable.icon_save_goods_no_goods), (Drawable) null, (Drawable) null);
            this.emptyTxtView.setText("还没有商品哦~");
            this.emptyBtn.setText("去逛逛");
            this.emptyBtn.setVisibility(View.VISIBLE);
            this.emptyBtn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    VkerApplication.getInstance().goToMainActivityShopping();
                }
            });
            // Goods search shows results in the staggered grid, so the list is removed from
            // layout.
            this.pullToRefreshListView.setVisibility(View.GONE);
            this.goodsGridView.setVisibility(View.VISIBLE);
            // setLabel returns the adapter, so the chained result is what gets stored and
            // installed.
            this.searchResultGoodsV3Adapter = (new SearchResultGoodsV3Adapter(this)).setLabel(this.label);
            this.goodsGridView.getRefreshableView().setAdapter(this.searchResultGoodsV3Adapter);
        } else if (this.searchTypeInt == VKConstants.SHOPSEARCHTYPE.getType()) {
            this.emptyTxtView.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, this.getResources().getDrawable(R.drawable.icon_attention_no_shop), (Drawable) null, (Drawable) null);
            this.emptyTxtView.setText("还没有店铺哦~");
            this.emptyBtn.setText("去逛逛");
            this.emptyBtn.setVisibility(View.VISIBLE);
            this.emptyBtn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    VkerApplication.getInstance().goToMainActivityShopping();
                }
            });
            // Shop results replace the transparent zero-height divider set above with a one-pixel
            // line in the common line colour.
            this.pullToRefreshListView.getRefreshableView().setDivider(new ColorDrawable(this.getResources().getColor(R.color.common_line_color)));
            this.pullToRefreshListView.getRefreshableView().setDividerHeight(1);
            this.pullToRefreshListView.setVisibility(View.VISIBLE);
            this.goodsGridView.setVisibility(View.GONE);
            this.pullToRefreshListView.getRefreshableView().setAdapter((new ProsperShopV3Adapter(this)).setLabel(this.label));
        } else if (this.searchTypeInt != VKConstants.NAME_SEARCHTYPE.getType() && this.searchTypeInt != VKConstants.PHONE_SEARCHTYPE.getType()) {
            if (this.searchTypeInt == VKConstants.GOODS_SELF_SEARCHTYPE.getType() || this.searchTypeInt == VKConstants.SELECT_GOODS_SEARCHTYPE.getType()) {
                this.emptyTxtView.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, this.getResources().getDrawable(R.drawable.icon_save_goods_no_goods), (Drawable) null, (Drawable) null);
                this.emptyTxtView.setText("您还没有此类商品哦~");
                this.emptyBtn.setText("去逛逛");
                this.emptyBtn.setVisibility(View.VISIBLE);
                this.emptyBtn.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        VkerApplication.getInstance().goToMainActivityShopping();
                    }
                });
                this.pullToRefreshListView.setVisibility(View.VISIBLE);
                this.goodsGridView.setVisibility(View.GONE);
                this.pullToRefreshListView.getRefreshableView().setAdapter(new ShopManagerGoodsAdapter(this));
            }
        } else {
            this.emptyTxtView.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, this.getResources().getDrawable(R.drawable.zw_icon5), (Drawable) null, (Drawable) null);
            this.emptyTxtView.setText("掌柜,您还没有此类订单!");
            this.emptyBtn.setVisibility(View.GONE);
            this.pullToRefreshListView.setVisibility(View.VISIBLE);
            this.goodsGridView.setVisibility(View.GONE);
            this.pullToRefreshListView.getRefreshableView().setAdapter(new SellerOrderAdapter(this));
        }

        // Visibility set above decides which container refreshes; goods search hid the list, so it
        // takes the grid branch.
        if (this.pullToRefreshListView.getVisibility() == View.VISIBLE) {
            this.pullToRefreshListView.setTopRefreshing();
        } else {
            // SWITCH_TYPE_GRID_INT is the default two-column grid. Any other preset is used
            // directly as the column count, for example 1 gives a single-column list layout.
            if (this.defaultSwitchType != SWITCH_TYPE_NONE_INT && this.defaultSwitchType != SWITCH_TYPE_GRID_INT) {
                this.goodsGridView.getRefreshableView().setColumnCount(this.defaultSwitchType);
                this.searchResultGoodsV3Adapter.setSwitchType(this.defaultSwitchType);
            } else {
                // No preset (-1) or an explicit grid preset both tell the adapter it is in
                // two-column mode.
                this.searchResultGoodsV3Adapter.setSwitchType(SWITCH_TYPE_GRID_INT);
            }

            this.goodsGridView.setTopRefreshing();
        }

    }

    /**
     * Called after every search reply. Example: a successful pull-down with an empty list clears
     * the adapter, the count is 0 and the empty layout shows; a failed pull-down keeps the old
     * rows, so the layout stays hidden if there were any.
     */
    private void switchEmptyView() {
        ListAdapter adapter;
        if (this.pullToRefreshListView.getVisibility() == View.VISIBLE) {
            adapter = this.pullToRefreshListView.getRefreshableView().getBaseAdapter();
        } else {
            adapter = this.goodsGridView.getRefreshableView().getAdapter();
        }

        if (adapter.getCount() == 0) {
            this.emptyRelay.setVisibility(View.VISIBLE);
        } else {
            this.emptyRelay.setVisibility(View.GONE);
        }

    }

    /**
     * Mirrors the list's refresh listeners and adds a scroll listener that drives the host's top
     * bar and the back-to-top button.
     */
    private void initGridView() {
        this.goodsGridView.setMode(Mode.BOTH);
        this.goodsGridView.setOnRefreshListener(new OnRefreshListener2<StaggeredGridView>() {
            public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                SearchResultFragment.this.isPullDownToRefresh = true;
                SearchResultFragment.this.pageNum = 1;
                SearchResultFragment.this.loadMore();
            }

            public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                SearchResultFragment.this.isPullDownToRefresh = false;
                SearchResultFragment.this.loadMore();
            }
        });
        this.goodsGridView.getRefreshableView().setOnScrollListener(new OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Reacts only when the first visible position moved by more than one since the last
            // recorded value, and only then records it. Example: last 5, then 6 (difference 1,
            // ignored), then 7 (difference 2): scrolling down, so the top layout hides and the
            // button shows. Later 7 to 5 is scrolling up and reverses both.
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (Math.abs(firstVisibleItem - SearchResultFragment.this.lastFirstVisibleItem) > 1) {
                    if (firstVisibleItem > SearchResultFragment.this.lastFirstVisibleItem) {
                        if (SearchResultFragment.this.getActivity() instanceof SearchResultActivity) {
                            ((SearchResultActivity) SearchResultFragment.this.getActivity()).hiddenTopLayout();
                        }

                        SearchResultFragment.this.showBackTopView();
                    } else if (firstVisibleItem < SearchResultFragment.this.lastFirstVisibleItem) {
                        SearchResultFragment.this.showTopLayAnim();
                    }

                    if (SearchResultFragment.this.lastFirstVisibleItem != firstVisibleItem) {
                        SearchResultFragment.this.lastFirstVisibleItem = firstVisibleItem;
                    }
                }

            }
        });
    }

    /**
     * The top layout is shown only when the host is SearchResultActivity; the button is hidden in
     * either case.
     */
    private void showTopLayAnim() {
        if (this.getActivity() instanceof SearchResultActivity) {
            ((SearchResultActivity) this.getActivity()).showTopLayout();
        }

        this.hiddenBackTopView();
    }

    /**
     * Slides the button up from just below its resting place: it starts offset by its measured
     * height plus bottom margin. Example: 48 px height and 16 px margin animate translationY from
     * 64 to 0 over 300 ms.
     */
    private void showBackTopView() {
        if (!this.isAniming) {
            // Showing is skipped when the button is already on screen.
            if (this.backTopImgView.getVisibility() != View.VISIBLE) {
                int bottomMargin = 0;
                // Margin is read only from RelativeLayout params; any other params type
                // contributes 0 to the offset.
                if (this.backTopImgView.getLayoutParams() instanceof LayoutParams) {
                    bottomMargin = ((LayoutParams) this.backTopImgView.getLayoutParams()).bottomMargin;
                }

                int from = this.backTopImgView.getMeasuredHeight() + bottomMargin;
                ObjectAnimator translationY = ObjectAnimator.ofFloat(this.backTopImgView, "translationY", new float[]{(float) from, 0.0F}).setDuration(300L);
                translationY.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animation) {
                        // Made visible when the slide starts so it is on screen while moving in;
                        // isAniming then blocks overlapping calls until onAnimationEnd.
                        SearchResultFragment.this.backTopImgView.setVisibility(View.VISIBLE);
                        SearchResultFragment.this.isAniming = true;
                    }

                    public void onAnimationEnd(Animator animation) {
                        SearchResultFragment.this.isAniming = false;
                    }
                });
                translationY.start();
            }
        }
    }

    /**
     * Reverse of showBackTopView: slides from 0 down by height plus bottom margin over 300 ms,
     * then hides the button.
     */
    private void hiddenBackTopView() {
        if (!this.isAniming) {
            // This guard skips hiding a button that is already hidden.
            if (this.backTopImgView.getVisibility() != View.INVISIBLE) {
                int bottomMargin = 0;
                if (this.backTopImgView.getLayoutParams() instanceof LayoutParams) {
                    bottomMargin = ((LayoutParams) this.backTopImgView.getLayoutParams()).bottomMargin;
                }

                int to = this.backTopImgView.getMeasuredHeight() + bottomMargin;
                ObjectAnimator translationY = ObjectAnimator.ofFloat(this.backTopImgView, "translationY", new float[]{0.0F, (float) to}).setDuration(300L);
                translationY.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animation) {
                        SearchResultFragment.this.isAniming = true;
                    }

                    public void onAnimationEnd(Animator animation) {
                        SearchResultFragment.this.isAniming = false;
                        // Set to INVISIBLE only after the slide ends so the button stays drawn
                        // while it moves out; INVISIBLE also keeps it in layout.
                        SearchResultFragment.this.backTopImgView.setVisibility(View.INVISIBLE);
                    }
                });
                translationY.start();
            }
        }
    }

    /**
     * Toggles the grid between two columns and one and returns the new count, so callers always
     * get 1 or 2. Example: a grid started with preset 1 goes to 2 columns on the first call.
     */
    public int switchListGrid() {
        int res;
        // Without a goods adapter, which is the case for every search type except goods search,
        // nothing is toggled and SWITCH_TYPE_GRID_INT is reported.
        if (this.searchResultGoodsV3Adapter == null) {
            res = SWITCH_TYPE_GRID_INT;
        } else {
            // Two columns go to one with no item margin; any other count, including a preset above
            // 2, goes to two columns with the dp4 margin.
            if (this.goodsGridView.getRefreshableView().getmColumnCountPortrait() == 2) {
                this.goodsGridView.getRefreshableView().setColumnCountAndItemMargin(1, 0);
            } else {
                this.goodsGridView.getRefreshableView().setColumnCountAndItemMargin(2, this.getResources().getDimensionPixelSize(R.dimen.dp4));
            }

            // The adapter gets the new column count before notifyDataSetChanged so rows are
            // rebuilt in the matching layout.
            this.searchResultGoodsV3Adapter.setSwitchType(this.goodsGridView.getRefreshableView().getmColumnCountPortrait());
            this.searchResultGoodsV3Adapter.notifyDataSetChanged();
            res = this.goodsGridView.getRefreshableView().getmColumnCountPortrait();
        }

        return res;
    }

    /**
     * Two routes: with aId the search is limited to one shop; without it the search runs across
     * the market by catId, categoryId and keyword. Page statistics are recorded before every
     * request, pull-ups included, with pageNum as a string.
     */
    private void requestProduct() {
        // Example: aId set, classifyId empty and keyWord "shoes" give cId "shoes" and pagekey
        // SearchAidGoods; with a classifyId, cId stays null and pagekey is SearchClassifyGoods.
        if (!Util.isEmpty(this.aId)) {
            String cId = null;
            if (Util.isEmpty(this.classifyId)) {
                cId = this.keyWord;
            }

            String pagekey = Util.isEmpty(this.classifyId) ? "SearchAidGoods" : "SearchClassifyGoods";
            IStatistics.getInstance(this.getActivity()).pageStatisticWithGoodsList("goodlist", "pv", "view", this.classifyId, cId, this.label, (String) null, this.aId, (String) null, (String) null, (String) null, this.pageNum + "");
            FoundRestUsage.searchProsperProductInWpShop(SEARCH_PRODUCT_TASK_ID, this.getIdentification(), this.getActivity(), cId, this.classifyId, this.label, this.orderType, this.aId, this.pageNum + "", pagekey);
        } else {
            IStatistics.getInstance(this.getActivity()).pageStatisticWithGoodsList("goodlist", "pv", "view", this.categoryId, this.keyWord, this.label, (String) null, (String) null, (String) null, (String) null, (String) null, this.pageNum + "");
            String pagekey = "SearchGoods";
            // Either category field being non-empty switches the pagekey to SearchCategoryGoods;
            // otherwise it stays SearchGoods.
            if (!Util.isEmpty(this.catId) || !Util.isEmpty(this.categoryId)) {
                pagekey = "SearchCategoryGoods";
            }

            FoundRestUsage.searchProsperProduct(SEARCH_PRODUCT_TASK_ID, this.getIdentification(), this.getActivity(), this.catId, this.categoryId, this.keyWord, this.label, this.orderType, this.pageNum + "", pagekey);
        }

    }

    /**
     * Own-goods search; its reply is handled under SEARCH_GOODS_SELF_LISTS_TASK_ID with
     * ShopManagerGoodsAdapter.
     */
    private void requestGoodsSelf() {
        GoodsRestUsage.queryWeiCustomerProduct(SEARCH_GOODS_SELF_LISTS_TASK_ID, this.getIdentification(), this.getActivity(), this.keyWord, this.pageNum + "");
    }

    /**
     * Used for select-goods search; it uses a different endpoint but the same task id, so
     * refreshUI handles both the same way.
     */
    private void requestGoodsSelfShelves() {
        GoodsRestUsage.queryWeiCustomerShelvesProductKeyWord(SEARCH_GOODS_SELF_LISTS_TASK_ID, this.getIdentification(), this.getActivity(), this.keyWord, this.pageNum + "");
    }

    /**
     * Records shop-list statistics for the page, then requests it; the reply fills
     * ProsperShopV3Adapter.
     */
    private void requestShop() {
        IStatistics.getInstance(this.getActivity()).pageStatisticWithShopList(this.keyWord, this.label, this.pageNum + "");
        FoundRestUsage.searchShopList(SEARCH_SHOP_LISTS_TASK_ID, this.getIdentification(), this.getActivity(), this.keyWord, this.label, this.pageNum + "");
    }

    /**
     * The keyword goes to either the name or the phone parameter according to the search type; the
     * other is sent as null.
     */
    private void requestOrder() {
        String name = null;
        String phone = null;
        if (this.searchTypeInt == VKConstants.NAME_SEARCHTYPE.getType()) {
            name = this.keyWord;
        } else if (this.searchTypeInt == VKConstants.PHONE_SEARCHTYPE.getType()) {
            phone = this.keyWord;
        }

        OrderRestUsage.searchOrderList(SEARCH_ORDER_TASK_ID, this.getIdentification(), this.getActivity(), 0, this.pageNum + "", name, phone);
    }

    /**
     * Shows the progress dialog that refreshUI closes. If called directly instead of through
     * delProduct, delMarketProduct keeps its earlier value, and that is what a successful reply
     * removes.
     */
    public void requestDelProduct(String itemId) {
        this.showProgressDialog();
        GoodsRestUsage.delete(DELETE_SELF_PRODUCT_TASK_ID, this.getIdentification(), this.getActivity(), itemId);
    }

    /**
     * Uses the swipe-menu position directly as the adapter index; a null item sends no request and
     * leaves delMarketProduct unchanged.
     */
    private void delProduct(int position) {
        ShopManagerGoodsAdapter goodsAdapter = (ShopManagerGoodsAdapter) this.pullToRefreshListView.getRefreshableView().getBaseAdapter();
        MarketProduct marketProduct = goodsAdapter.getItem(position);
        if (marketProduct != null) {
            this.delMarketProduct = marketProduct;
            this.requestDelProduct(marketProduct.getWk_itemid());
        }

    }

    /**
     * Branching mirrors initList, so each type requests the data its installed adapter expects;
     * types matching no branch send nothing.
     */
    private void loadMore() {
        if (this.searchTypeInt == VKConstants.GOODSSEARCHTYPE.getType()) {
            this.requestProduct();
        } else if (this.searchTypeInt == VKConstants.SHOPSEARCHTYPE.getType()) {
            this.requestShop();
        } else if (this.searchTypeInt != VKConstants.NAME_SEARCHTYPE.getType() && this.searchTypeInt != VKConstants.PHONE_SEARCHTYPE.getType()) {
            if (this.searchTypeInt == VKConstants.GOODS_SELF_SEARCHTYPE.getType()) {
                this.requestGoodsSelf();
            } else if (this.searchTypeInt == VKConstants.SELECT_GOODS_SEARCHTYPE.getType()) {
                this.requestGoodsSelfShelves();
            }
        } else {
            this.requestOrder();
        }

    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // AdapterView positions count header views, so they are subtracted before indexing the
        // adapter; otherwise a pull-to-refresh header would shift every click by one row.
        int newPosition = position - this.pullToRefreshListView.getRefreshableView().getHeaderViewsCount();
        MarketProduct marketProduct;
        if (this.searchTypeInt == VKConstants.GOODS_SELF_SEARCHTYPE.getType()) {
            ShopManagerGoodsAdapter goodsAdapter = (ShopManagerGoodsAdapter) this.pullToRefreshListView.getRefreshableView().getBaseAdapter();
            marketProduct = goodsAdapter.getItem(newPosition);
            if (marketProduct != null) {
                ProductOperateActivity.startActivity(this.getActivity(), marketProduct);
            }
        } else if (this.searchTypeInt == VKConstants.SELECT_GOODS_SEARCHTYPE.getType()) {
        }

    }

    /**
     * Only menu index 0 triggers deletion; other indices do nothing. The method returns false
     * either way.
     */
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (index == 0) {
            this.delProduct(position);
        }

        return false;
    }

    /**
     * Ignored while a button animation runs. It shows the top layout and starts hiding the button
     * at once, then 200 ms later scrolls the grid back to the top and sets the goods adapter on it
     * again.
     */
    @Click({2131625355})
    public void backTopClick() {
        if (!this.isAniming) {
            this.goodsGridView.postDelayed(new Runnable() {
                public void run() {
                    SearchResultFragment.this.goodsGridView.getRefreshableView().resetToTop();
                    SearchResultFragment.this.goodsGridView.getRefreshableView().setAdapter(SearchResultFragment.this.searchResultGoodsV3Adapter);
                }
            }, 200L);
            this.showTopLayAnim();
        }

    }

    /**
     * Keeps the list in step with product changes sent by broadcast: it finds the matching item
     * for the current search type and removes, edits or re-statuses it according to the intent
     * action. It reads only the list's adapter, not the grid's.
     */
    @Deprecated
    public class GoodsStateReceiver extends BroadcastReceiver {
        public GoodsStateReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A null intent or a missing marketProduct extra leaves the list untouched.
                MarketProduct mProduct = (MarketProduct) intent.getSerializableExtra("marketProduct");
                if (mProduct != null) {
                    MarketProduct editMarketProduct = null;
                    CustomBaseAdapter customBaseAdapter = (CustomBaseAdapter) SearchResultFragment.this.pullToRefreshListView.getRefreshableView().getBaseAdapter();
                    if (customBaseAdapter != null) {
                        int count = customBaseAdapter.getCount();
                        int i;
                        MarketProduct marketProduct;
                        Iterator productIterator;
                        // Own goods match by wk_itemid, and only when the broadcast product has a
                        // non-empty one. A delete action removes the row; an edit action copies
                        // title, index image and sku in place.
                        if (SearchResultFragment.this.searchTypeInt == VKConstants.GOODS_SELF_SEARCHTYPE.getType()) {
                            for (i = 0; i < count; ++i) {
                                marketProduct = (MarketProduct) customBaseAdapter.getItem(i);
                                if (marketProduct != null && !Util.isEmpty(mProduct.getWk_itemid()) && mProduct.getWk_itemid().equals(marketProduct.getWk_itemid())) {
                                    editMarketProduct = marketProduct;
                                    break;
                                }
                            }

                            if (editMarketProduct != null) {
                                if ("com.hs.yjseller.market.del.goods".equals(intent.getAction())) {
                                    customBaseAdapter.getDataList().remove(editMarketProduct);
                                    customBaseAdapter.notifyDataSetChanged();
                                } else if ("com.hs.yjseller.market.edit.goods".equals(intent.getAction())) {
                                    editMarketProduct.setTitle(mProduct.getTitle());
                                    editMarketProduct.setIndex_image(mProduct.getIndex_image());
                                    editMarketProduct.setSku(mProduct.getSku());
                                    customBaseAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            Shop shop;
                            // Goods search matches by id and keeps the row: delete clears
                            // wk_itemid and sets both statuses to "0", while a shelves change
                            // copies item id, buy url, status and shelves from the broadcast.
                            if (SearchResultFragment.this.searchTypeInt == VKConstants.GOODSSEARCHTYPE.getType()) {
                                for (i = 0; i < count; ++i) {
                                    marketProduct = (MarketProduct) customBaseAdapter.getItem(i);
                                    if (marketProduct != null && marketProduct.getId() != null && marketProduct.getId().equals(mProduct.getId())) {
                                        editMarketProduct = marketProduct;
                                        break;
                                    }
                                }

                                if (editMarketProduct != null) {
                                    if ("com.hs.yjseller.market.del.goods".equals(intent.getAction())) {
                                        editMarketProduct.setWk_itemid((String) null);
                                        editMarketProduct.setStorage_status("0");
                                        editMarketProduct.setApprove_status("0");
                                        customBaseAdapter.notifyDataSetChanged();
                                    } else if ("com.hs.yjseller.market.downupshelves.goods".equals(intent.getAction())) {
                                        editMarketProduct.setWk_itemid(mProduct.getWk_itemid());
                                        editMarketProduct.setBuy_url(mProduct.getBuy_url());
                                        editMarketProduct.setStorage_status(mProduct.getStatus());
                                        editMarketProduct.setApprove_status(mProduct.getShelves());
                                        customBaseAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else if (SearchResultFragment.this.searchTypeInt == VKConstants.SHOPSEARCHTYPE.getType()) {
                                // Shop search looks for the product among each shop's nested
                                // product list instead of the rows themselves.
                                for (i = 0; i < count; ++i) {
                                    shop = (Shop) customBaseAdapter.getItem(i);
                                    if (shop != null && shop.getMarketProductList() != null) {
                                        productIterator = shop.getMarketProductList().iterator();

                                        while (productIterator.hasNext()) {
                                            MarketProduct marketProduct1 = (MarketProduct) productIterator.next();
                                            if (marketProduct1.getId() != null && marketProduct1.getId().equals(mProduct.getId())) {
                                                editMarketProduct = marketProduct1;
                                                break;
                                            }
                                        }

                                        // The inner break only leaves the while loop; this second
                                        // break stops the scan over shops once a match is found.
                                        if (editMarketProduct != null) {
                                            break;
                                        }
                                    }
                                }

                                // Same updates as the goods-search case; notifying the shop
                                // adapter redraws the shop row that shows the product.
                                if (editMarketProduct != null) {
                                    if ("com.hs.yjseller.market.del.goods".equals(intent.getAction())) {
                                        editMarketProduct.setWk_itemid((String) null);
                                        editMarketProduct.setStorage_status("0");
                                        editMarketProduct.setApprove_status("0");
                                        customBaseAdapter.notifyDataSetChanged();
                                    } else if ("com.hs.yjseller.market.downupshelves.goods".equals(intent.getAction())) {
                                        editMarketProduct.setWk_itemid(mProduct.getWk_itemid());
                                        editMarketProduct.setBuy_url(mProduct.getBuy_url());
                                        editMarketProduct.setStorage_status(mProduct.getStatus());
                                        editMarketProduct.setApprove_status(mProduct.getShelves());
                                        customBaseAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }
}

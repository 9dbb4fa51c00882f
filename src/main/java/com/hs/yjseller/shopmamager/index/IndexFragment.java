/*
 * Shows a supplier shop's home tab: a pull-to-refresh list of product rows grouped into three
 * sections, with a horizontal strip of shop coupons as the list header. A pull-down clears the
 * shared sortInfoList and starts a chain of three goods requests: hot sales, then collection, then
 * favorite. refreshUI fires each request when the previous one answers. Only the last answer
 * copies sortInfoList into the adapter and ends the refresh. The coupon list is fetched alongside
 * it; when non-empty it fills the header strip, whose items send a request to receive that coupon.
 */
package com.hs.yjseller.shopmamager.index;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.GoodStuffListAdapter2;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.CouponItem;
import com.hs.yjseller.entities.CouponItemResp;
import com.hs.yjseller.entities.CouponRecieveItemResp;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.SortInfo;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.home.AbsHomeFragment;
import com.hs.yjseller.httpclient.CouponSoaRestUsage;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.shopmamager.index.search.ShopIndexSearchV4Activity;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.SlideGuideMenu;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends AbsHomeFragment {
	private GoodStuffListAdapter2 adapter;
	private PullToRefreshListView mListView;
	/**
	 * Products per list row. dealSortGoodsList splits each section by this value, and the adapter
	 * is given the same value so rows and cells agree.
	 */
	private final int GOODS_COLUMN = 2;

	/**
	 * Task ids passed with each request and matched in refreshUI to tell the replies apart, so
	 * they must stay distinct from each other.
	 */
	private final int REQ_ID_GET_HOT_SALES = 1001;
	private final int REQ_ID_GET_FAVORITE = 1002;
	private final int REQ_ID_GET_COLLECTION = 1003;
	private final int COUPON_COMMON_LIST_TASK_ID = 1004;
	private final int RECIEVE_SHOP_COUPON_TASK_ID = 1005;

	/**
	 * Rows of all three sections, appended in reply order. It is cleared at the start of each
	 * pull-down so a refresh does not duplicate rows, and copied into the adapter only when the
	 * favorite reply arrives.
	 */
	private List<SortInfo> sortInfoList = new ArrayList<SortInfo>();
	private Button moreBtn;
	private View mRootView = null;
	private String aid;
	private RelativeLayout footerView;

	private ShopCouponAdapter shopCouponAdapter;
	private RecyclerView shopCouponRv;
	/**
	 * Last coupon list received; it is replaced on every successful coupon reply.
	 */
	private List<CouponItem> mDatas;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_shop_index_0, container, false);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a ShopIndexActivity. The shop id read here is used by every request and
		// statistic in this fragment, so it is read before initView builds the adapter with it.
		aid = ((ShopIndexActivity) getActivity()).getAid();
		initView();
		requestCouponCommonList(aid);
		sortInfoList.clear();
		IStatistics.getInstance(getActivity()).pageStatisticWithSupplier("supply_home", "pv", "view",
				aid, null, -1);
		IStatistics.getInstance(getActivity()).pageStatisticWhitShopIndexCouponList(VkerApplication.getInstance().getPageName(), aid, GlobalHolder.getHolder().getUser().shop_id);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Logs another page view each time the fragment becomes visible again, since
		// onActivityCreated logs only the first one.
		if (!hidden) {
			IStatistics.getInstance(getActivity()).pageStatisticWithSupplier("supply_home", "pv", "view",
					aid, null, -1);
		}
	}

	private void initView() {
		initGridView();
		moreBtn = (Button) mRootView.findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks up the slide menu in the host activity and selects its entry at index 1;
				// if the host has no such view, the click does nothing.
				SlideGuideMenu slideGuideMenu = (SlideGuideMenu) getActivity().findViewById(
						R.id.shopIndexSlideGuideMenu);
				if (slideGuideMenu != null) {
					slideGuideMenu.getOnSlideGuideClick().onSlideGuideClick(1);
				}
			}
		});
	}

	private void requestCouponCommonList(String aid) {
		// 店铺券-优惠券列表（普通列表）
		CouponSoaRestUsage.getCouponCommonList(COUPON_COMMON_LIST_TASK_ID, getIdentification(), getActivity(),
				2, aid);
	}

	/**
	 * 领取店铺优惠券
	 */
	private void requestRecieveShopCoupon(String pid, String aid) {
		// The reply arrives in refreshUI under RECIEVE_SHOP_COUPON_TASK_ID, where any tip text
		// from the server is shown.
		CouponSoaRestUsage.recieveShopCoupon(RECIEVE_SHOP_COUPON_TASK_ID, getIdentification(), getActivity(),
				pid, aid);
	}

	private void initGridView() {
		mListView = (PullToRefreshListView) mRootView.findViewById(R.id.listView);
		mListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置点击Item的颜色（这里为透明色，也可选用其他颜色）
		mListView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
		mListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GoodStuffListAdapter2(this).setAid(aid).setGoodsColumn(GOODS_COLUMN);
		// The coupon strip is a horizontal RecyclerView, 65dp high with a top margin, hidden until
		// setCouponRvData gets at least one coupon.
		shopCouponRv = new RecyclerView(getActivity());
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dpTopx(getActivity(), 65));
		params.topMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.dp10);
		shopCouponRv.setLayoutParams(params);
		shopCouponRv.setLayoutManager(mLayoutManager);
		shopCouponRv.setVisibility(View.GONE);
		// Wrapped in a FrameLayout so the RecyclerView's FrameLayout params apply, while the
		// ListView itself gets AbsListView params on the header view.
		FrameLayout frameLayout = new FrameLayout(getActivity());
		AbsListView.LayoutParams fframelayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
		frameLayout.setLayoutParams(fframelayoutParams);
		frameLayout.addView(shopCouponRv);
		mListView.getRefreshableView().addHeaderView(frameLayout);

		// The header is added before setAdapter, as older ListView versions require headers to be
		// added first.
		mListView.getRefreshableView().setAdapter(adapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing first keeps sortInfoList from growing on every refresh; the three
				// replies then append to it in order.
				sortInfoList.clear();
				// Starts the chain with the hot-sales request. refreshUI sends the collection
				// request after this reply and the favorite request after that one.
				FoundRestUsage.searchSupplierShopGoodsListTops4(REQ_ID_GET_HOT_SALES, getIdentification(),
						getActivity(), aid, 2 + "", 2 + "", "SupplierMainPage");
				requestCouponCommonList(aid);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		mListView.setTopRefreshing();
	}

	private void addFooterView() {
		// Built only once; the null check keeps repeated calls from adding a second footer.
		if (footerView == null) {
			footerView = new RelativeLayout(getActivity());
			footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPx(getResources(), 80)));
			footerView.setBackgroundColor(getResources().getColor(R.color.gray));
			TextView textView = new Button(getActivity());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(lp);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			textView.setPadding(10, 10, 5, 5);
			textView.setText("查看全部商品");
			textView.setTextColor(getResources().getColor(R.color.black));
			textView.setBackgroundColor(getResources().getColor(R.color.white));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the search page for this shop with no further filters.
					ShopIndexSearchV4Activity.startActivity(getActivity(), aid, null, null, null);
				}
			});
			footerView.addView(textView);
			mListView.getRefreshableView().addFooterView(footerView);
		}
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case REQ_ID_GET_HOT_SALES:
			if (msg.getIsSuccess()) {
				ResponseObj responseObj = (ResponseObj) msg.getObj();
				if (responseObj.getGoods_lists() != null && !responseObj.getGoods_lists().isEmpty()) {// 判断集合是否为空
					dealSortGoodsList("热销", 2 + "", (String) msg.getTargetObj(), responseObj.getGoods_lists());
				}
			}
			// Sent whether or not the hot-sales reply succeeded, so one failed section does not
			// stop the chain or leave the list refreshing.
			FoundRestUsage.searchSupplierShopGoodsListTops4(REQ_ID_GET_COLLECTION, getIdentification(),
					getActivity(), aid, 4 + "", 2 + "", "SupplierMainPage");
			break;

		case REQ_ID_GET_FAVORITE:
			if (msg.getIsSuccess()) {
				ResponseObj responseObj = (ResponseObj) msg.getObj();
				if (responseObj.getGoods_lists() != null && !responseObj.getGoods_lists().isEmpty()) {// 判断集合是否为空
					dealSortGoodsList("热卖", 7 + "", (String) msg.getTargetObj(), responseObj.getGoods_lists());
				}
			}
			// Last step of the chain: replaces the adapter data with everything collected in this
			// refresh and ends the pull-to-refresh animation.
			adapter.getDataList().clear();
			adapter.getDataList().addAll(sortInfoList);
			adapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
			break;

		case REQ_ID_GET_COLLECTION:
			if (msg.getIsSuccess()) {
				ResponseObj responseObj = (ResponseObj) msg.getObj();
				if (responseObj.getGoods_lists() != null && !responseObj.getGoods_lists().isEmpty()) {// 判断集合是否为空
					dealSortGoodsList("收藏", 4 + "", (String) msg.getTargetObj(), responseObj.getGoods_lists());
				}
			}
			FoundRestUsage.searchSupplierShopGoodsListTops4(REQ_ID_GET_FAVORITE, getIdentification(),
					getActivity(), aid, 7 + "", 1 + "", "SupplierMainPage");
			break;
		case COUPON_COMMON_LIST_TASK_ID:
			if (msg.getIsSuccess()) {
				CouponItemResp couponItemResp = (CouponItemResp) msg.getObj();
				// Kept in mDatas and handed to the header strip; an empty list leaves the strip as
				// it was.
				mDatas = couponItemResp.getCoupons();
				setCouponRvData(mDatas);
			}
			break;
		case RECIEVE_SHOP_COUPON_TASK_ID:
			if (msg.getIsSuccess()) {
				CouponRecieveItemResp couponItemResp = (CouponRecieveItemResp) msg.getObj();
				String tip = couponItemResp.getTips();
				// An empty or missing tip shows no toast.
				if (!Util.isEmpty(tip))
					ToastUtil.showCenterForBusiness(getActivity(), tip);
			}
			break;
		default:
			break;
		}
	}

	private void setCouponRvData(List<CouponItem> mDatas) {
		// With no coupons, the strip keeps its previous visibility and adapter, which means it
		// stays hidden on first load.
		if (mDatas.size() > 0) {
			shopCouponRv.setVisibility(View.VISIBLE);
		shopCouponAdapter = new ShopCouponAdapter(getActivity(), mDatas)
				.setRecyclerView(shopCouponRv);
		shopCouponAdapter
				.setOnItemClickLitener(new ShopCouponAdapter.OnItemClickLitener() {
					@Override
					public void onItemClick(View view, final String pid) {
						// The receive request and its statistic run inside the Runnable given to
						// CheckLoginTool, using the tapped coupon's pid and this shop's aid.
						CheckLoginTool.startActivity(getActivity(),
								new Runnable() {
									@Override
									public void run() {
										requestRecieveShopCoupon(pid, aid);
										IStatistics.getInstance(getActivity()).pageStatisticWhitShopIndexCouponReceive(VkerApplication.getInstance().getPageName(), aid, GlobalHolder.getHolder().getUser().shop_id, pid);
									}
								});
					}
				});
		shopCouponRv.setAdapter(shopCouponAdapter);
		}
	}

	// 商品数据整理加工
	private void dealSortGoodsList(String sortName, String sortCode, String scenarios,
			List<MarketProduct> marketProductList) {
		// Null or empty input adds nothing, so a section with no goods simply has no rows.
		if (null == marketProductList || marketProductList.size() == 0) {
			return;
		}
		// 求出所有商品显示需要的总行数（4个商品占两行）
		int sumRows = (int) Math.ceil((float) marketProductList.size() / (float) GOODS_COLUMN);
		// 准备用于传递给adapter的数据集合对象
		SortInfo sortInfo;
		// 用于记录集合游标的辅助变量，为了处理新集合为最后不够两个的情况
		int startIndex = 0;
		// 用于记录临时每行结尾坐标的辅助游标
		int tempEndIndex;

		// Example: 5 products give sumRows = ceil(5/2) = 3, and the loop takes subLists [0,2),
		// [2,4) and [4,5), clamping the last end to the size. Each row keeps its index i as its
		// row number within the section. subList returns a view backed by marketProductList, not a
		// copy.
		for (int i = 0; i < sumRows; i++) {
			// 使用i变量记录每行开头坐标
			startIndex = i * GOODS_COLUMN;
			// 设置临时结尾坐标为每行开头坐标的后两位
			tempEndIndex = startIndex + GOODS_COLUMN;
			// 判断每行开头坐标不超过集合大小
			if (startIndex < marketProductList.size()) {
				// 判断循环到最后一行时，集合大小是否小于两个
				if (tempEndIndex >= marketProductList.size()) {
					// 如果集合小于两个，把每行结尾坐标直接设置成集合大小
					tempEndIndex = marketProductList.size();
				}

				List<MarketProduct> rowsList = marketProductList.subList(startIndex, tempEndIndex);
				if (null != rowsList && rowsList.size() != 0) {
					sortInfo = new SortInfo(sortName, sortCode, scenarios, i, rowsList);
					sortInfoList.add(sortInfo);
				}
			}

		}
	}

	/**
	 * True only when the list has data, its first visible position is 0, and that first child's
	 * top edge is not scrolled above the list. A null first child counts as not on top.
	 */
	public boolean isOnTop() {
		boolean isOnTop = false;
		ListView gv = mListView.getRefreshableView();
		if (gv.getAdapter() != null && !gv.getAdapter().isEmpty()) {
			if (gv.getFirstVisiblePosition() == 0) {
				View view = gv.getChildAt(0);
				if (view != null && view.getTop() >= 0) {
					isOnTop = true;
				}
			}
		}
		return isOnTop;
	}

	/**
	 * True when the list has no adapter or the adapter reports no items.
	 */
	public boolean isEmpty() {
		boolean isEmpty = false;
		ListView gv = mListView.getRefreshableView();
		if (gv.getAdapter() == null || gv.getAdapter().isEmpty()) {
			isEmpty = true;
		}
		return isEmpty;
	}
}

/*
 * Shows a supplier's shop page for an id called aid: a collapsing header with the shop's image,
 * name, score and counts, a four-tab slide menu that swaps fragments below it, and a button that
 * toggles whether the shop is collected. onCreate wires the views, then sends two network
 * requests, and both answers come back through refreshUI keyed by task id. The header, the content
 * scroll and the tab font size all follow stickyLayout's scroll callback. The current fragment
 * decides whether the header may take touch events. Sort choices of the two goods tabs are kept in
 * a map, so they survive switching tabs.
 */
package com.hs.yjseller.shopmamager.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.CollectShopCancel;
import com.hs.yjseller.entities.Model.CollectShopParam;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.resp.CheckAndAttentionResp;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.CollectRestUsage;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.ConsultTransitActivity;
import com.hs.yjseller.shopmamager.index.search.ShopIndexSearchV4Activity;
import com.hs.yjseller.utils.DisplayUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.MoreMenuListPopWindow;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.MultiExpandView.UICombineSort;
import com.hs.yjseller.view.ShopWithLabelView;
import com.hs.yjseller.view.SlideGuideMenu;
import com.hs.yjseller.view.staggeredGridView.utils.StickyLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class ShopIndexActivity extends BaseActivity {
	/**
	 * Task and request ids let refreshUI tell apart which response arrived; CATEGORY_REQUES_CODE
	 * is handed to the classify screen.
	 */
	private final int SHOP_DETAIL_TASK_ID = 1001;
	private final int SHOP_COLLECT_AND_ATTENTION_TASK_ID = 1002;
	private final int SHOP_COLLECT_TASK_ID = 1006;
	private final int CATEGORY_REQUES_CODE = 1003;
	private final int REQ_ID_SHOP_ATTENTION_ADD = 1004;
	private final int REQ_ID_SHOP_ATTENTION_CANCEL = 1005;
	private String aid;
	private Fragment currFragment;
	/**
	 * Starts at -1 so the first tab selection, for position 0, never equals it and always builds a
	 * fragment.
	 */
	private int currPosition = -1;
	private SlideGuideMenu menus;
	// 标题bar
	private Button backBtn;
	private LinearLayout searchLinLay;
	private LinearLayout classifyLayout; // 分类
	private MoreDropDownView rightBtn;
	// 头部
	private TextView shopName;
	private TextView scoreTxt;
	private ShopWithLabelView shopWithLabelView;
	private LinearLayout stickyContentLinLay;
	private RelativeLayout stickyHeaderReLay;
	private ImageView shopBackgroundImageView;
	private ImageView shopLogo;
	private ImageView globalBuysTagImgView;
	// 底部
	private ImageView enshrineImageView;
	private TextView saleTxt;
	private TextView attentionTxt;
	private StickyLayout stickyLayout;
	private LinearLayout linearLayout;// 用来计算头部高度

	private ImageView dpsyImageView, qbspImageView, xpsjImageView, dpjjImageView;// 店铺首页,全部商品，店铺新品，店铺详情
	// 收藏是否被收藏初始状态值
	private boolean isCollect;
	private Shop shopDetail;// 店铺详情部分内容
	/**
	 * Measured natural height of the header part other than the image; it is the limit the font
	 * zoom works against.
	 */
	private int constantHeight;
	/**
	 * Sort state of each ShopDistribBuyFragment, keyed by its goods type as a string such as "1"
	 * or "2".
	 */
	private ArrayMap<String, UICombineSort> uiCombineSortArrayMap = new ArrayMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A segue aid wins when it is non-empty; otherwise the extra set by startActivity is read.
		if (segue != null && !Util.isEmpty(segue.getAid())) {
			aid = segue.getAid();
		} else {
			aid = getIntent().getStringExtra("aid");
		}
		// With no aid nothing is inflated or requested, so no view field is ever touched.
		if (TextUtils.isEmpty(aid)) {
			ToastUtil.showCenter(this, "aid 参数为空");
			finish();
		} else {
			setContentView(R.layout.activity_shop_index);
			uiCombineSortArrayMap.clear();
			// The order matters: prepareConstant reads menus set up in initView, and initData
			// selects the first tab, which needs the sticky listeners to be in place.
			initView();
			prepareConstant();
			initData();
			// Both requests share one progress dialog, and refreshUI dismisses it on whichever
			// answer comes first.
			showProgressDialog();
			requestShopDetail(aid);
			requestShopCollectAndAttention(aid);
		}
	}

	private void initView() {
		initTitleBar();

		stickyLayout = (StickyLayout) findViewById(R.id.stickyLayout);
		stickyHeaderReLay = (RelativeLayout) findViewById(R.id.sticky_header);
		stickyContentLinLay = (LinearLayout) findViewById(R.id.sticky_content);
		shopBackgroundImageView = (ImageView) findViewById(R.id.shopBackgroundImageView);
		shopBackgroundImageView.setColorFilter(Color.parseColor("#77000000"));
		shopLogo = (ImageView) findViewById(R.id.shopLogo);
		shopName = (TextView) findViewById(R.id.shopName);
		scoreTxt = (TextView) findViewById(R.id.scoreTxt);
		shopWithLabelView = (ShopWithLabelView) findViewById(R.id.shopWithLabelView);
		globalBuysTagImgView = (ImageView) findViewById(R.id.globalBuysTagImgView);
		saleTxt = (TextView) findViewById(R.id.saleTxt);
		attentionTxt = (TextView) findViewById(R.id.attentionTxt);
		enshrineImageView = (ImageView) findViewById(R.id.enshrineImageView);
		enshrineImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The runnable only runs once the user is logged in, so the request always carries
				// a session.
				CheckLoginTool.startActivity(ShopIndexActivity.this, new Runnable() {
					@Override
					public void run() {
						IStatistics.getInstance(ShopIndexActivity.this).pageStatisticWithSupplier("supply_home", "watching", "tap", aid, null, -1);
						CollectShopCancel cancelInfo = new CollectShopCancel();
						ArrayList<CollectShopParam> cs = new ArrayList<>();
						CollectShopParam param = new CollectShopParam();
						param.setSupplier_id(aid);
						cs.add(param);
						// The same request object is sent either way; only the list it fills
						// (del_data or collect_data) and the endpoint differ, based on the state
						// last reported by the server.
						if (isCollect) {
							cancelInfo.setDel_data(cs);
							CollectRestUsage.cancelShopAttention(REQ_ID_SHOP_ATTENTION_CANCEL, getIdentification(), ShopIndexActivity.this, cancelInfo);
						} else {
							cancelInfo.setCollect_data(cs);
							CollectRestUsage.collectShopAttention(REQ_ID_SHOP_ATTENTION_ADD, getIdentification(), ShopIndexActivity.this, cancelInfo);
						}
					}
				});
			}
		});
		dpsyImageView = (ImageView) findViewById(R.id.iv_dpsy);
		qbspImageView = (ImageView) findViewById(R.id.iv_qbsp);
		xpsjImageView = (ImageView) findViewById(R.id.iv_xpsj);
		dpjjImageView = (ImageView) findViewById(R.id.iv_dpjj);
		dpsyImageView.setOnClickListener(this);
		qbspImageView.setOnClickListener(this);
		xpsjImageView.setOnClickListener(this);
		dpjjImageView.setOnClickListener(this);
		menus = (SlideGuideMenu) findViewById(R.id.shopIndexSlideGuideMenu);
		// 在页面显示之前,修正stickyContent的滚动
		setStickyContentLayoutScroll();
	}

	private void setStickyContentLayoutScroll() {
		// A header not yet laid out reports 0, so it is measured by hand to get a usable height.
		if (stickyHeaderReLay.getMeasuredHeight() == 0) {
			ViewUtils.measureView(stickyHeaderReLay);
		}
		// Top padding is dropped and the content is scrolled by minus the header height, which
		// draws it just below the header instead of adding padding.
		stickyContentLinLay.setPadding(stickyContentLinLay.getPaddingLeft(), 0, stickyContentLinLay.getPaddingRight(), stickyContentLinLay.getPaddingBottom());
		stickyContentLinLay.scrollTo(0, -stickyHeaderReLay.getMeasuredHeight());
	}

	/**
	 * 获取StickyContentLayout 的滚动Y值
	 */
	public int getStickyContentLayoutScrollY() {
		// Negative while the header takes space, because of the scrollTo in
		// setStickyContentLayoutScroll.
		return stickyContentLinLay.getScrollY();
	}

	/**
	 * Current tab text size in sp, moved by zoomTextSize and kept within 12 to 15.
	 */
	private float textSize;

	private void prepareConstant() {
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		// An UNSPECIFIED spec lets the layout report its full wanted height no matter what the
		// screen offers.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		linearLayout.measure(w, h);
		constantHeight = linearLayout.getMeasuredHeight();// 头部除了图片之外的高度
		textSize = DisplayUtil.px2sp(this, menus.getRadioTextSize());
		// 设置stickyLayout的高度变化回调的监听
		stickyLayout.setStickyScroll(new StickyLayout.StickyScroll() {
			@Override
			public void stickyScroll(int offset) {
				// Moves the content by the same offset the header moved, so the list stays stuck
				// to the header's lower edge.
				stickyContentLinLay.scrollTo(0, stickyContentLinLay.getScrollY() - offset);
				if (currFragment != null && currFragment instanceof ShopDistribBuyFragment) {
					((ShopDistribBuyFragment) currFragment).setEmptyViewScroll();
				}
				// 滑动bar更新字体大小
				if ((stickyLayout.getHeaderHeight()) >= 0 && stickyLayout.getHeaderHeight() <= constantHeight) {
					// Inside the range the font follows the scroll at one sp per 25 px; for
					// example an offset of 50 shrinks it by 2 sp.
					zoomTextSize(((float) offset) / 25);
				} else {
					// Outside the range a fixed step of 3 is applied and zoomTextSize clamps the
					// result.
					if (stickyLayout.getHeaderHeight() > constantHeight) {
						zoomTextSize(3f);
					}
					if (stickyLayout.getHeaderHeight() == 0) {
						zoomTextSize(-3f);
					}
				}
			}
		});

		/*-------------Fragment 滚动到顶部时声明处理--------------*/
		stickyLayout.setOnGiveUpTouchEventListener(new StickyLayout.OnGiveUpTouchEventListener() {

			@Override
			public boolean giveUpTouchEvent(MotionEvent event) {
				// Returning true hands the touch to the header; with no fragment yet the header
				// never takes it.
				if (stickyLayout == null || currFragment == null) {
					return false;
				}
				boolean isOnTop = false;
				boolean isEmpty = false;
				// IntroFragment has no isEmpty, so only its top position counts.
				if (currFragment instanceof IndexFragment) {
					isOnTop = ((IndexFragment) currFragment).isOnTop();
					isEmpty = ((IndexFragment) currFragment).isEmpty();
				} else if (currFragment instanceof ShopDistribBuyFragment) {
					isOnTop = ((ShopDistribBuyFragment) currFragment).isOnTop();
					isEmpty = ((ShopDistribBuyFragment) currFragment).isEmpty();
				} else if (currFragment instanceof IntroFragment) {
					isOnTop = ((IntroFragment) currFragment).isOnTop();
				}
				// Either an empty fragment or one scrolled to its top lets the header take the
				// gesture, and only while stickyLayout reports status 2.
				if (isEmpty) {
					if (stickyLayout.getStatus() == 2) { // 状态为打开
						return true;
					}
				} else {
					if (isOnTop) {
						// 不能滑动
						if (stickyLayout.getStatus() == 2) { // 状态为打开
							return true;
						}
					}

				}
				return false;
			}
		});
	}

	/**
	 * 滑动bar更新字体大小
	 * 
	 * @param textSizeDiff
	 */
	private void zoomTextSize(float textSizeDiff) {
		// Example: from 14 a diff of 2 gives 12, and a diff of -3 from 13 gives 16, clamped to 15.
		// A header height of 0 forces 15, and one equal to constantHeight forces 12.
		textSize -= textSizeDiff;
		if (textSize > 15 || stickyLayout.getHeaderHeight() == 0) {
			textSize = 15;
		}
		if (textSize < 12 || stickyLayout.getHeaderHeight() == constantHeight) {
			textSize = 12;
		}
		// Views are only updated when the size really changed, which avoids relayout on every
		// scroll step.
		if (menus.getRadioTextSize() != textSize) {
			menus.setAllTextSize(textSize);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		// 1.1 标题栏
		case R.id.searchLinLay:
			ShopIndexSearchV4Activity.startActivity(this, aid);
			break;
		case R.id.classifyLayout:
			// 分类目录
			ShopClassifyActivity.startActivityForResult(ShopIndexActivity.this, CATEGORY_REQUES_CODE, aid);
			break;
		// The four header images mirror the slide menu; note iv_xpsj selects index 1 and iv_qbsp
		// selects index 2.
		case R.id.iv_dpsy:
			menus.getMenuView(0).performClick();
			break;
		case R.id.iv_xpsj:
			menus.getMenuView(1).performClick();
			break;
		case R.id.iv_qbsp:
			menus.getMenuView(2).performClick();
			break;
		case R.id.iv_dpjj:
			menus.getMenuView(3).performClick();
			break;
		default:
			break;
		}
	}

	private void initTitleBar() {
		backBtn = (Button) findViewById(R.id.backBtn);
		searchLinLay = (LinearLayout) findViewById(R.id.searchLinLay);
		classifyLayout = (LinearLayout) findViewById(R.id.classifyLayout);
		rightBtn = (MoreDropDownView) findViewById(R.id.rightBtn);
		searchLinLay.setOnClickListener(this);// 搜索框
		classifyLayout.setOnClickListener(this);// 分类
	}

	private void initData() {
		setTitlebar();
		setSlideMenu();
	}

	@Override
	public void refreshUI(int id, MSG msg) {
		super.refreshUI(id, msg);
		dismissProgressDialog();
		// Failed responses only dismiss the dialog and leave the current UI as it is.
		if (msg.getIsSuccess()) {
			switch (id) {
			case SHOP_DETAIL_TASK_ID: // 请求&使用店铺详情
				shopDetail = (Shop) msg.getObj();
				setShopDetail(shopDetail);
				break;
			case SHOP_COLLECT_AND_ATTENTION_TASK_ID:
				setShopCollectAndAttention((CheckAndAttentionResp) msg.getObj());
				break;
			case REQ_ID_SHOP_ATTENTION_ADD:// 添加收藏
				isCollect = true;
				rotateView(isCollect, (CheckAndAttentionResp) msg.getObj());// 关注显示
				sendBroadcast(new Intent("com.hs.yjseller.SUBSCRIPTION"));
				break;
			case REQ_ID_SHOP_ATTENTION_CANCEL:// 取消收藏
				isCollect = false;
				// Removes messages stored locally under this aid with the type code "107" once the
				// shop is no longer collected.
				new RefreshMessageOperation().delByImucId(aid, "107");
				rotateView(isCollect, (CheckAndAttentionResp) msg.getObj());// 关注显示
				sendBroadcast(new Intent("com.hs.yjseller.SUBSCRIPTION"));
				break;
			case SHOP_COLLECT_TASK_ID:
				// The logged-out request returns only a count string, not a CheckAndAttentionResp.
				if (msg.getObj() != null)
					setAttention((String) msg.getObj());
				break;
			}
		}
	}

	private void rotateView(boolean tag, final CheckAndAttentionResp attentionResp) {
		// The target state is parked on the view's tag so the end listener, running later, can
		// read it.
		enshrineImageView.setTag(tag);
		AnimatorSet animatorSet = new AnimatorSet();
		// The first half turns the icon edge-on over 500 ms; the image is swapped while it is
		// invisible, and a second animator turns it back from 90 to 0 at the default duration.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(enshrineImageView, "rotationY", 0, 90);
		objectAnimator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				boolean tag = (boolean) enshrineImageView.getTag();
				if (tag) {
					enshrineImageView.setImageResource(R.drawable.icon_enshrine);
				} else {
					enshrineImageView.setImageResource(R.drawable.icon_not_enshrine);
				}
				// A count of "0" leaves the previous text in place.
				if (!"0".equals(attentionResp.getCollectNum()))
					setAttention(attentionResp.getCollectNum());
				enshrineImageView.setTag(!tag);
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(enshrineImageView, "rotationY", 90, 0);
				objectAnimator.start();

			}
		});
		objectAnimator.setDuration(500);
		objectAnimator.start();
	}

	/********************* 请求 ********************/
	/**
	 * 请求店铺信息
	 */
	private void requestShopDetail(String aId) {
		FoundRestUsage.shopDetail(SHOP_DETAIL_TASK_ID, getIdentification(), this, aId);
	}

	/**
	 * 请求收藏信息
	 * 
	 * @param Aid
	 */
	private void requestShopCollectAndAttention(String Aid) {
		// Signed-in users get the collect state and the count (task 1002); others get only the
		// count (task 1006), so the icon keeps its layout default.
		if (GlobalHolder.getHolder().hasSignIn()) {
			//如果登陆，就用新接口，获取收藏和关注人数
			CollectRestUsage.getSupplierShopAttentionAndCollection(SHOP_COLLECT_AND_ATTENTION_TASK_ID, getIdentification(), this, Aid);
		} else {
			//如果没有登陆就用老接口，获取收藏人数
			CollectRestUsage.getSupplierShopAttention(SHOP_COLLECT_TASK_ID, getIdentification(), this, Aid);
		}
	}

	/****************** 使用&取值 ******************/
	/**
	 * 使用首页信息
	 */
	private void setShopDetail(Shop shop) {
		// A null shop leaves every header view at its layout default.
		if (shop != null) {
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
			if (!TextUtils.isEmpty(shop.getBackGroudImage())) {
				ImageLoaderUtil.displayImage(this, shop.getBackGroudImage(), shopBackgroundImageView, options);
			}
			ImageLoaderUtil.displayImage(this, shop.getLogo(), shopLogo, options);
			shopName.setText(shop.getName());
			// MathUtil.with1DEC formats the score, so 4.56 would show with a single decimal.
			scoreTxt.setText("评分 " + MathUtil.with1DEC(shop.getShopScore()) + "分");
			shopWithLabelView.setShopLabel(shop.getShopType(), shop.getShopTypeTxt());
			// An empty hot value keeps whatever the layout shows.
			if(!TextUtils.isEmpty(shop.getHotValue())){//本周热度
				saleTxt.setText(shop.getHotValue());
			}
		}
	}

	private void setShopCollectAndAttention(CheckAndAttentionResp map) {
		setAttention(map.getCollectNum());
		// The map must be non-null here; the icon is set directly with no flip animation.
		isCollect = map.is_collect();
		if (isCollect) {
			enshrineImageView.setImageResource(R.drawable.icon_enshrine);
		} else {
			enshrineImageView.setImageResource(R.drawable.icon_not_enshrine);
		}
	}

	private void setAttention(String txt) {
		// Empty counts are ignored so an earlier value is not wiped out.
		if (!TextUtils.isEmpty(txt)) {
			attentionTxt.setText(txt);
		}
	}

	// 设置标题栏
	private void setTitlebar() {
		// TODO 暂时只有客服--联系卖家功能
		rightBtn.addMenu(R.drawable.icon_gray_service, "联系卖家");
		rightBtn.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {

			@Override
			public void onItemClick(int imgId, String text, int index) {
				// Only index 2 opens the seller chat and logs the tap; other indexes only print.
				System.out.println(text + "  " + index);
				// TODO 这里是对应text 第几下标 的点击事件
				if (index == 2) {// 联系卖家
					// 跳转聊天界面
					ConsultTransitActivity.startActivityShopConsult(ShopIndexActivity.this, aid);
					IStatistics.getInstance(ShopIndexActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), "contactservice", "tap");
				}
			}
		});
	}

	/**
	 * 设置首页的滚动栏
	 */
	private void setSlideMenu() {
		menus.setOnSlideGuideClick(new SlideGuideMenu.SlideGuideClick() {

			@Override
			public void onSlideGuideClick(int position) {
				// Tapping the tab that is already active does not rebuild its fragment.
				if (currPosition != position)
					switchFragment(position);
				currPosition = position;
			}
		});
		// Calls the listener by hand so tab 0 is shown at start; the menu itself may not mark it
		// as selected.
		menus.getOnSlideGuideClick().onSlideGuideClick(0);// 默认选中当前页卡
	}

	private void switchFragment(int position) {
		// Bounds are checked against the menu's own count, so positions it does not have are
		// ignored.
		if (position < 0 || position >= menus.getMenuCount()) {
			return;
		}
		// The outgoing goods fragment's sort is saved first; removing before putting means a null
		// sort clears any older entry.
		if (currFragment != null && currFragment instanceof ShopDistribBuyFragment) {
			ShopDistribBuyFragment shopDistribBuyFragment = (ShopDistribBuyFragment) currFragment;
			uiCombineSortArrayMap.remove(String.valueOf(shopDistribBuyFragment.getGoodsTypeDis()));
			if (shopDistribBuyFragment.getUiCombineSort() != null) {
				uiCombineSortArrayMap.put(String.valueOf(shopDistribBuyFragment.getGoodsTypeDis()), shopDistribBuyFragment.getUiCombineSort());
			}
		}
		switch (position) {
		case 0:
			currFragment = Fragment.instantiate(ShopIndexActivity.this, IndexFragment.class.getName());
			break;
		case 1:
			// Tab 1 shows goods type 2 and tab 2 shows type 1, each given back its saved sort, or
			// null the first time.
			UICombineSort uiCombineSort = uiCombineSortArrayMap.get(String.valueOf(2));
			currFragment = ShopDistribBuyFragment.newInstance(2, uiCombineSort);
			break;
		case 2:
			uiCombineSort = uiCombineSortArrayMap.get(String.valueOf(1));
			currFragment = ShopDistribBuyFragment.newInstance(1, uiCombineSort);
			break;
		case 3:
			currFragment = Fragment.instantiate(ShopIndexActivity.this, IntroFragment.class.getName());
			break;
		}
		// Each switch builds a fresh fragment, so apart from the saved sort no fragment state is
		// kept.
		replaceFragment(R.id.fragment_content, currFragment, false);
	}

	public String getAid() {
		return aid;
	}

	public Shop getShopDetail() {
		return shopDetail;
	}

	/**
	 * 启动方法
	 * 
	 * @param context
	 * @param aid
	 */
	public static void startActivity(Context context, String aid) {
		// The aid extra is what onCreate falls back to when there is no segue aid.
		Intent intent = new Intent(context, ShopIndexActivity.class);
		intent.putExtra("aid", aid);
		context.startActivity(intent);
	}
}

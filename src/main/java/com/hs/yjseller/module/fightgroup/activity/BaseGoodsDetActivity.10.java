/*
 * Fills the goods-detail screen's bottom action bar, promotion rows, lower description pages and
 * SKU dialogs from the product, group-buy, time and status fields held on the activity.
 * switchBottomBtnView first resets both bottom buttons to visible, clickable and weighted 2:3. It
 * then picks labels, prices and visibility by goodsType, comparing currentTime with startTime and
 * endTime and checking the two status fields. Only its default branch calls initBottomStatus,
 * which may disable both buttons by goodsStatus. initPromotionData builds one tappable row per
 * promotion, and initGoodsSkuSelect hands product data and the cart button's screen position to
 * the SKU dialogs, so these fields must be filled before either method runs.
 */
package com.hs.yjseller.module.fightgroup.activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.hs.yjseller.PromotionDialogActivity;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.common.Constants;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.goodstuff.SortProActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.fightgroup.fragment.GoodsDetailWebFragment;
import com.hs.yjseller.module.fightgroup.view.GDetailSkuSelectDialog;
import com.hs.yjseller.module.fightgroup.view.ScrollUpAndDownLayout;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.PhotoViewPagerPopWindow;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.ActionItem;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：商品详情基类
 */
public class BaseGoodsDetActivity extends BaseActivity implements
		PhotoViewPagerPopWindow.OnLongClickListener {

	// 购物车Button
	private ImageButton btnTopBarShopCar;

	/**
	 * Outer bottom bar, made visible again on every call to switchBottomBtnView.
	 */
	private LinearLayout layoutBottomBar;
	private LinearLayout layoutBottomBtn1; // 将包含tvActionTitle1和tvSinglePrice,为左边的按钮
	private LinearLayout layoutBottomBtn2; // 将包含tvActionTitle2和tvGroupPrice,为右边的按钮

	private TextView tvActionTitle1;
	private TextView tvSinglePrice;

	private TextView tvActionTitle2;
	private TextView tvGroupPrice;

	private TextView tvBottomStatus; // 下方按钮区状态文本

	/**
	 * The normal dialog is always set up from marketProductDetail; the group dialog is set up only
	 * when pintuanProductDetail is non-null.
	 */
	private GDetailSkuSelectDialog normalSkuSelectDialog;
	private GDetailSkuSelectDialog pintuanSkuSelectDialog;

	// 用于装载促销活动信息的容器LinearLayout
	private LinearLayout layoutPromotion;

	/**
	 * Supplies the single-buy price, stock and the distribution and shelves checks;
	 * pintuanProductDetail supplies the group price, the minimum member count and the shop shelves
	 * flag.
	 */
	private MarketProduct marketProductDetail;
	private MarketProduct pintuanProductDetail;// 只有拼团才需要

	/**
	 * These times are only compared with "<", so a currentTime equal to endTime already counts as
	 * ended.
	 */
	private long currentTime; // 当前时间
	private long startTime; // 开始时间
	private long endTime; // 结束时间

	private Constants.GoodsType goodsType; // 商品类型，判断商品是否是拼团

	/**
	 * goodsStatus drives initBottomStatus and the seckill and delete checks, while
	 * pintuanGoodsStatus must be STATUS_DEFAULT for any join-group label to appear.
	 */
	private Constants.GoodsStatus goodsStatus; // 商品状态，普通状态
	private Constants.GoodsStatus pintuanGoodsStatus; // 商品状态，拼团才需要的状态

	/**
	 * Refreshed at the start of every switchBottomBtnView and read by isMineGoods in its default
	 * branch.
	 */
	Shop.ShopRelations shopRelations;

	// 当前商品详情Shop
	private Shop shopDetail;
	/**
	 * Read only by the TYPE_SUPER_GROUP branch, for its join count and maximum join count.
	 */
	private MarketProduct curProductDetail;

	private boolean isWp;// 是否为吾铺商品

	/**
	 * 底部按钮的切换
	 */
	private void switchBottomBtnView() {
		// Fetched again on each call so the ownership check reflects the current shop.
		shopRelations = VkerApplication.getInstance().getShop().getShopRelation(shopDetail);
		// Everything is reset to visible and clickable first, because the branches below only hide
		// or disable views; without this, a hidden view from an earlier call would stay hidden.
		layoutBottomBar.setVisibility(View.VISIBLE);
		layoutBottomBtn1.setVisibility(View.VISIBLE);
		layoutBottomBtn2.setVisibility(View.VISIBLE);
		layoutBottomBtn1.setClickable(true);
		layoutBottomBtn2.setClickable(true);

		tvSinglePrice.setVisibility(View.VISIBLE);
		tvGroupPrice.setVisibility(View.VISIBLE);
		tvActionTitle1.setVisibility(View.VISIBLE);
		tvActionTitle2.setVisibility(View.VISIBLE);
		layoutBottomBtn1.setBackgroundColor(0xffffada2);

		LinearLayout.LayoutParams btn1Param = (LinearLayout.LayoutParams) layoutBottomBtn1
				.getLayoutParams();
		LinearLayout.LayoutParams btn2Param = (LinearLayout.LayoutParams) layoutBottomBtn2
				.getLayoutParams();
		// The 2:3 weights make the right-hand group button wider; the default branch changes them
		// to an equal 3:3.
		btn1Param.weight = 2f;
		btn2Param.weight = 3f;
		layoutBottomBtn1.setLayoutParams(btn1Param);
		layoutBottomBtn2.setLayoutParams(btn2Param);

		// The share button is removed only for free groups; every other type adds it.
		if (goodsType == Constants.GoodsType.TYPE_FREE_GROUP){
			delShareBtn();
		}else{
			addShareBtn();
		}
		switch (goodsType) {
			case TYPE_TUANGOU:
			case TYPE_NEW_USER_GROUP:
			case TYPE_SECKILL_GROUP:
			case TYPE_OVERSEAS_GROUP:
				// A seckill group that has not started yet, with default status, hides the price
				// and shows a coming-soon label on a fixed background colour.
				if (Constants.GoodsType.TYPE_SECKILL_GROUP == goodsType
						&& currentTime < startTime
						&& goodsStatus == Constants.GoodsStatus.STATUS_DEFAULT) {
					tvGroupPrice.setVisibility(View.GONE);
					layoutBottomBtn2.setBackgroundColor(0xff999999);
					tvActionTitle2.setText("即将开抢");
				} else if (currentTime < endTime
						&& pintuanGoodsStatus == Constants.GoodsStatus.STATUS_DEFAULT) {
					// Open group: price plus a member-count label, e.g. getGroupLeastMember() of 3
					// gives "3人团".
					tvGroupPrice.setText("￥" + pintuanProductDetail.getSale_price());
					tvActionTitle2.setText(pintuanProductDetail.getGroupLeastMember() + "人团");
				} else {
					// Ended or non-default group status: no price, just a link to more groups.
					tvGroupPrice.setVisibility(View.GONE);
					tvActionTitle2.setText("更多拼团");
				}
				tvSinglePrice.setText("￥" + marketProductDetail.getSale_price());
				tvActionTitle1.setText("单独购买");

				// The single-buy button is disabled and its text set to half white when stock is
				// 0, the group is unshelved or the goods are deleted; otherwise it is re-enabled
				// with full white text.
				if (marketProductDetail.getStockInt() == 0
						|| pintuanGoodsStatus == Constants.GoodsStatus.STATUS_UNSHELVES
						|| goodsStatus == Constants.GoodsStatus.STATUS_DELETE) {
					layoutBottomBtn1.setClickable(false);
					tvSinglePrice.setTextColor(getResources().getColor(R.color.white_half));
					tvActionTitle1.setTextColor(getResources().getColor(R.color.white_half));
				} else {
					layoutBottomBtn1.setClickable(true);
					tvSinglePrice.setTextColor(getResources().getColor(R.color.white));
					tvActionTitle1.setTextColor(getResources().getColor(R.color.white));
				}
				break;
			case TYPE_ONE_GROUP:
			case TYPE_TRIAL_GROUP:
				// Checked before any time test: when the shop shelves flag is not "1", the left
				// button is hidden and the right one only links to more groups.
				if (!"1".equals(pintuanProductDetail.getShop_shelves())) {
					layoutBottomBtn1.setVisibility(View.GONE);
					tvGroupPrice.setVisibility(View.GONE);
					tvActionTitle2.setText("更多拼团");
				} else if (currentTime < endTime
						&& pintuanGoodsStatus == Constants.GoodsStatus.STATUS_DEFAULT) {
					// Trial groups put the member count in the price slot and show an apply label
					// instead of a price.
					if (Constants.GoodsType.TYPE_TRIAL_GROUP == goodsType) {
						tvGroupPrice.setText(pintuanProductDetail.getGroupLeastMember() + "人团");
						tvActionTitle2.setText("申请试用");
					} else {
						tvGroupPrice.setText("￥" + pintuanProductDetail.getSale_price());
						tvActionTitle2.setText(pintuanProductDetail.getGroupLeastMember() + "人团");
					}
					tvSinglePrice.setText("￥" + marketProductDetail.getSale_price());
					tvActionTitle1.setText("单独购买");
				} else {
					// An ended group keeps only the right button, which opens the list.
					layoutBottomBtn1.setVisibility(View.GONE);
					tvGroupPrice.setVisibility(View.GONE);
					tvActionTitle2.setText("查看名单");
				}
				break;
			case TYPE_SUPER_GROUP:
				// The left button appears, without a price, only after the user has joined at
				// least once.
				if (curProductDetail.getJoinCount() > 0) {
					layoutBottomBtn1.setVisibility(View.VISIBLE);
					tvSinglePrice.setVisibility(View.GONE);
					tvActionTitle1.setText("查看详情");
				} else {
					layoutBottomBtn1.setVisibility(View.GONE);
				}
				// Joining is offered only while the group is open and the join count is 0 or below
				// the maximum, e.g. 2 of 3 gives "继续参团", 0 gives "我要参团", and 3 of 3 falls through
				// to more groups.
				if (currentTime < endTime
						&& pintuanGoodsStatus == Constants.GoodsStatus.STATUS_DEFAULT
						&& (curProductDetail.getJoinCount() <= 0 || curProductDetail
						.getJoinCount() < curProductDetail.getMaxJoinCount())) {
					if (curProductDetail.getJoinCount() > 0
							&& curProductDetail.getJoinCount() < curProductDetail
							.getMaxJoinCount()) {
						// Only this branch checks pintuanProductDetail for null; when it is null
						// the price view keeps whatever text it had before.
						if (pintuanProductDetail != null) {
							tvGroupPrice.setText("￥" + pintuanProductDetail.getSale_price());
						}
						tvActionTitle2.setText("继续参团");
					} else {
						tvGroupPrice.setVisibility(View.VISIBLE);
						if (pintuanProductDetail != null) {
							tvGroupPrice.setText("￥" + pintuanProductDetail.getSale_price());
						}
						tvActionTitle2.setText("我要参团");
					}
				} else {
					tvGroupPrice.setVisibility(View.GONE);
					tvActionTitle2.setText("更多拼团");
				}
				break;
			// Free groups hide the left button in both cases and show a zero-price label while the
			// group is open.
			case TYPE_FREE_GROUP:
				if (currentTime < endTime
						&& pintuanGoodsStatus == Constants.GoodsStatus.STATUS_DEFAULT) {
					layoutBottomBtn1.setVisibility(View.GONE);
					tvGroupPrice.setText("0元立即购");
					tvActionTitle2.setText(pintuanProductDetail.getGroupLeastMember() + "人团");
				} else {
					layoutBottomBtn1.setVisibility(View.GONE);
					tvGroupPrice.setVisibility(View.GONE);
					tvActionTitle2.setText("更多拼团");
				}
				break;
			default:
				// Ordinary goods: equal 3:3 weights, no prices, labels only.
				layoutBottomBtn1.setBackgroundColor(0xffffaa00);
				tvSinglePrice.setVisibility(View.GONE);
				tvGroupPrice.setVisibility(View.GONE);
				btn1Param.weight = 3f;
				btn2Param.weight = 3f;
				layoutBottomBtn1.setLayoutParams(btn1Param);
				layoutBottomBtn2.setLayoutParams(btn2Param);

				// Distribution goods get edit or shelve actions on the left and share on the
				// right; all other goods get add-to-cart and buy, with a rush-buy label for the
				// special-topic and flash-sale types.
				if (marketProductDetail.isSellTypeDistribution()) {
					if (marketProductDetail.isMineGoods(shopRelations)) {
						tvActionTitle1.setText("编辑");
					} else {
						if (marketProductDetail.isAgentStatus()
								&& marketProductDetail.isShelvesStatus()) {
							tvActionTitle1.setText("下架");
						} else {
							tvActionTitle1.setText("上架代销");
						}
					}
					tvActionTitle2.setText("立即分享");
				} else {
					tvActionTitle1.setText("加入购物车");
					if (goodsType == Constants.GoodsType.TYPE_ZHUANCHANG
							|| goodsType == Constants.GoodsType.TYPE_MIAOSHA) {
						tvActionTitle2.setText("立即抢购");
					} else {
						tvActionTitle2.setText("立即购买");
					}

				}
				// 萌行动礼物
				if (goodsType == Constants.GoodsType.TYPE_MENG_GIFTS) {
					// Gift goods keep only the right-hand button.
					layoutBottomBtn1.setVisibility(View.GONE);
				}
				// Only the default branch applies the status banner, so group types never call
				// initBottomStatus.
				initBottomStatus();
				break;
		}
	}

	/**
	 * 初始化底部Bottom的状态显示
	 */
	private void initBottomStatus() {
		// Both buttons start disabled; only the default status turns them back on.
		layoutBottomBtn1.setClickable(false);
		layoutBottomBtn2.setClickable(false);

		// Unshelved, sold-out and deleted goods each show their own banner with half-white labels.
		switch (goodsStatus) {
			case STATUS_UNSHELVES:
				tvBottomStatus.setVisibility(View.VISIBLE);
				tvBottomStatus.setText("商品已下架啦~");
				tvActionTitle1.setTextColor(getResources().getColor(R.color.white_half));
				tvActionTitle2.setTextColor(getResources().getColor(R.color.white_half));
				break;
			case STATUS_SLOD_OUT:
				tvBottomStatus.setVisibility(View.VISIBLE);
				tvBottomStatus.setText("商品已售完啦~");
				tvActionTitle1.setTextColor(getResources().getColor(R.color.white_half));
				tvActionTitle2.setTextColor(getResources().getColor(R.color.white_half));
				break;
			case STATUS_DELETE:
				tvBottomStatus.setVisibility(View.VISIBLE);
				tvBottomStatus.setText("商品已删除啦~");
				tvActionTitle1.setTextColor(getResources().getColor(R.color.white_half));
				tvActionTitle2.setTextColor(getResources().getColor(R.color.white_half));
				break;
			default:
				layoutBottomBtn1.setClickable(true);
				layoutBottomBtn2.setClickable(true);
				tvBottomStatus.setVisibility(View.GONE);
				tvActionTitle1.setTextColor(getResources().getColor(R.color.white));
				tvActionTitle2.setTextColor(getResources().getColor(R.color.white));
				break;
		}
	}

	/**
	 * 初始化下拉的Fragment
	 */
	private void initDownFragments() {
		// List order sets the positions: the description is at 0 and the optional tax page at 1.
		List<ScrollUpAndDownLayout.ScrollFragment> fragmentList = new ArrayList<ScrollUpAndDownLayout.ScrollFragment>();
		// 商品描述
		fragmentList.add(GoodsDetailWebFragment.newInstance(marketProductDetail
				.getContextString(), marketProductDetail.getContext_url()));
		// The tax page is added only when the source is "1" and the tax URL is non-empty; the mode
		// passed matches the number of pages.
		if ("1".equals(marketProductDetail.getSource())
				&& !Util.isEmpty(marketProductDetail.getGuanshui_url())) {

			// 关税试算
			fragmentList.add(GoodsDetailWebFragment.newInstance(null,
					marketProductDetail.getGuanshui_url()));
			setDownFragmentMode(2);
		} else {
			setDownFragmentMode(1);
		}

		// The list must be set before showDownFragment(0) can show its first page.
		setDownContentFragment(fragmentList);
		// 设置初始的时候显示的Position为0
		showDownFragment(0);
	}


	/**
	 * 初始化促销活动数据
	 */
	public void initPromotionData(List<ActionItem> actionItems) {
		// A null or empty list returns at once and leaves any rows already shown in place.
		if (actionItems == null || actionItems.size() == 0) {
			return;
		}
		// Old rows are removed before the rebuild so repeated calls do not add duplicates.
		layoutPromotion.removeAllViews();
		for (ActionItem actionItem : actionItems) {

			// Null items are skipped and get no row.
			if (actionItem == null) {
				continue;
			}
			LinearLayout promotionView = (LinearLayout) inflateView(R.layout.layout_gdetail_promotion);
			// 促销活动相关
			ImageView imgPromotionIcon = (ImageView) promotionView
					.findViewById(R.id.imgPromotionIcon);
			TextView tvPromotionTitle = (TextView) promotionView
					.findViewById(R.id.tvPromotionTitle);

			ImageView imgPromotionAction = (ImageView) promotionView
					.findViewById(R.id.imgPromotionAction);

			ImageLoaderUtil.displayImage(this, actionItem.getIconUrl(),
					imgPromotionIcon);

			tvPromotionTitle.setText(Html.fromHtml(actionItem.getText()));

			// The right-side icon is the remote action icon when its URL is non-empty, otherwise
			// an arrow for page links, otherwise a question mark.
			if (!Util.isEmpty(actionItem.getAction().getIconUrl())) {
				ImageLoaderUtil.displayImage(
						this, actionItem.getAction().getIconUrl(),
						imgPromotionAction);
			} else if (actionItem.isGotoPage()) {
				imgPromotionAction
						.setImageResource(R.drawable.gdetail_icon_arrow_right);
			} else {
				imgPromotionAction
						.setImageResource(R.drawable.gdetail_icon_question_mark);
			}
			LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A 1-pixel bottom margin separates the stacked rows.
			llparam.setMargins(0, 0, 0, 1);
			layoutPromotion.addView(promotionView, llparam);

			// The item is stored as the view's tag and read back in onClick, so each row acts on
			// its own item.
			promotionView.setTag(actionItem);
			promotionView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ActionItem actionItem = (ActionItem) v.getTag();
					if (actionItem != null) {
						if (actionItem.isGotoPage()) {
							GlobalPageSegue globalPageSegue = actionItem
									.getAction().getSegue();
							// When dest is empty, destClassName is used instead.
							if (Util.isEmpty(globalPageSegue.getDest())) {
								globalPageSegue.setDest(globalPageSegue
										.getDestClassName());
							}
							// dest is split on "|" and its first piece is taken as the class name,
							// e.g. "SortProActivity|x" gives "SortProActivity".
							String[] destClassNameStrs = globalPageSegue.getDest()
									.split("\\|");
							String className = null;
							if (destClassNameStrs != null
									&& destClassNameStrs.length != 0) {
								className = destClassNameStrs[0];
							}
							// The sort page opens directly with request code 107, passing
							// promotionIds from linkInfo when that key exists; no statistic is
							// sent on this path.
							if ("SortProActivity".equals(className)) {
								ArrayList<String> promotionIds = null;
								if (globalPageSegue.getSegue().getLinkInfo() != null
										&& globalPageSegue.getSegue()
										.getLinkInfo()
										.containsKey("promotionIds")) {
									promotionIds = (ArrayList<String>) globalPageSegue
											.getSegue()
											.getLinkInfo()
											.get("promotionIds");
								}
								SortProActivity.startActivityForResult(
										BaseGoodsDetActivity.this, 107,
										marketProductDetail,
										promotionIds);
							} else {
								if (globalPageSegue != null) {
									L.v("123", "segue:" + globalPageSegue);
									// Every other destination is opened through the web-view
									// controller's segue handling.
									WebViewNativeMethodController
											webViewNativeMethodController = new WebViewNativeMethodController(
											BaseGoodsDetActivity.this, null);
									webViewNativeMethodController
											.segueAppSpecifiedPages(globalPageSegue);
								}
								// A tap statistic is sent unless the class name is
								// ShopCouponListDialog.
								if (!"ShopCouponListDialog"
										.equals(className != null
												&& destClassNameStrs != null
												&& destClassNameStrs.length != 0 ? className
												: null)) {
									IStatistics
											.getInstance(BaseGoodsDetActivity.this)
											.pageStatisticWithSegue(
													VkerApplication
															.getInstance()
															.getPageName(),
													"sale",
													"tap",
													BaseGoodsDetActivity.this.segue);
								}
							}
						} else if (actionItem.isGotoDialog()) {
							// Dialog items send the tap statistic first, then open the promotion
							// dialog with the tips title and content.
							IStatistics
									.getInstance(BaseGoodsDetActivity.this)
									.pageStatisticWithSegue(
											VkerApplication.getInstance()
													.getPageName(),
											"sale",
											"tap",
											BaseGoodsDetActivity.this.segue);
							PromotionDialogActivity
									.startActivity(
											BaseGoodsDetActivity.this,
											actionItem.getAction().getSegue()
													.getTips().getDialog()
													.getTitle(),
											actionItem.getAction().getSegue()
													.getTips().getDialog()
													.getContent());
						}
					}
				}
			});
		}

	}


	/**
	 * 初始化商品Sku选择
	 */
	private void initGoodsSkuSelect() {
		// Two-element array of the cart button's x and y on screen, read at call time and passed
		// to both dialogs.
		int[] btnTopBarShopCarEndlocation = new int[2];
		btnTopBarShopCar.getLocationOnScreen(btnTopBarShopCarEndlocation);
		// The group dialog's buy limit comes from marketProductDetail, not from the group detail.
		if (pintuanProductDetail != null) {
			pintuanSkuSelectDialog.setShopCarEndlocation(btnTopBarShopCarEndlocation);
			pintuanSkuSelectDialog.initSkuData(pintuanProductDetail,
					marketProductDetail.getBuy_limitIntPintuan(), isWp, segue);
		}

		// The normal dialog is always set up, whether or not a group detail exists.
		normalSkuSelectDialog.setShopCarEndlocation(btnTopBarShopCarEndlocation);
		normalSkuSelectDialog.initSkuData(marketProductDetail,
				marketProductDetail.getBuy_limitInt(), isWp, segue);
	}
}

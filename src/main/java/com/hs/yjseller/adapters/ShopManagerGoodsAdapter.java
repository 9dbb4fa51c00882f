/*
 * Shows a shop's products in an Android list, binding each MarketProduct into a recycled row and
 * giving every row a popup menu of actions. getView fills a ViewHolder, points a reusable
 * ProductDetailClick at the row's position, and attaches a fresh MenuShowClick that opens one
 * shared Dialog. The dialog has a single MenuItemClick for all its entries, and it is retargeted
 * to the tapped row's position and progress bar each time the dialog opens. The network actions
 * set a requesting flag on the product, which getView reads to show the row's spinner. On success
 * they reorder or remove entries in dataList and call notifyDataSetChanged.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.AddSelfRunActivity;
import com.hs.yjseller.market.PreviewActivity;
import com.hs.yjseller.share_sdk.links.Link;
import com.hs.yjseller.utils.GoodsTipUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.NotificationUtil;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ShopManagerGoodsAdapter extends CustomBaseAdapter<MarketProduct> {
	/**
	 * Built on the first showMenuDialog call and reused for every row after that; it stays null
	 * until then, which is why dismissMenuDialog checks it.
	 */
	private Dialog menuDialog;

	public ShopManagerGoodsAdapter(Activity context) {
		super(context);
	}

	public ShopManagerGoodsAdapter(Fragment fragment) {
		super(fragment);
	}

	/**
	 * Stores the caller's list by reference, so the removals and reorders done by the menu actions
	 * change that same list; no refresh is triggered here.
	 */
	public void setDataList(List<MarketProduct> dataList) {
		this.dataList = dataList;
	}

	/**
	 * Every menu entry shares one MenuItemClick, which dispatches on the clicked view's id, so
	 * adding an entry needs both a listener here and a case in its switch.
	 */
	private void initMenuDialogView() {
		menuDialog = new Dialog(context, R.style.IAnimDialog);
		View contentView = inflater.inflate(R.layout.shopmanagermain_moredialog_layout, null);
		MenuItemClick menuItemClick = new MenuItemClick();
		contentView.findViewById(R.id.shopmanager_main_dialog_bj).setOnClickListener(menuItemClick);
		contentView.findViewById(R.id.deleteTxtView).setOnClickListener(menuItemClick);
		contentView.findViewById(R.id.shopmanager_main_dialog_yl).setOnClickListener(menuItemClick);
		contentView.findViewById(R.id.shopmanager_main_dialog_fzlj).setOnClickListener(menuItemClick);
		contentView.findViewById(R.id.shopmanager_main_dialog_xjzspk).setOnClickListener(menuItemClick);
		contentView.findViewById(R.id.shopmanager_main_dialog_zd).setOnClickListener(menuItemClick);
		contentView.findViewById(R.id.shopmanager_main_dialog_fx).setOnClickListener(menuItemClick);
		contentView.findViewById(R.id.shopmanager_main_dialog_close).setOnClickListener(menuItemClick);
		// the listener is kept on the root view so showMenuDialog can update its target item
		contentView.findViewById(R.id.rootReLay).setTag(menuItemClick);
		Window window = menuDialog.getWindow();
		window.setContentView(contentView);
	}

	private void showMenuDialog(int position, ProgressBar progressBar) {
		// A stale or out-of-range position is ignored, so no dialog opens for a row that no longer
		// maps to data.
		if (position >= 0 && position < dataList.size()) {
			if (menuDialog == null) {
				initMenuDialogView();
			}
			// Because one listener serves every row, this call decides which product the next menu
			// action affects: the row whose menu was opened last.
			MenuItemClick menuItemClick = (MenuItemClick) (menuDialog.getWindow().findViewById(R.id.rootReLay))
					.getTag();
			if (menuItemClick != null) {
				menuItemClick.setPositionProgressBar(position, progressBar);
			}
			// The same "1" product_type test that picks the type label in getView decides here
			// whether the edit entry or the delete entry is shown; exactly one of the two is
			// visible.
			if ("1".equals(dataList.get(position).getProduct_type())) {
				menuDialog.getWindow().findViewById(R.id.shopmanager_main_dialog_bj).setVisibility(View.VISIBLE);
				menuDialog.getWindow().findViewById(R.id.deleteTxtView).setVisibility(View.GONE);
			} else {
				menuDialog.getWindow().findViewById(R.id.shopmanager_main_dialog_bj).setVisibility(View.GONE);
				menuDialog.getWindow().findViewById(R.id.deleteTxtView).setVisibility(View.VISIBLE);
			}
			menuDialog.show();
		}
	}

	private void dismissMenuDialog() {
		if (menuDialog != null) {
			menuDialog.dismiss();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		ProductDetailClick productDetailClick;
		// A new row inflates the layout, caches its views and gets one ProductDetailClick on the
		// image area. The click listener is also stored as a keyed tag, using the image view's
		// resource id as the key, so a recycled row can find it again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			productDetailClick = new ProductDetailClick();

			convertView = inflater.inflate(R.layout.adapter_shop_manager_goods_item, null);

			viewHolder.productImgRelay = convertView.findViewById(R.id.productImgRelay);
			viewHolder.goodsImgView = (ImageView) convertView.findViewById(R.id.goodsImgView);
			viewHolder.menuImgView = (ImageView) convertView.findViewById(R.id.menuImgView);

			viewHolder.productTypeTxtView = (TextView) convertView.findViewById(R.id.productTypeTxtView);
			viewHolder.productNameTxtView = (TextView) convertView.findViewById(R.id.productNameTxtView);
			viewHolder.salePriceTxtView = (TextView) convertView.findViewById(R.id.salePriceTxtView);
			viewHolder.commissionTxtView = (TextView) convertView.findViewById(R.id.commissionTxtView);
			viewHolder.inStockTxtView = (TextView) convertView.findViewById(R.id.inStockTxtView);
			viewHolder.salesNumTxtView = (TextView) convertView.findViewById(R.id.salesNumTxtView);

			viewHolder.userCollectionNumTxtView = (TextView) convertView.findViewById(R.id.userCollectionNumTxtView);
			viewHolder.saleStatusTxtView = (TextView) convertView.findViewById(R.id.saleStatusTxtView);
			viewHolder.commissionLinLay = convertView.findViewById(R.id.commissionLinLay);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);

			viewHolder.foreignTxtView = (TextView) convertView.findViewById(R.id.foreignTxtView);
			viewHolder.foreignCircleImgView = (CircleImageView) convertView.findViewById(R.id.foreignCircleImgView);
			viewHolder.foreignLinLay = (LinearLayout) convertView.findViewById(R.id.foreignLinLay);

			viewHolder.productImgRelay.setOnClickListener(productDetailClick);
			convertView.setTag(viewHolder);
			convertView.setTag(viewHolder.productImgRelay.getId(), productDetailClick);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			productDetailClick = (ProductDetailClick) convertView.getTag(viewHolder.productImgRelay.getId());
		}
		// A recycled row keeps its detail listener and only repoints its position, while the menu
		// listener is rebuilt on every bind with this row's position and progress bar.
		productDetailClick.setPosition(position);
		MenuShowClick menuShowClick = new MenuShowClick();
		menuShowClick.setPositionProgressBar(position, viewHolder.progressBar);
		viewHolder.menuImgView.setOnClickListener(menuShowClick);

		MarketProduct marketProduct = dataList.get(position);

		// The in-flight flag lives on the product, not on the view, so after recycling or
		// notifyDataSetChanged the spinner shows only on the row now bound to the product whose
		// request is running.
		if (marketProduct.isRequesting()) {
			viewHolder.progressBar.setVisibility(View.VISIBLE);
		} else {
			viewHolder.progressBar.setVisibility(View.GONE);
		}

		if (marketProduct.isSelfGoods()) {
			// INVISIBLE rather than GONE keeps the commission area's space, so self goods keep the
			// same row layout.
			viewHolder.commissionLinLay.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.commissionLinLay.setVisibility(View.VISIBLE);
		}

		switchSalesStatus(marketProduct, viewHolder);
		viewHolder.productTypeTxtView.setText("1".equals(marketProduct.getProduct_type()) ? "自营" : "代销");
		// An empty stock value is shown as "0".
		viewHolder.inStockTxtView.setText(Util.isEmpty(marketProduct.getStock()) ? "0" : marketProduct.getStock());
		viewHolder.salePriceTxtView.setText("￥" + marketProduct.getFormatSalePrice());
		viewHolder.commissionTxtView.setText("￥" + marketProduct.getFormatGoodsCommission());
		viewHolder.salesNumTxtView.setText(marketProduct.getFormatGoodsSalesNum());
		viewHolder.userCollectionNumTxtView.setText(marketProduct.getFormatGoodsCollection());
		ImageLoaderUtil.displayGoodsForeignLay(context, marketProduct.isGlobalBuysGoodsType(), viewHolder.foreignLinLay,
				viewHolder.foreignTxtView, viewHolder.foreignCircleImgView, marketProduct.getOverseasTagName(),
				marketProduct.getOverseasTagUrl(), getDisplayImageOptions());
		ImageLoaderUtil.displayImage(context, marketProduct.getIndex_image(), viewHolder.goodsImgView,
				getDisplayImageOptions());
		return convertView;
	}

	/**
	 * Picks one status label by product category, then by priority within it. For self goods only
	 * a stock of "0" counts; for the other two branches, taken down beats sold out, which beats
	 * stopped promotion. The label is shown in the status view and also put in red before the
	 * title in the name view; with no match, the status view is cleared and the name is the title
	 * alone.
	 */
	private void switchSalesStatus(MarketProduct marketProduct, ViewHolder viewHolder) {
		String labelName;
		String salesStatusTxt = "";
		String html = "";
		if (marketProduct.isSelfGoods()) {
			if ("0".equals(marketProduct.getStock())) {
				salesStatusTxt = "【已售完】";
				viewHolder.saleStatusTxtView.setText(salesStatusTxt);
				html = "<font color='red'>" + salesStatusTxt + "</font>";
			} else {
				viewHolder.saleStatusTxtView.setText("");
			}
		} else if (marketProduct.isWpDistributionGoods()) {
			if (marketProduct.isManufactShelves()) {
				salesStatusTxt = "【已被厂商下架】";
				viewHolder.saleStatusTxtView.setText(salesStatusTxt);
				html = "<font color='red'>" + salesStatusTxt + "</font>";
			} else if (marketProduct.isSoldOut()) {
				salesStatusTxt = "【已售完】";
				viewHolder.saleStatusTxtView.setText(salesStatusTxt);
				html = "<font color='red'>" + salesStatusTxt + "</font>";
			} else if (marketProduct.isManufactStopPro()) {
				salesStatusTxt = "【厂商停止推广】";
				viewHolder.saleStatusTxtView.setText(salesStatusTxt);
				html = "<font color='red'>" + salesStatusTxt + "</font>";
			} else {
				viewHolder.saleStatusTxtView.setText("");
			}
		} else {
			// The noun inside the taken-down and stopped-promotion labels depends on this test.
			// Example: a product that is the master's own goods and has a non-empty master shop
			// id, with isManufactShelves true, gets the first noun in "【已被…下架】"; without the
			// master shop id it gets the second.
			if (marketProduct.isMasterOwnGoods() && !marketProduct.isMasterShopIdEmpty()) {
				labelName = "师傅";
			} else {
				labelName = "供货商";
			}

			if (marketProduct.isManufactShelves()) {
				salesStatusTxt = "【已被" + labelName + "下架】";
				viewHolder.saleStatusTxtView.setText(salesStatusTxt);
				html = "<font color='red'>" + salesStatusTxt + "</font>";
			} else if (marketProduct.isSoldOut()) {
				salesStatusTxt = "【已售完】";
				viewHolder.saleStatusTxtView.setText(salesStatusTxt);
				html = "<font color='red'>" + salesStatusTxt + "</font>";
			} else if (marketProduct.isManufactStopPro()) {
				salesStatusTxt = "【" + labelName + "停止推广】";
				viewHolder.saleStatusTxtView.setText(salesStatusTxt);
				html = "<font color='red'>" + salesStatusTxt + "</font>";
			} else {
				viewHolder.saleStatusTxtView.setText("");
			}
		}
		// The title is joined to the HTML string unescaped, so Html.fromHtml reads any markup in
		// it; a null or empty title adds nothing.
		html += (Util.isEmpty(marketProduct.getTitle()) ? "" : marketProduct.getTitle());
		viewHolder.productNameTxtView.setText(Html.fromHtml(html));

		ImageLoaderUtil.displayGoodsTagImage(context, viewHolder.productNameTxtView, marketProduct.getTitle(),
				salesStatusTxt, marketProduct.getTagImgUrlList());
	}

	/**
	 * Only one request per product can run, because the requesting flag set here blocks repeated
	 * taps until a callback clears it. The handler gets the product as its tag, and both callbacks
	 * compare by identity so they act only for this product.
	 */
	@SuppressWarnings("unchecked")
	private void pushTop(final int position, final ProgressBar progressBar) {
		final MarketProduct marketProduct = dataList.get(position);
		if (!marketProduct.isRequesting()) {
			marketProduct.setRequesting(true);
			progressBar.setVisibility(View.VISIBLE);
			NotificationUtil.notifyLoadingAutoCancel(context, "");
			GoodsRestUsage.pushTop(marketProduct.getWk_itemid(), context,
					new GsonHttpResponseHandler(marketProduct, MarketProduct.class) {
						@Override
						public void onSuccess(Object obj, Object object) {
							if (obj == marketProduct) {
								marketProduct.setRequesting(false);
								progressBar.setVisibility(View.INVISIBLE);
								// Moves the product by object rather than by index, so rows that
								// shifted during the request don't matter. Example: [A, B, C] with
								// C pinned becomes [C, A, B].
								dataList.remove(marketProduct);
								dataList.add(0, marketProduct);
								notifyDataSetChanged();
								ToastUtil.show(context, "置顶成功");
							}
						}

						@Override
						public void onFailure(Object obj, String msg) {
							if (obj == marketProduct) {
								marketProduct.setRequesting(false);
								progressBar.setVisibility(View.INVISIBLE);
								ToastUtil.show(context, "置顶失败,请重试");
							}
						}
					});
		}
	}

	/**
	 * Uses request code 104 and passes the list position along. When the adapter was built from a
	 * Fragment, the fragment is used as the launcher; otherwise the context is used.
	 */
	private void startEditGoods(int position) {
		MarketProduct marketProduct = dataList.get(position);
		if (fragment != null) {
			AddSelfRunActivity.startEditActivityForResult(fragment, 104, marketProduct, position);
		} else {
			AddSelfRunActivity.startEditActivityForResult(context, 104, marketProduct, position);
		}
	}

	@SuppressWarnings("unchecked")
	private void downShelves(int position, final ProgressBar progressBar) {
		final MarketProduct marketProduct = dataList.get(position);
		if (!marketProduct.isRequesting()) {
			marketProduct.setRequesting(true);
			progressBar.setVisibility(View.VISIBLE);
			NotificationUtil.notifyLoadingAutoCancel(context, "");
			GoodsRestUsage.downShelves(marketProduct.getWk_itemid(), context,
					new GsonHttpResponseHandler<String>(marketProduct, new TypeToken<List<String>>() {
					}.getType()) {
						@Override
						public void onSuccess(Object obj, Object object) {
							if (marketProduct == obj) {
								marketProduct.setRequesting(false);
								dataList.remove(marketProduct);
								notifyDataSetChanged();
								GoodsTipUtil.shelvesSubGoodsCount();
								ToastUtil.show(context, "下架成功");
							}
						}

						@Override
						public void onFailure(Object obj, String msg) {
							if (marketProduct == obj) {
								marketProduct.setRequesting(false);
								progressBar.setVisibility(View.INVISIBLE);
								ToastUtil.show(context, "下架失败,请重试");
							}
						}
					});
		}
	}

	@SuppressWarnings("unchecked")
	private void delDistriGoods(int position, final ProgressBar progressBar) {
		if (position >= 0 && position < dataList.size()) {
			final MarketProduct marketProduct = dataList.get(position);
			if (!marketProduct.isRequesting()) {
				marketProduct.setRequesting(true);
				progressBar.setVisibility(View.VISIBLE);
				NotificationUtil.notifyLoadingAutoCancel(context, "");
				GoodsRestUsage.delete(marketProduct.getWk_itemid(), context,
						new GsonHttpResponseHandler<String>(marketProduct, new TypeToken<List<String>>() {}.getType()) {
							@Override
							public void onSuccess(Object obj, Object object) {
								if (marketProduct == obj) {
									marketProduct.setRequesting(false);
									dataList.remove(marketProduct);
									notifyDataSetChanged();
									GoodsTipUtil.shelvesSubGoodsCount();
									// A deleted product leaves both counts, so both the shelf
									// counter and the warehouse counter are decremented.
									GoodsTipUtil.wareHoseSubGoodsCount();
									ToastUtil.show(context, "删除成功");
								}
							}

							@Override
							public void onFailure(Object obj, String msg) {
								if (marketProduct == obj) {
									marketProduct.setRequesting(false);
									progressBar.setVisibility(View.INVISIBLE);
									ToastUtil.show(context, "删除失败,请重试");
								}
							}
						});
			}
		}
	}

	/**
	 * Logs a preview event first, using different statistics calls for self goods and other goods,
	 * then opens PreviewActivity with the title, buy URL and the product itself. The shop id stays
	 * empty when no user is held.
	 */
	private void preView(int position) {
		MarketProduct marketProduct = dataList.get(position);
		String shopId = "";
		if (GlobalHolder.getHolder().getUser() != null) {
			shopId = GlobalHolder.getHolder().getUser().shop_id;
		}

		if (marketProduct.isSelfGoods()) {
			IStatistics.getInstance(context).page_goods_preview_self(marketProduct.getWk_itemid(), shopId, "vdshop");
		} else {
			IStatistics.getInstance(context).page_goods_preview_wangpu(marketProduct.getWk_itemid(), shopId,
					marketProduct.getWp_goods_id(), "vdshop");
		}
		Intent it = new Intent(context, PreviewActivity.class);
		it.putExtra("title", marketProduct.getTitle());
		it.putExtra("url", marketProduct.getBuy_url());
		it.putExtra("marketProduct", marketProduct);
		context.startActivity(it);
	}

	private void copyLink(int position) {
		MarketProduct marketProduct = dataList.get(position);
		Shop shop = VkerApplication.getInstance().getShop();
		// Sharing through the link platform happens only when the current shop exists and has a
		// non-empty title; otherwise the tap does nothing, and the dialog also stays open because
		// this case does not dismiss it.
		if (shop != null && !Util.isEmpty(shop.getTitle())) {
			ShareUtil.shareObjectByPlatform(context, new String[] { Link.NAME }, marketProduct);
		}
	}

	private void share(int position) {
		MarketProduct marketProduct = dataList.get(position);
		// Passes null as the second argument and shares the product alone.
		ShareUtil.shareGoods(context, null, marketProduct);
	}

	/**
	 * Caches one row's child views so recycled rows skip findViewById. getView fills it once per
	 * inflated row and reads it back through the row's tag.
	 */
	class ViewHolder {
		ImageView goodsImgView;

		View productImgRelay;
		ImageView menuImgView;

		TextView productTypeTxtView;
		TextView productNameTxtView;
		TextView salePriceTxtView;
		TextView commissionTxtView;
		TextView inStockTxtView;
		TextView salesNumTxtView;
		TextView userCollectionNumTxtView;
		TextView saleStatusTxtView;
		View commissionLinLay;
		ProgressBar progressBar;
		TextView foreignTxtView;
		CircleImageView foreignCircleImgView;
		LinearLayout foreignLinLay;
	}

	/**
	 * One instance per inflated row, so its position must be reset at every bind or it would open
	 * the product last bound to that view.
	 */
	class ProductDetailClick implements View.OnClickListener {
		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			// The product's identifiers are copied into segue parameters and logged as a tap
			// before any navigation starts.
			final MarketProduct tempMarketProduct = dataList.get(position);

			BaseSegueParams baseSegueParams = new BaseSegueParams();
			GoodsDetail goodsDetail = new GoodsDetail();
			baseSegueParams.setAid(tempMarketProduct.getAid());
			baseSegueParams.setShop_id(tempMarketProduct.getMaster_shop_id());
			goodsDetail.setGoods_id(tempMarketProduct.getMaster_goods_id());
			goodsDetail.setWp_goods_id(tempMarketProduct.getWp_goods_id());
			goodsDetail.setGoodsType(tempMarketProduct.getGoodsType());
			goodsDetail.setSellType(tempMarketProduct.getSellTypeInt());
			baseSegueParams.setGoods(goodsDetail);
			IStatistics.getInstance(context).pageStatisticWithSegue("good_manage", "item", "tap", baseSegueParams);

			// Routes in order: self goods open the edit screen; Wp distribution goods with no
			// master shop open the Wp detail by aid and Wp goods id; any goods with a master shop
			// open the detail by master shop and goods id; the rest use the product's own shop id
			// and item id. Every detail launch uses request code 101.
			if (tempMarketProduct.isSelfGoods()) {
				startEditGoods(position);
			} else if (tempMarketProduct.isWpDistributionGoods() && tempMarketProduct.isMasterShopIdEmpty()) {
				GoodsDetailActivity.startActivityWpGoodsForResult(context, 101, tempMarketProduct.getAid(),
						tempMarketProduct.getWp_goods_id(), tempMarketProduct.getGoodsType(),
						tempMarketProduct.getSellTypeInt(), tempMarketProduct.getTopic(),tempMarketProduct.getActivityId());
			} else if (!tempMarketProduct.isMasterShopIdEmpty()) {
				GoodsDetailActivity.startActivityGoodsForResult(context, 101, tempMarketProduct.getMaster_shop_id(),
						tempMarketProduct.getMaster_goods_id(), tempMarketProduct.getGoodsType(),
						tempMarketProduct.getSellTypeInt(), tempMarketProduct.getTopic(),tempMarketProduct.getActivityId());
			} else {
				GoodsDetailActivity.startActivityGoodsForResult(context, 101, tempMarketProduct.getShop_id(),
						tempMarketProduct.getWk_itemid(), tempMarketProduct.getGoodsType(),
						tempMarketProduct.getSellTypeInt(), tempMarketProduct.getTopic(),tempMarketProduct.getActivityId());
			}
		}

	}

	/**
	 * Holds the position and progress bar last set by showMenuDialog and routes each dialog entry
	 * to its action. Every entry except copy link also closes the dialog.
	 */
	class MenuItemClick implements View.OnClickListener {
		private int position;
		private ProgressBar progressBar;

		public void setPositionProgressBar(int position, ProgressBar progressBar) {
			this.position = position;
			this.progressBar = progressBar;
		}

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shopmanager_main_dialog_yl:
				preView(position);
				dismissMenuDialog();
				break;
			case R.id.shopmanager_main_dialog_fzlj:
				copyLink(position);
				break;
			case R.id.shopmanager_main_dialog_xjzspk:
				downShelves(position, progressBar);
				dismissMenuDialog();
				break;
			case R.id.shopmanager_main_dialog_zd:
				pushTop(position, progressBar);
				dismissMenuDialog();
				break;
			case R.id.deleteTxtView:
				delDistriGoods(position, progressBar);
				dismissMenuDialog();
				break;
			case R.id.shopmanager_main_dialog_bj:
				startEditGoods(position);
				dismissMenuDialog();
				break;
			case R.id.shopmanager_main_dialog_fx:
				share(position);
				dismissMenuDialog();
				break;
			case R.id.shopmanager_main_dialog_close:
				dismissMenuDialog();
				break;
			}
		}
	}

	/**
	 * Created anew for each bind, so it keeps the exact position and progress bar of the row it
	 * was attached to and hands them to showMenuDialog.
	 */
	class MenuShowClick implements View.OnClickListener {
		private int position;
		private ProgressBar progressBar;

		public void setPositionProgressBar(int position, ProgressBar progressBar) {
			this.position = position;
			this.progressBar = progressBar;
		}

		public void onClick(View v) {
			showMenuDialog(position, progressBar);
		}

	}
}

package com.hs.yjseller.module.financial.fixedfund.product.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.financial.fixedfund.FxFdCheckLogin;
import com.hs.yjseller.module.financial.fixedfund.FxFdLocalHtmlActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.QuantityView2;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.BaseModel.LocalWebViewData;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.Segue.MdOrder;
import com.hs.yjseller.webview.Model.Segue.MessageTips;
import com.hs.yjseller.webview.Model.WebViewShare;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 固定日化资金产品列表适配器
 * 
 */
public class FxFdProdAdapter extends BaseAdapter<PictureInfo> {
	/**
	 * Chooses the inflate, bind and reuse branches in getView, setData and isReusable; only 1, 2
	 * and 3 have branches, so other values inflate no layout.
	 */
	private int FxFdType = 0;// 产品线类型 
	private String Pid = null;
	/**
	 * Put into the statistics params when the share button of a line-2 list is tapped; read at tap
	 * time, so it can be set after the row is built.
	 */
	private String OrderId = null;
	private List<PictureInfo> headViewData = null;// 头部数据
	/**
	 * Passed to ShareUtil.directShare when the share button is tapped; while it is null, the tap
	 * does nothing, not even the statistics event.
	 */
	private HashMap<String, WebViewShare> share = null;// 分享信息
	/**
	 * Only the value 1 takes the logged-in branch in setData; any other value gives a row that
	 * opens the login check.
	 */
	private int userStstus = 0;// 用户登录状态,1-登录,0-未登录
	/**
	 * Called from the Runnable given to the login check on line-1 rows; it must be set before such
	 * a row is tapped, because the Runnable calls it without a null check.
	 */
	private IProdCallBack iProdCallBack;

	/**
	 * The type cannot be changed after construction, so showing another product line needs a new
	 * adapter.
	 */
	public FxFdProdAdapter(Context context ,int _FxFdType) {
		super(context);
		this.FxFdType = _FxFdType;
	}

	/**
	 * 产品列表代理接口
	 * 
	 */
	public interface IProdCallBack {
		/**
		 * Run through the Runnable handed to FxFdCheckLogin when a row of a not-logged-in line-1
		 * list is tapped.
		 */
		public void refreshFxFdProd();
	}

	/**
	 * 设置代理
	 * 
	 * @param iProdCallBack
	 */
	public FxFdProdAdapter setiProdCallBack(IProdCallBack iProdCallBack) {
		// Returns this so the call can be chained straight after the constructor.
		this.iProdCallBack = iProdCallBack;
		return this;
	}

	/**
	 * 设置头部数据
	 * 
	 * @param data
	 */
	public void setHeadViewData(List<PictureInfo> data) {
		// The list is stored as given and read whenever row 0 of a line-1 list is bound.
		this.headViewData = data;
	}

	/**
	 * 设置分享信息
	 * 
	 * @param _share
	 */
	public void setShare(HashMap<String, WebViewShare> _share) {
		// Read when the share button is tapped, not when the row is built, so a later call still
		// takes effect.
		this.share = _share;
	}

	/**
	 * 设置产品id
	 * 
	 * @param pid
	 */
	public void setPid(String pid) {
		this.Pid = pid;
	}

	/**
	 * 设置订单号
	 * 
	 * @param orderId
	 */
	public void setOrderId(String orderId) {
		this.OrderId = orderId;
	}

	/**
	 * 设置用户状态
	 * 
	 * @param userStstus
	 */
	public void setUserStstus(int userStstus) {
		// Read only during binding, so rows already bound keep their old branch until they are
		// bound again.
		this.userStstus = userStstus;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		// Which holder fields are filled depends on the layout inflated for the position this view
		// was first created at. A recycled view is reused only when that layout suits this position.
		FxFdProdAdapter.ViewHolder holder = null;
		// A fresh holder and view are built for a null view and for a recycled view whose layout
		// does not suit position i.
		if (!isReusable(view, i)) {
			holder = new FxFdProdAdapter.ViewHolder();
			if (FxFdType > 0) {
				switch (FxFdType) {
				case 1:
					if (i == 0) {// 头部
						view = inflater.inflate(R.layout.layout_fxfd_prod_head, null);
						holder.tv_label_income_rate = (TextView) view
								.findViewById(R.id.tv_label_income_rate);
						holder.tv_income_rate = (TextView) view
								.findViewById(R.id.tv_income_rate);
						holder.tv_label_time_line = (TextView) view
								.findViewById(R.id.tv_label_time_line);
						holder.tv_time_line = (TextView) view
								.findViewById(R.id.tv_time_line);
						holder.tv_label_start_line = (TextView) view
								.findViewById(R.id.tv_label_start_line);
						holder.tv_start_line = (TextView) view
								.findViewById(R.id.tv_start_line);
						holder.tv_label_left_quantity = (TextView) view
								.findViewById(R.id.tv_label_left_quantity);
						holder.tv_left_quantity = (TextView) view
								.findViewById(R.id.tv_left_quantity);

						
					} else {// 详情
						view = inflater.inflate(R.layout.adapter_fxfd_item, null);
						
						holder.btn_invest_now = (RelativeLayout) view
								.findViewById(R.id.btn_invest_now);// 立即投资
						holder.tv_invest_now = (TextView) view
								.findViewById(R.id.tv_invest_now);// 立即投资
						holder.layout_show = (RelativeLayout) view
								.findViewById(R.id.layout_show);// 详情布局
						holder.view_seperate_top = view
								.findViewById(R.id.view_seperate_top);// 详情上部分隔线
						holder.tv_single_label = (TextView) view
								.findViewById(R.id.tv_single_label);// 单详情标签
						holder.tv_right_value = (TextView) view
								.findViewById(R.id.tv_right_value);// 右边值
						holder.layout_combined_label = (RelativeLayout) view
								.findViewById(R.id.layout_combined_label);// 组合详情
						holder.iv_combined_label = (ImageView) view
								.findViewById(R.id.iv_combined_label);// 小图图片
						holder.tv_combined_label = (TextView) view
								.findViewById(R.id.tv_combined_label);// 标签
						holder.tv_right_of_img = (TextView) view
								.findViewById(R.id.tv_right_of_img);// 右边值
						holder.iv_right_value = (ImageView) view
								.findViewById(R.id.iv_right_value);// 右边值
						holder.view_seperate_bottom = view
								.findViewById(R.id.view_seperate_bottom);// 详情下部分隔线
						
						// Agreement checkbox row; setData shows it only on the last position.
						holder.jbhNoticeCheckView = (RelativeLayout) view.findViewById(R.id.jbhNoticeCheckView);
						holder.ivCurrentCb = (ImageView) view.findViewById(R.id.ivCurrentCb);
						holder.termTxtView = (TextView) view.findViewById(R.id.termTxtView);
						
						// Three alternative rows: setData shows at most one, chosen by the item's
						// first extInfo entry.
						holder.quantity = (RelativeLayout) view.findViewById(R.id.quantity);
						holder.price = (RelativeLayout) view.findViewById(R.id.price);
						holder.profit = (RelativeLayout) view.findViewById(R.id.profit);
						holder.quantityView = (QuantityView2) view
								.findViewById(R.id.quantityView);
						holder.orderPriceTxtView = (TextView) view
								.findViewById(R.id.orderPriceTxtView);
						holder.expectedIncomeTxtView = (TextView) view
								.findViewById(R.id.expectedIncomeTxtView);
						
						holder.btn_invest_now.setVisibility(View.GONE);
					}
					break;
				case 2:
					// Every line-2 row uses the item layout; only the last position gets the share
					// button, and isReusable later compares that visible state.
					view = inflater.inflate(R.layout.adapter_fxfd_item, null);
					holder.tv_single_label = (TextView) view
							.findViewById(R.id.tv_single_label);// 标签
					holder.tv_right_value = (TextView) view
							.findViewById(R.id.tv_right_value);// 右边值
					holder.layout_show = (RelativeLayout) view.findViewById(R.id.layout_show);// 详情布局
					holder.view_seperate_bottom = view.findViewById(R.id.view_seperate_bottom);// 详情下部分隔线
					holder.view_seperate_top = view.findViewById(R.id.view_seperate_top);// 详情上部分隔线

					holder.btn_invest_now = (RelativeLayout) view.findViewById(R.id.btn_invest_now);// 立即投资
					holder.tv_invest_now = (TextView) view.findViewById(R.id.tv_invest_now);// 立即投资
					if (i == list.size() - 1) {//只有第最后一个item才有立即投资按钮
						holder.btn_invest_now.setVisibility(View.VISIBLE);
						holder.tv_invest_now.setText("分享给好友,获取丰厚奖励");
						holder.tv_invest_now.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_fxfd_detail_button), null, null, null);
						holder.tv_invest_now.setCompoundDrawablePadding(10);
						holder.btn_invest_now.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// The order number serves only as context for the statistics
								// event; the share itself uses just the share map.
								if (FxFdProdAdapter.this.share != null) {
									BaseSegueParams params = new BaseSegueParams();
									MdOrder order = new MdOrder();
									order.setOrder_no(FxFdProdAdapter.this.OrderId);
									params.setOrder(order);
									ShareUtil.directShare(context, FxFdProdAdapter.this.share);
									//记录点击分享event
									IStatistics.getInstance(context).pageStatisticWithSegue(VkerApplication.getInstance().getPageName(),"share","tap",params);
								}
							}
						});
					}else {
						holder.btn_invest_now.setVisibility(View.GONE);
					}

					break;
				case 3:
					// Line-3 rows bind only labels, separators and the right arrow image; the
					// invest button and the quantity views stay null in the holder.
					view = inflater.inflate(R.layout.adapter_fxfd_item, null);
					holder.tv_single_label = (TextView) view
							.findViewById(R.id.tv_single_label);// 标签
					holder.tv_right_value = (TextView) view
							.findViewById(R.id.tv_right_value);// 右边值
					holder.layout_show = (RelativeLayout) view.findViewById(R.id.layout_show);// 详情布局
					holder.view_seperate_bottom = view.findViewById(R.id.view_seperate_bottom);// 详情下部分隔线
					holder.view_seperate_top = view.findViewById(R.id.view_seperate_top);// 详情上部分隔线
					holder.iv_right_value = (ImageView) view.findViewById(R.id.iv_right_value);// 右边值
					break;
				}

			}
			// The holder is stored on the view so that, on recycling, isReusable can inspect it
			// and setData can rebind without findViewById.
			view.setTag(holder);
		} else {
			holder = (FxFdProdAdapter.ViewHolder) view.getTag();
		}
		// Binding runs on every call, new or recycled, so a recycled row keeps any visibility that
		// setData leaves unchanged from its previous item.
		setData(holder, list.get(i), i);
		return view;
	}

	/**
	 * 绑定条目数据
	 * 
	 * @param holder
	 * @param item
	 * @param position
	 * @return
	 */
	private ViewHolder setData(FxFdProdAdapter.ViewHolder holder, PictureInfo item, int position) {
		// A null item leaves a recycled row showing its previous content.
		if (item != null) {
			switch (FxFdType) {
			case 1:
				if (position == 0) {// 头部赋值
					// The head rows come from headViewData, not from the list item at position 0;
					// that item only has to be non-null.
					if(headViewData != null && headViewData.size() > 0){
						holder.tv_label_income_rate.setText(headViewData.get(0).getSubtitle());
						holder.tv_income_rate.setText(headViewData.get(0).getTitle());
						holder.tv_label_time_line.setText(headViewData.get(1).getSubtitle());
						holder.tv_time_line.setText(headViewData.get(1).getTitle());
						holder.tv_label_start_line.setText(headViewData.get(2).getSubtitle());
						holder.tv_start_line.setText(headViewData.get(2).getTitle());
						holder.tv_label_left_quantity.setText(headViewData.get(3).getSubtitle());
						holder.tv_left_quantity.setText(headViewData.get(3).getTitle());
					}
					
				}else{
					// The last row carries the agreement checkbox, and its image view is cached in
					// an adapter field so setCurrentCheck can redraw it from the click handler.
					if(position==list.size()-1){
						holder.jbhNoticeCheckView.setVisibility(View.VISIBLE);
						ivCurrentCb = holder.ivCurrentCb;
						holder.ivCurrentCb.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Toggles against the adapter-level flag, not against any state
								// kept by the row.
								setCurrentCheck(!isChecked);
							}
						});
						holder.termTxtView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The context is cast to Activity here, so the adapter must be
								// built with an Activity context for the terms link to open.
								FxFdLocalHtmlActivity.startLocalHtmlActivity((Activity) context, LocalWebViewData.LocalWebViewType.TYPE_JBH_AGREEMENT.value);
							}
						});
					}
					else{
						holder.jbhNoticeCheckView.setVisibility(View.GONE);
					}
					
					// The first extInfo entry marks a row as the quantity, price or profit row; a
					// non-empty value other than these three changes nothing in the row.
					if (item.getExtInfo() != null && item.getExtInfo().size() > 0 && !Util.isEmpty(item.getExtInfo().get(0))) {
						if("quantity".equals(item.getExtInfo().get(0))){//数量
							holder.quantity.setVisibility(View.VISIBLE);
							holder.price.setVisibility(View.GONE);
							holder.profit.setVisibility(View.GONE);
							initQuantity(item);
							if(!Util.isEmpty(item.getSubtitle())){
								// The subtitle is parsed twice, as a double for the totals and as
								// an int for the stepper, so it must be a whole-number string such
								// as "2"; "2.5" makes Integer.parseInt throw
								// NumberFormatException.
								quantity = Double.parseDouble(item.getSubtitle());
								holder.quantityView.setNum(Integer.parseInt(item.getSubtitle()));
							}
							// The watcher always updates the shared quantity, but the listener
							// call and the refresh of the price and profit texts both sit behind
							// the listener null check.
							holder.quantityView.setOnTextWatcherListener(new QuantityView2.OnTextWatcherListener() {
								@Override
								public void afterTextChanged(String text) {
									if(!Util.isEmpty(text)){
										quantity = Double.parseDouble(text);
										if(onQuantityChangeListener!=null){
											onQuantityChangeListener.onQuantityChange(Double.parseDouble(text));
											refreshQPPInfo();
										}
									}
								}
							});
						}else if("price".equals(item.getExtInfo().get(0))){//价格
							holder.quantity.setVisibility(View.GONE);
							holder.price.setVisibility(View.VISIBLE);
							holder.profit.setVisibility(View.GONE);
							if(!Util.isEmpty(item.getSubtitle())){
								// The total uses the adapter's current quantity, which is 0 until
								// a quantity row sets it; bind the quantity row first for a
								// correct figure. Example: quantity 3 and price 100 give ¥300.00.
								price = Double.parseDouble(item.getSubtitle());
								orderPriceTxtView = holder.orderPriceTxtView;
								holder.orderPriceTxtView.setText("¥"+new DecimalFormat("##0.00").format(quantity*price));
							}
						}else if("profit".equals(item.getExtInfo().get(0))){//预计收益
							holder.quantity.setVisibility(View.GONE);
							holder.price.setVisibility(View.GONE);
							holder.profit.setVisibility(View.VISIBLE);
							if(!Util.isEmpty(item.getSubtitle())){
								// Works like the price row: quantity 2 and profit 1.5 give ¥3.00
								// in the expected-income text.
								profit = Double.parseDouble(item.getSubtitle());
								expectedIncomeTxtView = holder.expectedIncomeTxtView;
								holder.expectedIncomeTxtView.setText("¥"+new DecimalFormat("##0.00").format(quantity*profit));
							}
						}
					}else{
						holder.quantity.setVisibility(View.GONE);
						holder.price.setVisibility(View.GONE);
						holder.profit.setVisibility(View.GONE);
						// A row with no subtitle, title or description acts as a spacer, showing
						// only the top separator.
						if (Util.isEmpty(item.getSubtitle()) && Util.isEmpty(item.getTitle()) && Util.isEmpty(item.getDescript())) {
							holder.view_seperate_top.setVisibility(View.VISIBLE);
							holder.layout_show.setVisibility(View.GONE);
							holder.view_seperate_bottom.setVisibility(View.GONE);
							holder.btn_invest_now.setVisibility(View.GONE);
						} else {
							holder.layout_show.setVisibility(View.VISIBLE);
							holder.tv_single_label.setVisibility(View.GONE);
							holder.layout_combined_label.setVisibility(View.VISIBLE);
							// With an icon URL, the title sits beside the icon in the combined
							// label; without one, it goes into the plain single label.
							if (!Util.isEmpty(item.getTitleIconUrl())) {
								ImageLoaderUtil.display(context, item.getTitleIconUrl(), holder.iv_combined_label);// 小图
								if (!Util.isEmpty(item.getTitle())) {
									holder.tv_combined_label.setText(Html.fromHtml(item.getTitle()));// 组合标题
								}
							} else {
								holder.layout_combined_label.setVisibility(View.GONE);
								if (!Util.isEmpty(item.getTitle())) {
									holder.tv_single_label.setVisibility(View.VISIBLE);
									holder.tv_single_label.setText(Html.fromHtml(item.getTitle()));
								}

							}
							// 第2、3项单独处理
							if (position == 2 || position == 3) {
								if (!Util.isEmpty(item.getSubtitle())) {
									holder.tv_single_label.setVisibility(View.VISIBLE);
									holder.tv_single_label.setText(item.getTitle());
									holder.tv_right_value.setVisibility(View.VISIBLE);
									holder.tv_right_value.setText(Html.fromHtml(item.getSubtitle()));
								}
								holder.layout_combined_label.setVisibility(View.GONE);
								holder.iv_right_value.setVisibility(View.GONE);
								
							} else if (userStstus == 1) {
								if (!Util.isEmpty(item.getSubtitle())) {
									holder.iv_right_value.setVisibility(View.GONE);
									holder.tv_right_value.setVisibility(View.VISIBLE);
									holder.tv_right_value.setText(Html.fromHtml(item.getSubtitle()));// 右边值
								}
								if (item.getSegue() != null) {
									holder.iv_right_value.setVisibility(View.VISIBLE);
									// The segue is carried on the view tag, so the listener reads
									// the bound item's segue at tap time.
									holder.layout_show.setTag(item.getSegue());
									holder.layout_show.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											GlobalPageSegue segue = (GlobalPageSegue) view.getTag();
											if (segue != null) {
												WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
												controller.segueAppSpecifiedPages(segue);
											}
										}
									});
								}
							} else {
								// When not logged in, the row shows the arrow and hides the value,
								// and a tap opens the login check, whose Runnable asks the owner
								// to reload through iProdCallBack.
								holder.iv_right_value.setVisibility(View.VISIBLE);
								holder.tv_right_value.setVisibility(View.GONE);
								holder.layout_show.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										FxFdCheckLogin.startActivity(context, new Runnable() {
											@Override
											public void run() {
												iProdCallBack.refreshFxFdProd();
											}
										}, "FxFdProdItem",false);// 登陆检测
									}
								});
							}
						}
					}
				}
				break;
			case 2:
				// Line-2 spacer rows hide the content and the share button; hiding the button here
				// also changes what isReusable sees for that view.
				if (Util.isEmpty(item.getSubtitle()) && Util.isEmpty(item.getTitle()) && Util.isEmpty(item.getDescript())) {
					holder.view_seperate_top.setVisibility(View.VISIBLE);
					holder.layout_show.setVisibility(View.GONE);
					holder.view_seperate_bottom.setVisibility(View.GONE);
					holder.btn_invest_now.setVisibility(View.GONE);
				} else {
					holder.layout_show.setVisibility(View.VISIBLE);
					// Subtitle and title both go into the single label, and the title, set second,
					// wins when both are present. Example: subtitle "A" and title "B" show "B"
					// with the top separator hidden.
					if (!Util.isEmpty(item.getSubtitle())) {
						holder.tv_single_label.setVisibility(View.VISIBLE);
						holder.tv_single_label.setText(Html.fromHtml(item.getSubtitle()));
						holder.view_seperate_top.setVisibility(View.GONE);

					} else {
						holder.view_seperate_bottom.setVisibility(View.GONE);
					}
					if (!Util.isEmpty(item.getTitle())) {
						holder.tv_single_label.setVisibility(View.VISIBLE);
						holder.tv_single_label.setText(Html.fromHtml(item.getTitle()));
					} else {
						holder.view_seperate_bottom.setVisibility(View.GONE);
					}
					if (!Util.isEmpty(item.getDescript())) {
						holder.tv_right_value.setVisibility(View.VISIBLE);
						holder.tv_right_value.setText(Html.fromHtml(item.getDescript()));
					} else {
						holder.tv_right_value.setVisibility(View.GONE);
					}
					if (item.getSegue() != null) {
						holder.layout_show.setTag(item.getSegue());
						holder.layout_show.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								GlobalPageSegue segue = (GlobalPageSegue) view.getTag();
								// A segue that carries tips shows their toast text instead of
								// navigating.
								MessageTips messageTips = segue.getTips();
								if (segue != null && messageTips != null) {
									ToastUtil.showCenterForBusiness(context, messageTips.getToast());
								} else if (segue != null) {
									WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
									controller.segueAppSpecifiedPages(segue);
								}
							}
						});
					}
				}

				break;
			case 3:
				if (!Util.isEmpty(item.getTitle())) {
					holder.tv_single_label.setVisibility(View.VISIBLE);
					holder.tv_single_label.setText(Html.fromHtml(item.getTitle()));
					holder.iv_right_value.setVisibility(View.VISIBLE);
				} else {
					holder.view_seperate_bottom.setVisibility(View.GONE);
				}
				if (item.getSegue() != null) {
					holder.layout_show.setTag(item.getSegue());
					holder.layout_show.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							GlobalPageSegue segue = (GlobalPageSegue) view.getTag();
							MessageTips messageTips = segue.getTips();
							if (segue != null && messageTips != null) {
								ToastUtil.showCenterForBusiness(context, messageTips.getToast());
							} else if (segue != null) {
								WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
								controller.segueAppSpecifiedPages(segue);
							}
						}
					});
				}

				break;

			}
		}
		return holder;
	}

	/**
	 * Holds the lookups for both layouts; fields the row's layout and product line do not bind
	 * stay null, and isReusable tells layouts apart by which fields are null or which buttons are
	 * visible.
	 */
	public class ViewHolder {
		public TextView tv_label_income_rate = null;//收益率lb
		public TextView tv_income_rate = null;//收益率
		public TextView tv_label_time_line = null;//项目期限lb
		public TextView tv_time_line = null;//项目期限
		public TextView tv_label_start_line = null;//起投线lb
		public TextView tv_start_line = null;//起投线
		public TextView tv_label_left_quantity = null;//剩余份数lb
		public TextView tv_left_quantity = null;//剩余份数

		public RelativeLayout layout_show = null;// 显示布局
		public View view_seperate_top = null;// 详情上分隔线
		public View view_seperate_bottom = null;// 详情下部分隔线

		public TextView tv_single_label = null;// 单详情布局
		public RelativeLayout layout_combined_label = null;// 组合详情布局
		public ImageView iv_combined_label = null;// 组合详情小图
		public TextView tv_combined_label = null;// 组合详情标题
		public TextView tv_right_value = null;// 右侧值
		public  ImageView iv_right_value = null;// 右侧值
		public TextView tv_right_of_img = null;
		public RelativeLayout btn_invest_now = null;
		public TextView tv_invest_now = null;

		public ImageView ivCurrentCb = null;
		public TextView termTxtView = null;
		public RelativeLayout jbhNoticeCheckView = null;
		
	
		public RelativeLayout quantity = null;
		public RelativeLayout price = null;
		public RelativeLayout profit = null;
		
		public QuantityView2 quantityView = null;
		
		public TextView orderPriceTxtView = null;
		public TextView expectedIncomeTxtView = null;
	}

	/**同意条款的单选框**/
	private ImageView ivCurrentCb;
	/**同意条款的单选框 是否选中**/
	private boolean isChecked = true;
	
	/**
	 * Price and profit total views of the rows last bound, kept so refreshQPPInfo can update them
	 * when the quantity changes, without rebinding.
	 */
	private TextView orderPriceTxtView;
	/**购买份数 **/
	private double quantity=0;
	/**
	 * Per-unit price parsed from the price row's subtitle; it stays 0 until such a row is bound.
	 */
	private double price;
	/**
	 * Per-unit expected income parsed from the profit row's subtitle; it is multiplied by the
	 * shared quantity.
	 */
	private double profit;
	private TextView expectedIncomeTxtView;
	
	/**初始化*份**/
	private void initQuantity(PictureInfo item) {
	}
	
	/**
	 * 设置“同意条款”单选框状态
	 * 
	 * @param _isChecked
	 */
	private void setCurrentCheck(boolean _isChecked) {
		// Does nothing until the last line-1 row has been bound and has cached its checkbox; only
		// after that do the flag and the listener change.
		if (ivCurrentCb != null) {
			if (_isChecked) {
				ivCurrentCb.setImageResource(R.drawable.btn_checked_holo);
			} else {
				ivCurrentCb.setImageResource(R.drawable.btn_uncheck);
			}
			isChecked = _isChecked;
			
			if (onCheckChangeListener != null) {
				onCheckChangeListener.onCheckChange(isChecked);
			}
		}
	}
	
	private boolean isReusable(View view, int i) {
		if (view == null) {
			return false;
		}
		ViewHolder h = (ViewHolder) view.getTag();
		if (FxFdType == 1) {
			return (i == 0) == (h.tv_income_rate != null);
		}
		if (FxFdType == 2) {
			return (i == list.size() - 1) == (h.btn_invest_now.getVisibility() == View.VISIBLE);
		}
		return true;
	}

	/**
	 * Recomputes both totals from the shared quantity, price and profit. Example: quantity 4,
	 * price 25 and profit 0.8 give ¥100.00 and ¥3.20, since "##0.00" rounds to two decimals.
	 */
	private void refreshQPPInfo() {// 刷新数量、价格、收益显示
		if(orderPriceTxtView!=null){
			orderPriceTxtView.setText("¥"+new DecimalFormat("##0.00").format(quantity*price));
		}
		if(expectedIncomeTxtView!=null){
			expectedIncomeTxtView.setText("¥"+new DecimalFormat("##0.00").format(quantity*profit));
		}
	}
	
	/**
	 * 购买份数 变化回调
	 * @param onQuantityChangeListener
	 */
	private OnQuantityChangeListener onQuantityChangeListener;
	/**
	 * Needed for live totals: without a listener, quantity edits still update the field, but the
	 * price and profit texts stay unchanged.
	 */
	public void setOnQuantityChangeListener(OnQuantityChangeListener onQuantityChangeListener) {
		this.onQuantityChangeListener = onQuantityChangeListener;
	}
	
	public interface OnQuantityChangeListener {
		/**
		 * Receives the quantity text parsed as a double, so an input of "5" arrives as 5.0.
		 */
		public void onQuantityChange(Double quantity);
	}
	
	/**
	 * 选中结果 回调
	 * @param onCheckChangeListener
	 */
	private OnCheckChangeListener onCheckChangeListener;
	/**
	 * Notified from setCurrentCheck with the new checked state after each tap on the agreement
	 * checkbox.
	 */
	public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
		this.onCheckChangeListener = onCheckChangeListener;
	}
	
	public interface OnCheckChangeListener {
		public void onCheckChange(boolean isChecked);
	}
	
}

/*
 * Works out which chat the user should open, starts that chat screen and then finishes. On start
 * it needs a cached IM user id and password. If either is missing, it fetches the customer-service
 * status, stores it in EasemobHolder, logs into Easemob and only then calls judgeIM. judgeIM picks
 * one of three paths from the launch extras: a chat with oneself, a lookup of a shop owner's
 * account for the master/partner/friend/MDer roles, or a supplier customer-service request keyed
 * by aId. Each request reports back through refreshUI under its task id. The field
 * cusServiceResponse carries the service answer from the WP_CUS_SERVICE step to the
 * UPDATE_CUS_SERVICE_INFO step.
 */
package com.hs.yjseller.market;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.easemob.EMCallBack;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.easemob.Easemob;
import com.hs.yjseller.easemob.SingleChatActivity;
import com.hs.yjseller.easemob.task.MySelfIMTask;
import com.hs.yjseller.easemob.task.UpdateCusServiceInfoTask;
import com.hs.yjseller.entities.CusServiceResponse;
import com.hs.yjseller.entities.CustomerService;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.GetUserAttrsObject;
import com.hs.yjseller.entities.GetUserObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.MsgAssistResponse;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.PhoneUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_consult_transit)
public class ConsultTransitActivity extends BaseActivity {

	private static final String EXTRA_SHOP_ID_KEY = "shopId";
	private static final String EXTRA_IS_MASTER_KEY = "isMaster";
	private static final String EXTRA_IS_PARTNER_KEY = "isPartner";
	private static final String EXTRA_IS_FRIEND_KEY = "isFriend";
	private static final String EXTRA_IS_MDER_KEY = "isMDer";
	private static final String EXTRA_IS_MYSELF_KEY = "isMySelf";
	private static final String EXTRA_AID_KEY = "aId";
	private static final String EXTRA_MARKET_PRODUCT_KEY = "marketProduct";
	private static final String EXTRA_IS_SHOW_PROGRESS_KEY = "isShowProgress";
	private static final String EXTRA_IS_FOR_RESULT_KEY = "isForResult";
	@Extra(EXTRA_AID_KEY)
	String aId;
	@Extra(EXTRA_SHOP_ID_KEY)
	String shopId;
	@Extra(EXTRA_IS_MASTER_KEY)
	boolean isMaster;
	@Extra(EXTRA_IS_PARTNER_KEY)
	boolean isPartner;
	@Extra(EXTRA_IS_FRIEND_KEY)
	boolean isFriend;
	@Extra(EXTRA_IS_MDER_KEY)
	boolean isMDer;
	@Extra(EXTRA_IS_MYSELF_KEY)
	boolean isMySelf;
	@Extra(EXTRA_MARKET_PRODUCT_KEY)
	MarketProduct marketProduct;
	/**
	 * Appended as the last entry of every phone menu. Click handlers compare against it so that
	 * choosing it never dials.
	 */
	private final String CANCEL_TXT = "取消";
	/**
	 * Ids passed with each request and switched on in refreshUI. A result whose id has no case
	 * there falls to default and is dropped.
	 */
	private final int EASEMOB_WP_USER_TASK_ID = 1001;
	private final int SHOP_DETAIL_TASK_ID = 1002;
	private final int ADD_TEMP_CHAT_TASK_ID = 1003;
	private final int EASEMOB_USER_TASK_ID = 1004;
	private final int WP_CUS_SERVICE_TASK_ID = 1005;
	private final int REQUEST_USER_INFO_TASK_ID = 1006;
	private final int UPDATE_CUS_SERVICE_INFO_TASK_ID = 1007;
	private final int GET_CUS_SERVICE_STATUS_TASK_ID = 1008;
	private final int MY_SELF_IM_TASK_ID = 1009;
	private Shop shopDetail;
	/**
	 * Only the three-argument startActivityShopConsult writes this extra. It decides whether
	 * initUI shows the non-cancelable progress dialog.
	 */
	@Extra(EXTRA_IS_SHOW_PROGRESS_KEY)
	boolean isShowProgress = true;
	@Extra(EXTRA_IS_FOR_RESULT_KEY)
	boolean isForResult;
	/**
	 * Set by the WP_CUS_SERVICE result and read again by the UPDATE_CUS_SERVICE_INFO result and by
	 * the no-service dialog's listeners. If it is null at the second step, no chat opens.
	 */
	private CusServiceResponse cusServiceResponse;
	/**
	 * Result extras filled by goToChatWpCus only when isForResult is set, so a calling screen can
	 * take over the chat itself.
	 */
	public static final String EXTRA_LINE_QUEUE_ID_KEY = "lineQueueId";
	public static final String EXTRA_SUPPLY_IMUCID_KEY = "supplyImucid";
	public static final String EXTRA_CUS_IMUCID_KEY = "cusImucid";
    public static final String EXTRA_REFRESH_MESSAGE_OBJECT_KEY = "refreshMessageObject";
    public static final String EXTRA_EASE_MESSAGE_OBJECT_KEY = "easeMessageObject";
	
	/**
	 * No role flag is set, so judgeIM takes the supplier branch and needs a non-empty aId.
	 */
	public static void startActivityShopConsult(Context ctx, String aId) {
		ConsultTransitActivity_.intent(ctx).extra(EXTRA_AID_KEY, aId).start();
	}

	public static void startActivityShopConsult(Context ctx, String aId, boolean isShowProgress) {
		ConsultTransitActivity_.intent(ctx).extra(EXTRA_AID_KEY, aId).extra(EXTRA_IS_SHOW_PROGRESS_KEY, isShowProgress).start();
	}

	/**
	 * With isForResult set, goToChatWpCus returns the imucids, queue id and message objects
	 * through setResult instead of opening a chat.
	 */
	public static void startActivityForResultShopConsult(Context ctx, int requestCode, String aId) {
		ConsultTransitActivity_.intent(ctx).extra(EXTRA_AID_KEY, aId).extra(EXTRA_IS_FOR_RESULT_KEY, true).startForResult(requestCode);
	}
	
	/**
	 * The aId is taken from the product in judgeIM, which overrides any aId extra.
	 */
	public static void startActivityShopGoodsConsult(Context ctx, MarketProduct marketProduc) {
		ConsultTransitActivity_.intent(ctx).extra(EXTRA_MARKET_PRODUCT_KEY, marketProduc).start();
	}

	public static void startActivityMaster(Context ctx, String shopId) {
		ConsultTransitActivity_.intent(ctx).extra(EXTRA_SHOP_ID_KEY, shopId).extra(EXTRA_IS_MASTER_KEY, true).start();
	}
	
	/**
	 * For the goods variant, judgeIM derives shopId from the product's aid, or from its shop_id
	 * when isAidEmpty() is true.
	 */
	public static void startActivityMasterGoods(Context ctx, MarketProduct marketProduc) {
		ConsultTransitActivity_.intent(ctx).extra(EXTRA_MARKET_PRODUCT_KEY, marketProduc).extra(EXTRA_IS_MASTER_KEY, true).start();
	}

	public static void startActivityPartner(Context ctx, String shopId) {
		ConsultTransitActivity_.intent(ctx).extra(EXTRA_SHOP_ID_KEY, shopId).extra(EXTRA_IS_PARTNER_KEY, true).start();
	}

	public static void startActivityFriend(Context ctx, String shopId) {
		ConsultTransitActivity_.intent(ctx).extra(EXTRA_SHOP_ID_KEY, shopId).extra(EXTRA_IS_FRIEND_KEY, true).start();
	}

	public static void startActivityMDer(Context ctx, String shopId) {
		ConsultTransitActivity_.intent(ctx).extra(EXTRA_SHOP_ID_KEY, shopId).extra(EXTRA_IS_MDER_KEY, true).start();
	}

	public static void startActivityMySelf(Context ctx) {
		ConsultTransitActivity_.intent(ctx).extra(EXTRA_IS_MYSELF_KEY, true).start();
	}
	
	
	@Override
	public void initUI() {
		// -1 is MATCH_PARENT, so the window fills the screen in both directions.
		getWindow().setLayout(-1, -1);
		if (isShowProgress) {
			showProgressDialogNoCancelable();
		}
		// Both the IM user id and the password must be non-empty to skip the status request and
		// login.
		if (!Util.isEmpty(EasemobHolder.getInstance().getImucUid()) && !Util.isEmpty(EasemobHolder.getInstance().getPasswd())) {
			judgeIM();
		} else {
			requestGetCusServiceStatus();
		}
	}

	/**
	 * Each case either issues the next request or ends the flow with dismissProgressDialog and
	 * finish, or through showToastMsgAndFinish.
	 */
	@Override
	public void refreshUI(int taskID, MSG msg) {
		super.refreshUI(taskID, msg);
		switch (taskID) {
		case EASEMOB_USER_TASK_ID:
			if (msg.getIsSuccess()) {
				GetUserObject getUserObject = (GetUserObject) msg.getObj();
				GetUserAttrsObject getUserAttrsObject = getUserObject.getAttrs();
				// A missing attrs object is replaced by an empty one so that the nickname and
				// image reads below can't dereference null.
				if (getUserAttrsObject == null) {
					getUserAttrsObject = new GetUserAttrsObject();
				}
				String nickName = getUserAttrsObject.getNickName();
				if (isMaster) {
					// The temp-chat registration is sent and the chat is opened at once. Its
					// ADD_TEMP_CHAT result has no case in refreshUI, and this activity finishes
					// right after.
					requestMasterAddTempChat(EasemobHolder.getInstance().getImucUid(), getUserObject.getImucUid());
					if (marketProduct != null) {
						SingleChatActivity.goChatMasterGoods(this, getUserObject.getImucUid(), getUserObject.getBizType(), getUserObject.getBizId(), nickName,
								getUserAttrsObject.getImgUrl(), marketProduct.getWp_goods_id(), marketProduct.getIndex_image(), marketProduct.getTitle(),
								marketProduct.getFormatGoodsSalePrice(), marketProduct.getUrl(), marketProduct.getProduct_type(), marketProduct.getWk_itemid(), marketProduct.getUrl());
					} else {
						SingleChatActivity.goChatMaster(this, getUserObject.getImucUid(), getUserObject.getBizType(), getUserObject.getBizId(), nickName, getUserAttrsObject.getImgUrl());
					}
				} else if (isFriend) {
					requestFriendAddTempChat(EasemobHolder.getInstance().getImucUid(), getUserObject.getImucUid());
					SingleChatActivity.goChatFriend(this, getUserObject.getImucUid(), getUserObject.getBizType(), getUserObject.getBizId(), nickName, getUserAttrsObject.getImgUrl());
				} else if (isPartner) {
					requestPartnerAddTempChat(EasemobHolder.getInstance().getImucUid(), getUserObject.getImucUid());
					SingleChatActivity.goChatPartner(this, getUserObject.getImucUid(), getUserObject.getBizType(), getUserObject.getBizId(), nickName, getUserAttrsObject.getImgUrl());
				} else if (isMDer) {
					requestMDerAddTempChat(EasemobHolder.getInstance().getImucUid(), getUserObject.getImucUid());
					SingleChatActivity.goChatMDer(this, getUserObject.getImucUid(), getUserObject.getBizType(), getUserObject.getBizId(), nickName, getUserAttrsObject.getImgUrl());
				}
			}
			// Reached on failure too, and when none of the four role flags is set. In both cases
			// the activity closes without opening a chat.
			dismissProgressDialog();
			finish();
			break;
		// If noCusService is reported, the phone dialog is shown instead. Otherwise the supplier
		// imucid must be present, plus the assigned agent's imucid when hasCusService is set,
		// before the service info update runs.
		case WP_CUS_SERVICE_TASK_ID:
			if (msg.getIsSuccess()) {
				cusServiceResponse = (CusServiceResponse) msg.getObj();
				if (cusServiceResponse != null) {
					if (cusServiceResponse.isNoCusService()) {
						dismissProgressDialog();
						showNoCusServiceDialog();
					} else {
						if (cusServiceResponse.isHasCusService()) {
							if (cusServiceResponse.getCusService() == null) {
								showToastMsgAndFinish("客服信息获取失败");
								return;
							} else if (Util.isEmpty(cusServiceResponse.getCusService().getImucId())) {
								showToastMsgAndFinish("分配的客服imucid为空");
								return;
							}
						}
						if (cusServiceResponse.getSupply() == null) {
							showToastMsgAndFinish("供货商信息为空");
						} else if (Util.isEmpty(cusServiceResponse.getSupply().getImucId())) {
							showToastMsgAndFinish("供货商imucid为空");
						} else {
							requestUpdateCusServiceInfo(cusServiceResponse);
						}
					}
				} else {
					showToastMsgAndFinish("请求咨询失败");
				}
			} else {
				showToastMsgAndFinish(null);
			}
			break;
		case UPDATE_CUS_SERVICE_INFO_TASK_ID:
			// msg.getIsSuccess() isn't consulted here. The chat opens whenever the earlier
			// response is still stored.
			MsgAssistResponse msgAssistResponse = (MsgAssistResponse) msg.getObj();
			if (cusServiceResponse != null) {
				goToChatWpCus(cusServiceResponse, msgAssistResponse.getRefreshMessageObject(), msgAssistResponse.getEaseMessageObject());
			} else {
				ToastUtil.showCenter(this, "请求咨询失败");
			}
			
			// Also reached after goToChatWpCus has called setResult in result mode, so finishing
			// here is what returns RESULT_OK to the caller.
			dismissProgressDialog();
			finish();
			
			break;

		case GET_CUS_SERVICE_STATUS_TASK_ID:
			if (msg.getIsSuccess()) {
				// This local shadows the field. The status response goes into EasemobHolder and
				// leaves the field for WP_CUS_SERVICE untouched.
				CusServiceResponse cusServiceResponse = (CusServiceResponse) msg.getObj();
				if (cusServiceResponse != null) {
					EasemobHolder.getInstance().setCusServiceResponse(cusServiceResponse);
					// The credentials are read again after storing the response. Login is tried
					// only when both are now non-empty.
					if (!Util.isEmpty(EasemobHolder.getInstance().getImucUid()) && !Util.isEmpty(EasemobHolder.getInstance().getPasswd())) {
						easeMobLogin();
					} else {
						showToastMsgAndFinish("获取IM登录信息失败");
					}
				} else {
					showToastMsgAndFinish("获取IM登录信息失败");
				}
			} else {
				showToastMsgAndFinish(null);
			}
			break;

		case MY_SELF_IM_TASK_ID:
			if (msg.getIsSuccess()) {
				RefreshMessageObject refreshMessageObject = (RefreshMessageObject) msg.getObj();
				// The peer user id, biz ids, nickname and avatar all come from the task's
				// RefreshMessageObject. The other arguments are passed as null.
				SingleChatActivity.goChat(this, refreshMessageObject.getUser_id(), null, refreshMessageObject.getBizId(), refreshMessageObject.getBizTypeId(), null,
						refreshMessageObject.getUser_nickname(), refreshMessageObject.getUser_head_img(), null, null, refreshMessageObject, null, null);
			}
			dismissProgressDialog();
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Used when the supplier has no customer service: it offers to call a listed phone or to
	 * cancel. Every button ends with the activity finishing.
	 */
	private void showNoCusServiceDialog() {
		if (cusServiceResponse == null) {
			showToastMsgAndFinish("请求咨询失败");
		} else {
			final Dialog noCusServiceDialog = new Dialog(this, R.style.IDialog);
			noCusServiceDialog.setCancelable(false);
			noCusServiceDialog.setCanceledOnTouchOutside(false);
			Window win = noCusServiceDialog.getWindow();
			win.setContentView(R.layout.dialog_no_cus_service);
			// The dialog is 80% of the screen width, e.g. 1080 px gives 864 px.
			noCusServiceDialog.getWindow().getAttributes().width = (int) (0.8 * Util.getScreenWidth(this));
			Button phoneBtn = (Button) win.findViewById(R.id.phoneBtn);
			final Button cancelBtn = (Button) win.findViewById(R.id.cancelBtn);
			phoneBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					noCusServiceDialog.dismiss();
					if (cusServiceResponse.getPhones() == null || cusServiceResponse.getPhones().size() == 0) {
						showToastMsgAndFinish("该商家暂时没有设置电话");
					} else {
						// The menu is the phones plus CANCEL_TXT. With two phones there are three
						// items and index 2 is cancel.
						final List<String> itemMenuList = new ArrayList<>();
						itemMenuList.addAll(cusServiceResponse.getPhones());
						itemMenuList.add(CANCEL_TXT);
						String[] menuItems = new String[itemMenuList.size()];
						for (int i = 0; i < itemMenuList.size(); i++) {
							menuItems[i] = itemMenuList.get(i);
						}
						D.show(ConsultTransitActivity.this, null, menuItems, false, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								String menuName = itemMenuList.get(which);
								// Empty entries and the cancel entry don't dial. Any choice,
								// cancel included, then finishes the activity.
								if (!CANCEL_TXT.equals(menuName) && !Util.isEmpty(menuName)) {
									PhoneUtil.callPhoneDial(ConsultTransitActivity.this, menuName);
								}
								dialog.dismiss();
								showToastMsgAndFinish(null);
							}
						});
					}
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					noCusServiceDialog.dismiss();
					showToastMsgAndFinish(null);
				}
			});
			noCusServiceDialog.show();
		}
	}

	/**
	 * Routes to exactly one request from the launch extras. It runs either straight from initUI or
	 * after a successful Easemob login.
	 */
	private void judgeIM() {
		if (isMySelf) {
			requestMySelf();
		} else {
			if (isMaster || isPartner || isMDer || isFriend) {
				if (marketProduct != null) {
					// An explicit product overrides the shopId extra.
					if (marketProduct.isAidEmpty()) {
						shopId = marketProduct.getShop_id();
					} else {
						shopId = marketProduct.getAid();
					}
				}
				if (Util.isEmpty(shopId)) {
					showToastMsgAndFinish("shopId为空,请求店铺信息失败");
				} else if (shopId.equals(VkerApplication.getInstance().getShop().getShop_id())) {
					requestMySelf();
				} else {
					requestVShoperUser();
				}
			} else {
				// aId is resolved in order: the product's aid first, then the extra, then segue
				// when still empty.
				if (marketProduct != null) {
					aId = marketProduct.getAid();
				}
				if (Util.isEmpty(aId)) {
					if (segue != null) {
						aId = segue.getAid();
					}
				}
				if (Util.isEmpty(aId)) {
					showToastMsgAndFinish("aId为空,请求供货商店铺信息失败");
					finish();
				} else {
					requestWpCusService();
				}
			}
		}
	}

	private void requestGetCusServiceStatus() {
		// The response carries the IM login credentials that easeMobLogin reads from
		// EasemobHolder.
		EasemobRestUsage.getCusServiceStatus(this, GET_CUS_SERVICE_STATUS_TASK_ID, getIdentification());
	}

	private void easeMobLogin() {
		// Both callbacks post their work with runOnUiThread, so judgeIM and the toast run on the
		// UI thread.
		Easemob.getInstance().login(EasemobHolder.getInstance().getImucUid(), EasemobHolder.getInstance().getPasswd(), new EMCallBack() {

			@Override
			public void onSuccess() {
				L.v("环信登录成功===============>");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						judgeIM();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToastMsgAndFinish("获取IM登录信息失败");
					}
				});
			}
		});
	}

	private void requestMySelf() {
		// The progress dialog is shown again here because initUI shows it only when isShowProgress
		// is set.
		showProgressDialogNoCancelable();
		execuTask(new MySelfIMTask(MY_SELF_IM_TASK_ID));
	}

	private void requestUpdateCusServiceInfo(CusServiceResponse cusServiceResponse) {
		// Its result arrives as a MsgAssistResponse under UPDATE_CUS_SERVICE_INFO_TASK_ID, which
		// then calls goToChatWpCus.
		execuTask(new UpdateCusServiceInfoTask(UPDATE_CUS_SERVICE_INFO_TASK_ID,cusServiceResponse));
	}

	/**
	 * The chat target is the assigned agent when hasCusService is set and an agent exists.
	 * Otherwise it is the supplier. A queue id (the response's resultId) is passed only in the
	 * queued case, that is, when not transferring.
	 */
	private void goToChatWpCus(CusServiceResponse response, RefreshMessageObject refreshMessageObject, EaseMessageObject easeMessageObject) {

		CustomerService customerService = response.getSupply();
		if (customerService == null) {
			showToastMsgAndFinish("供货商信息为空");
		} else {
			String imucid = null;
			String queueId = null;
			/** 有客服 **/
			if (response.isHasCusService() && response.getCusService() != null) {
				imucid = response.getCusService().getImucId();
			} else {
				/** 被转接 **/
				if (response.isTransfering()) {
					imucid = customerService.getImucId();
				} else {
					/** 排队中 **/
					imucid = customerService.getImucId();
					queueId = response.getResultId();
				}
			}
			if (Util.isEmpty(imucid)) {
				showToastMsgAndFinish("imucid为空");
			} else {
				requestWpSupplierAddTempChat(EasemobHolder.getInstance().getImucUid(), imucid);
				// The early return skips the chat launch only. The calling refreshUI case still
				// dismisses the dialog and finishes.
				if (isForResult) {
					setResult(RESULT_OK, new Intent().putExtra(EXTRA_SUPPLY_IMUCID_KEY, customerService.getImucId()).putExtra(EXTRA_CUS_IMUCID_KEY, imucid)
							.putExtra(EXTRA_LINE_QUEUE_ID_KEY, queueId).putExtra(EXTRA_REFRESH_MESSAGE_OBJECT_KEY, refreshMessageObject).putExtra(EXTRA_EASE_MESSAGE_OBJECT_KEY, easeMessageObject));
					return;
				} else {
					if (marketProduct != null) {
						// The product's pic_url is preferred as the goods image, falling back to
						// index_image when it is empty.
						String goodsImg = Util.isEmpty(marketProduct.getPic_url()) ? marketProduct.getIndex_image() : marketProduct.getPic_url();
						SingleChatActivity.goChatGoods(this, imucid, customerService.getImucId(), marketProduct.getWp_goods_id(), goodsImg, marketProduct.getTitle(),
								marketProduct.getFormatGoodsSalePrice(), marketProduct.getBuy_url(), marketProduct.getProduct_type(), marketProduct.getWk_itemid(), marketProduct.getUrl(),
								marketProduct, queueId,refreshMessageObject);
					} else {
						SingleChatActivity.goChatShop(this, imucid, customerService.getImucId(), queueId,refreshMessageObject);
					}
				}
			}
		}
	}

	private void showConsultTip() {
		if (shopDetail != null) {
			// The phone button is left out when the shop has no phones. The dismiss listener
			// finishes the activity whichever way the dialog closes.
			D.show(this, true, null, "很抱歉,该供货商还没有开通客服功能。",
					shopDetail.getPhoneList().size() == 0 ? null : "电话联系", "知道了", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_NEGATIVE) {
								// With more than one phone the user picks from a menu. With
								// exactly one, getPhone() is dialled directly.
								if (shopDetail.getPhoneList().size() > 1) {
									showMutilPhoneDialog();
								} else {
									PhoneUtil.callPhoneDial(ConsultTransitActivity.this, shopDetail.getPhone());
									finish();
								}
							} else {
								finish();
							}
						}
					}).setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();
						}
					});
		} else {
			ToastUtil.showCenter(this, "该商家店铺获取失败");
			finish();
		}
	}

	private void showMutilPhoneDialog() {
		if (shopDetail == null || shopDetail.getPhoneList().size() == 0) {
			finish();
		} else {
			final List<String> phoneList = shopDetail.getPhoneList();
			// CANCEL_TXT is added to the list that getPhoneList() returns, so it is always the
			// last menu item. That is why a click on index length-1 doesn't dial.
			phoneList.add(CANCEL_TXT);
			final String[] itemMenus = new String[phoneList.size()];
			for (int i = 0; i < phoneList.size(); i++) {
				itemMenus[i] = phoneList.get(i);
			}
			D.show(this, null, itemMenus, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which != itemMenus.length - 1) {
						PhoneUtil.callPhoneDial(ConsultTransitActivity.this, itemMenus[which]);
					}
					dialog.dismiss();
					finish();
				}
			});
		}
	}

	private void reuqestShopDetail() {
		showProgressDialogNoCancelable();
		// The SHOP_DETAIL result has no case in refreshUI, so shopDetail is not filled from it
		// here.
		FoundRestUsage.shopDetail(SHOP_DETAIL_TASK_ID, getIdentification(), this, aId);
	}

	private void requestWpCusService() {
		// Both stay null for a plain shop consult. They are sent only when the chat is about a
		// specific product.
		String goodsId = null;
		String sellType = null;
		if (marketProduct != null) {
			goodsId = marketProduct.getWp_goods_id();
			sellType = marketProduct.getSellType();
		}
		EasemobRestUsage.requestCusService(this, WP_CUS_SERVICE_TASK_ID, getIdentification(), aId, goodsId, sellType);
	}

	private void requestUserInfoByImucId(String peerImucUid) {
		EasemobRestUsage.getSingleUserAllInfo(this, REQUEST_USER_INFO_TASK_ID, getIdentification(), peerImucUid);
	}

	/**
	 * 获取Vker帐号
	 */
	private void requestVShoperUser() {
		// Its result is handled under EASEMOB_USER_TASK_ID, where the returned imucid becomes the
		// chat peer for the active role.
		EasemobRestUsage.getVShoperUser(this, EASEMOB_USER_TASK_ID, getIdentification(), shopId);
	}

	/**
	 * 开放平台咨询供应商
	 */
	private void requestWpSupplierAddTempChat(String imucId, String serviceImucId) {
		// The temp-chat helpers differ only in the last code string, which tells addTempChat the
		// consult type for each role.
		EasemobRestUsage.addTempChat(this, ADD_TEMP_CHAT_TASK_ID, getIdentification(), imucId, serviceImucId, "2");
	}

	/**
	 * 高管咨询
	 */
	private void requestMasterAddTempChat(String imucId, String serviceImucId) {
		EasemobRestUsage.addTempChat(this, ADD_TEMP_CHAT_TASK_ID, getIdentification(), imucId, serviceImucId, "1");
	}

	/**
	 * 朋友咨询
	 */
	private void requestFriendAddTempChat(String imucId, String serviceImucId) {
		EasemobRestUsage.addTempChat(this, ADD_TEMP_CHAT_TASK_ID, getIdentification(), imucId, serviceImucId, "-4");
	}

	/**
	 * 合伙人咨询
	 */
	private void requestPartnerAddTempChat(String imucId, String serviceImucId) {
		EasemobRestUsage.addTempChat(this, ADD_TEMP_CHAT_TASK_ID, getIdentification(), imucId, serviceImucId, "-1");
	}

	/**
	 * 可来伙伴咨询
	 */
	private void requestMDerAddTempChat(String imucId, String serviceImucId) {
		EasemobRestUsage.addTempChat(this, ADD_TEMP_CHAT_TASK_ID, getIdentification(), imucId, serviceImucId, "3");
	}

}

/*
 * Turns share requests from web pages, goods, shops and fixed share kinds into ShareSDK platform
 * lists and per-platform share fields. When more than one platform is in play it opens the
 * OnekeyShare picker; otherwise it shares at once through singleShare. Static state links the
 * calls: isShow blocks a second picker until onResult clears it, onShareListener holds the pending
 * result callback, sortPlatforms holds a web-ordered list, and hasMulti/hasGreenQrcode are
 * one-shot flags consumed by getDefaultPlatforms. Rows of ShareMappingConstants.ShareNameArray
 * give the web map key in column 0 and the ShareSDK platform name in column 2. Indirect flows show
 * the picker first and hand the chosen platforms to an IndirectListener that shares and records
 * statistics.
 */
package com.hs.yjseller.utils;

import android.content.Context;
import android.text.SpannableString;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.ApplyFriend;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.resp.PopGetActivityResp;
import com.hs.yjseller.holders.OtherHolder;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.earn.sharedprofit.SharedProfitDialog;
import com.hs.yjseller.share_sdk.OnekeyShare;
import com.hs.yjseller.share_sdk.PlatformListFakeActivity;
import com.hs.yjseller.share_sdk.ShareMappingConstants;
import com.hs.yjseller.share_sdk.multiImage.MultiPicture;
import com.hs.yjseller.share_sdk.qrcode.GreenQRCode;
import com.hs.yjseller.share_sdk.qrcode.QRCode;
import com.hs.yjseller.share_sdk.shareInfo.BaseShareFields;
import com.hs.yjseller.share_sdk.shareInfo.CollectionStepTwoShare;
import com.hs.yjseller.share_sdk.shareInfo.InviteFriendShare;
import com.hs.yjseller.share_sdk.shareInfo.ShareInfoFactory;
import com.hs.yjseller.umeng.UMEvent;
import com.hs.yjseller.webview.Controller.WebViewNativeHelperController;
import com.hs.yjseller.webview.Model.BaseModel.WebBtnIndex;
import com.hs.yjseller.webview.Model.WebShare;
import com.hs.yjseller.webview.Model.WebViewShare;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShareUtil {
	/**
	 * Pending result callback. directShare sets it only when it is empty, indirectShare overwrites
	 * it, and onResult clears it after reporting.
	 */
	public static OnShareListener onShareListener = null;
	/**
	 * True while a picker opened by directShare or directSharedProfitShare is showing. Both return
	 * early while it is set, and only onResult resets it.
	 */
	private static boolean isShow = false;
	/**
	 * Platform order built from a web share map. When it is non-null and non-empty,
	 * getDefaultPlatforms uses it instead of a fresh default list.
	 */
	private static List<Platform> sortPlatforms=null;
	/**
	 * One-shot flag that getDefaultPlatforms reads and clears. checkHidePlatForm also reads it to
	 * decide whether MultiPicture stays hideable, but does not clear it.
	 */
	private static boolean hasMulti=false;
	private static boolean hasGreenQrcode=false;
	/**
	 * Button value from the web page. directShare(Context, List, Object) tests it with
	 * WebBtnIndex.isBtnShow(shareBtn, 4) and resets it to 0 after opening the profit dialog.
	 */
	private static int shareBtn=0;
	public static final int SHARE_RESULT_NORMAL_FINISH = 0;
	public static final int SHARE_RESULT_CANCEL = 1;

	public interface OnShareListener{
		/**
		 * 分享结果回调
		 * @param result 分享结果，SHARE_RESULT_NORMAL_FINISH/SHARE_RESULT_CANCEL
		 */
		void onResult(int result);
	}
	
	/**
	 * Maps normal to SHARE_RESULT_NORMAL_FINISH and anything else to SHARE_RESULT_CANCEL. It then
	 * drops the listener and clears isShow. Until this runs, every later directShare returns
	 * without doing anything.
	 */
	public static void onResult(boolean normal){
		if(onShareListener!=null){
			onShareListener.onResult(normal?SHARE_RESULT_NORMAL_FINISH:SHARE_RESULT_CANCEL);
		}
		onShareListener=null;
		isShow = false;
	}
	
	public static void haveMultiPicture(boolean flag){
		hasMulti=flag;
	}
	public static void haveGreenQrCode(boolean flag){
		hasGreenQrcode=flag;
	}
	
	public static void setShareBtn(int btn){
		shareBtn=btn;
	}
	
	public static void setSortedPlatforms(List<Platform> sortPlatforms){
		ShareUtil.sortPlatforms=sortPlatforms;
	}
	
	/**
	 * Exactly one branch runs, and hasMulti wins over hasGreenQrcode. For example, with both flags
	 * true only GreenQRCode is removed and hasMulti becomes false, while hasGreenQrcode stays true
	 * for the next call. When sortPlatforms is the base, the removals change that stored list
	 * itself.
	 */
	public static Platform[] getDefaultPlatforms() {
		List<Platform> shareparamsList =sortPlatforms==null||sortPlatforms.size()==0?getDefaultPlatformList():sortPlatforms;
		if(hasMulti){
		hasMulti=false;
		shareparamsList.remove(ShareSDK.getPlatform(GreenQRCode.NAME));
		}else if(hasGreenQrcode){
			hasGreenQrcode=false;
			shareparamsList.remove(ShareSDK.getPlatform(MultiPicture.NAME));
			shareparamsList.remove(ShareSDK.getPlatform(QRCode.NAME));
		}else{
			shareparamsList.remove(ShareSDK.getPlatform(MultiPicture.NAME));
			shareparamsList.remove(ShareSDK.getPlatform(GreenQRCode.NAME));
		}
		return shareparamsList.toArray(new Platform[0]);
	}

	/**
	 * ShareSDK is initialized first because each row is resolved through ShareSDK.getPlatform by
	 * its column-2 name. A new list is built in row order on every call, so callers may remove
	 * entries freely.
	 */
	private static List<Platform> getDefaultPlatformList() {
		VkerApplication.getInstance().initShareSDK(VkerApplication.getInstance().getApplicationContext());
		List<Platform> shareparamsList = new ArrayList<Platform>();
		String[][] mListPlatforms = ShareMappingConstants.ShareNameArray;
		for (int i = 0; i < mListPlatforms.length; i++) {
			Platform platform = ShareSDK.getPlatform(mListPlatforms[i][2]);
			shareparamsList.add(platform);
		}
		return shareparamsList;
	}
	
	public static void directShareByLibrary(Context context, String shareJson) {
		// A null context or an empty JSON string returns without storing anything.
		if(context == null || Util.isEmpty(shareJson)){
			return;
		}
		// The JSON is stored in the controller, and the map the controller returns is shared only
		// when it is not null.
		WebViewNativeHelperController.INSTANCE.setShareMap(shareJson);
		if(WebViewNativeHelperController.INSTANCE.getShareMap() != null){
			ShareUtil.directShare(context, WebViewNativeHelperController.INSTANCE.getShareMap());
		}
	}
	
	/**
	 * @功能描述 : WebView中分享的分享方法
	 * 
	 * @param context
	 * @param shareMap
	 */
	public static void directShare(Context context,
			HashMap<String, WebViewShare> shareMap) {
		// ShareSDK must be ready before getSortPlatformList resolves platforms. The ordered list
		// is stored in sortPlatforms and shared with a null listener, so any listener already
		// pending is kept.
		VkerApplication.getInstance().initShareSDK(VkerApplication.getInstance().getApplicationContext());
		setSortedPlatforms(ShareUtil.getSortPlatformList(shareMap));
		directShare(context, sortPlatforms, shareMap, null);
	}

	/**
	 * @功能描述 : 单独分享的分享方法
	 * @param context
	 * @param platformName
	 * @param obj
	 */
	public static void directShare(Context context, List<Platform> platformName, Object obj) {
		// Clears the web ordering first. If isBtnShow(shareBtn, 4) is false, a HashMap opens the
		// profit dialog and other objects do nothing. Otherwise the controller's WebShare decides
		// the path: no titled info gives a normal map share, a title gives a profit share whose
		// tip is built from that title, and no WebShare gives the generic share.
		ShareUtil.setSortedPlatforms(null);
		if(!WebBtnIndex.isBtnShow(ShareUtil.shareBtn, 4)){
			//分享赚钱按钮
			if(obj instanceof HashMap){
				SharedProfitDialog.startActivityFromH5(context, true, true);
				shareBtn = 0;
			}
		}else{
			WebShare webShare = WebViewNativeHelperController.INSTANCE.getWebShare();
			if(webShare != null){
				if(webShare.getInfo()==null || Util.isEmpty(webShare.getInfo().getTitle())){
					//普通分享
					if(obj instanceof HashMap){
						ShareUtil.directShare(context, (HashMap<String, WebViewShare>)obj);
					}
				}else{
					//分享赚钱
					if(obj instanceof HashMap){
						ShareUtil.directSharedProfitShare(context, (HashMap<String, WebViewShare>)obj, SharedProfitDialog.getShareTip(webShare.getInfo().getTitle()));
					}
				}
			}else{
				directShare(context, platformName, obj, null);
			}
		}
	}

	/**
	 * Generic entry that keeps the bypass flag off.
	 */
	public static void directShare(Context context, List<Platform> platformName, Object obj,
			OnShareListener onShareListener) {
		directShare(context,false,platformName,obj,onShareListener);
	}


	public static void directShare(Context context, boolean checkBypassApproval, List<Platform> platformName, Object obj,
								   OnShareListener onShareListener) {
		// Guard against a second picker while one is showing.
		if(isShow){
			return;
		}
		// fromDefault stays true only when the caller passed a list. Only then are the other
		// default platforms hidden, so a null list shows every default platform.
		boolean fromDefault = true;
		if (platformName == null) {
			platformName = ShareUtil.getDefaultPlatformList();
			fromDefault = false;
		}
		if(ShareUtil.onShareListener==null){
			ShareUtil.onShareListener = onShareListener;
		}
		// Builds share fields for every platform in the list, keyed by platform name, which
		// singleShare relies on.
		HashMap<String, BaseShareFields> mixFields = ShareInfoFactory
				.create(context, platformName, obj);
		if (checkBypassApproval && platformName!=null){
			// On request, sets the field named "c" to true on each Platform through InvokeUtil.
			for (Platform platform : platformName) {
				InvokeUtil.setFieldValue(platform, "c", true);
			}
		}
		// For example, two platforms open the picker with the rest hidden and set isShow. One
		// platform is shared at once and leaves isShow false, and an empty list reaches
		// singleShare, which does nothing.
		if(platformName.size() > 1){
			OnekeyShare oks = new OnekeyShare(context);
			if(fromDefault){
				checkHidePlatForm(oks, platformName);
			}
			oks.setShareParams(mixFields);
			// 启动分享GUI
			oks.show(context);
			isShow = true;
		}else{
			singleShare(context, platformName, mixFields);
		}
	}

	/**
	 * Hides every default platform the caller did not pass. MultiPicture is dropped from the
	 * candidates unless hasMulti is set. Each passed name then removes its first match, and
	 * whatever remains is hidden. This only runs when the candidate list is longer than the passed
	 * list; for example, 6 candidates and 2 matching names hide 4 platforms.
	 */
	private static void checkHidePlatForm(OnekeyShare oks, List<Platform> platformName){
		List<Platform> withaddpList = ShareUtil.getDefaultPlatformList();
		if(!hasMulti){
			withaddpList.remove(ShareSDK.getPlatform(MultiPicture.NAME));
		}
		if(withaddpList != null && withaddpList.size() > platformName.size()){
			for(int i = 0;i < platformName.size();i++){
				String srcPlatformName = platformName.get(i).getName();
				for(int j = 0; j < withaddpList.size(); j++){
					String destPlatformName = withaddpList.get(j).getName();
					if(srcPlatformName.equals(destPlatformName)){
						withaddpList.remove(j);
						break;
					}
				}
			}

			for(Platform pt : withaddpList){
				oks.addHiddenPlatform(pt.getName());
			}
		}
	}

	public static void indirectShare(Context context, PlatformListFakeActivity.IndirectListener l) {
		indirectShare(context, l, null);
	}
	

	public static void indirectShare(Context context, PlatformListFakeActivity.IndirectListener l, OnShareListener onShareListener) {
		indirectShare(context, null, l, onShareListener);
	}

	/**
	 * Shows a picker whose clicks go to the IndirectListener instead of sharing. It overwrites
	 * onShareListener unconditionally, hides the given names and always hides GreenQRCode. It
	 * neither checks nor sets isShow.
	 */
	public static void indirectShare(Context context, String[] hidePlatform, PlatformListFakeActivity.IndirectListener l, OnShareListener onShareListener) {
		ShareUtil.onShareListener = onShareListener;
		OnekeyShare oks = new OnekeyShare(context);
		if(hidePlatform != null && hidePlatform.length > 0){
			for(String pt : hidePlatform){
				oks.addHiddenPlatform(pt);
			}
		}
		oks.addHiddenPlatform(GreenQRCode.NAME);
		oks.setIndirectListener(l);
		oks.show(context);
	}
	

	/**
	 * marketProduct must not be null. With a web share map, the product is handed to MultiPicture,
	 * platforms are ordered by the map and their fields are preset; hidePlatform is ignored and
	 * GreenQRCode is not hidden. Without a map it behaves like the plain overload.
	 */
	public static void indirectShare(Context context, String[] hidePlatform,MarketProduct marketProduct, PlatformListFakeActivity.IndirectListener l, OnShareListener onShareListener) {
		ShareUtil.onShareListener = onShareListener;
		OnekeyShare oks = new OnekeyShare(context);
		if(marketProduct.getWebViewShare() != null){
			MultiPicture.setMarketProduct(marketProduct);
			// ShareSDK is initialized before getSortPlatformList resolves platform names.
			VkerApplication.getInstance().initShareSDK(VkerApplication.getInstance().getApplicationContext());
			ShareUtil.setSortedPlatforms(ShareUtil.getSortPlatformList(marketProduct.getWebViewShare()));
			if(sortPlatforms != null && marketProduct.getWebViewShare() != null){
				HashMap<String, BaseShareFields> mixFields = ShareInfoFactory
						.create(context, sortPlatforms, marketProduct.getWebViewShare());
				oks.setShareParams(mixFields);
			}
		}else{
			if(hidePlatform != null && hidePlatform.length > 0){
				for(String pt : hidePlatform){
					oks.addHiddenPlatform(pt);
				}
			}
			oks.addHiddenPlatform(GreenQRCode.NAME);
		}
		oks.setIndirectListener(l);
		oks.show(context);
	}

	/**
	 * @功能描述 : 单独分享的分享方法
	 * 
	 * @param context
	 * @param platformName
	 * @param mixFields
	 */
	public static void singleShare(Context context, List<Platform> platformName,
			HashMap<String, BaseShareFields> mixFields) {
		// A null or empty list does nothing. mixFields needs an entry for every platform name,
		// otherwise the lookup returns null and getShareParamsMap throws.
		if (platformName != null && !platformName.isEmpty()) {
			for (Platform item : platformName) {
				String result = item.getName();
                HashMap<Platform, HashMap<String, Object>> r = new HashMap<Platform, HashMap<String, Object>>();
				r.put(item, mixFields.get(result).getShareParamsMap());
				// Each platform gets its own OnekeyShare holding a one-entry map, so platforms are
				// shared one after another.
				OnekeyShare oks = new OnekeyShare(context);
				oks.share(r);
				// The statistics channel is the mapping key of the platform, not its ShareSDK
				// name.
				String channel = ShareMappingConstants
						.getKeyByPlatform(item);

				HashMap<String, String> map = new HashMap<String, String>();
				HashMap<String, Object> rMap = r.get(item);
				// Each parameter is turned into a string with String.valueOf, so a null value
				// becomes "null". No statistic is sent when the params map is null.
				if(rMap != null){
					Iterator<Map.Entry<String, Object>> iter = rMap.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, Object> entry = iter.next();
						String key = entry.getKey();
						Object val = entry.getValue();
						map.put(key, String.valueOf(val));
					}
					IStatistics.getInstance(context).shareStatistic(channel, map);
				}
			}
		}
	}

	public static void shareObjectByPlatform(Context context,
			String[] platform,Object object){
		// Names are resolved through platformList, which excludes GreenQRCode. Only MarketProduct
		// objects are shared; any other object, or a null array, does nothing.
		if(platform!=null){
			List<Platform> checkPlatform = platformList(platform);
			if(object instanceof MarketProduct){
				ShareUtil.shareGoods(context, checkPlatform, (MarketProduct)object);
			}
		}
	}
	
	/**
	 * Opens a picker with the given names hidden. On click it shares OtherHolder's holder and
	 * records one invite statistic per chosen platform, using the activity id or "" when there is
	 * no activity response. The result listener only logs.
	 */
	public static void sharePartner(final Context context, String[] platform){
		ShareUtil.indirectShare(context, platform, new PlatformListFakeActivity.IndirectListener() {
			@Override 
			public void onClick(List<Platform> checkPlatform) {
				ShareUtil.directShare(context, checkPlatform, OtherHolder.getHolder());
				PopGetActivityResp resp = OtherHolder.getHolder().getActivityResp();
				for (Platform platform : checkPlatform) {
					IStatistics.getInstance(context).invitePartnerShare(context, ShareMappingConstants.getPlatformByChannel(platform.getName()), resp == null ? "" : resp.getActiveId());
				}
			}
		}, new OnShareListener() {
			@Override
			public void onResult(int result) {
				L.e("OnShareListener.onResult.result = " + result);
			}
		});
	}
	
	/**
	 * The shop's web share state is released before sharing. Only title, personalized domain,
	 * location and logo are copied into a new Shop, and each chosen platform gets its own
	 * statistic and event.
	 */
	public static void shareShop(final Context context) {
		indirectShare(context, new PlatformListFakeActivity.IndirectListener() {
			@Override
			public void onClick(List<Platform> checkPlatform) {
				WebViewNativeHelperController.INSTANCE.releaseShare();
				Shop shop = new Shop();
				shop.setTitle(VkerApplication.getInstance().getShop().getTitle());
				shop.setPersonalized_domain(VkerApplication.getInstance().getShop().getPersonalized_domain());
				shop.setLocation(VkerApplication.getInstance().getShop().getLocation());
				shop.setLogo(VkerApplication.getInstance().getShop().getLogo());
				ShareUtil.directShare(context, checkPlatform, shop);
				
				for (Platform platform : checkPlatform) {
					IStatistics.getInstance(context).shopShare(ShareMappingConstants.getPlatformByChannel(platform.getName()));
					UMEvent.shop_share(context, platform.getName());
				}
			}
		});
	}
	
	private static void statistic(Context context, String name, MarketProduct marketProduct){
		// The ad statistic needs a goods item that is not the seller's own, with both an ad type
		// and an ad id present. Own goods get the self-share statistic instead, and the UMEvent is
		// always sent.
		if(!marketProduct.isSelfGoods() && !Util.isEmpty(marketProduct.getVd_ad_type()) && !Util.isEmpty(marketProduct.getVd_ad_id())){
			IStatistics.getInstance(context).goods_handle_share(ShareMappingConstants.getPlatformByChannel(name), marketProduct.getVd_ad_type(), marketProduct.getVd_ad_id(), marketProduct.getWp_goods_id(), marketProduct.getWk_itemid());
		}
		
		if(marketProduct.isSelfGoods()){
			IStatistics.getInstance(context).goodsSelfShare(ShareMappingConstants.getPlatformByChannel(name), marketProduct.getWk_itemid());
		}
		
		UMEvent.goods_share(context, name);
	}
	
	public static void shareGoods(final Context context, List<Platform> checkPlatform, final MarketProduct marketProduct){
		// When platforms are given, the goods are shared and every platform gets a statistic.
		// Otherwise a picker opens, and on click only the first chosen platform gets a statistic
		// before sharing.
		if(checkPlatform != null && checkPlatform.size() > 0){
			directShare(context, checkPlatform, marketProduct);
			for(int i=0; i<checkPlatform.size(); i++){
				statistic(context, checkPlatform.get(i).getName(), marketProduct);
			}
		}else{
			ShareUtil.indirectShare(context, new PlatformListFakeActivity.IndirectListener() {
				@Override
				public void onClick(List<Platform> checkPlatform) {
					statistic(context, checkPlatform.get(0).getName(), marketProduct);
					directShare(context, checkPlatform, marketProduct);
				}
			});
		}
	}
	
	public static void shareGoods(final Context context, List<Platform> checkPlatform, String[] platform,final MarketProduct marketProduct, OnShareListener onShareListener){
		// When platforms are given, the ordering is cleared and the web share map is shared if the
		// product has one, otherwise the product itself, with the caller's listener. Otherwise the
		// product-aware picker opens; its click path calls directShare without a listener, but
		// indirectShare has already stored the listener.
		if(checkPlatform != null && checkPlatform.size() > 0){
			ShareUtil.setSortedPlatforms(null);
			if(marketProduct.getWebViewShare() != null){
				directShare(context, checkPlatform, marketProduct.getWebViewShare(),onShareListener);
			}else{
				directShare(context, checkPlatform, marketProduct, onShareListener);
			}
			for(int i=0; i<checkPlatform.size(); i++){
				statistic(context, checkPlatform.get(i).getName(), marketProduct);
			}
		}else{
			ShareUtil.indirectShare(context, platform, marketProduct, new PlatformListFakeActivity.IndirectListener() {
				@Override
				public void onClick(List<Platform> checkPlatform) {
					statistic(context, checkPlatform.get(0).getName(), marketProduct);
					if(marketProduct.getWebViewShare() != null){
						directShare(context, checkPlatform, marketProduct.getWebViewShare());
					}else{
						directShare(context, checkPlatform, marketProduct);
					}
				}
			},onShareListener);
		}
	}

	/**
	 * @功能描述 : 分享收藏步骤二
	 * 
	 * @param checkPlatform
	 */
	public static void shareCollection(Context context,List<Platform> checkPlatform) {
		// One collection event is sent per platform, then the CollectionStepTwoShare name constant
		// is passed as the share object.
		for (Platform item : checkPlatform) {
			UMEvent.share_collection(context , item.getName());
		}
		directShare(context, checkPlatform, CollectionStepTwoShare.NAME);
	}

	/**
	 * @功能描述 : 邀请好友
	 * 
	 * @param checkPlatform
	 */
	public static void shareInviteFriends(Context context,
			List<Platform> checkPlatform) {
		
		// The InviteFriendShare name constant is the share object, and ShareInfoFactory builds the
		// fields from it.
		directShare(context, checkPlatform, InviteFriendShare.NAME);
	}
	
	public static void shareApplyFriend(Context context, List<Platform> checkPlatform, ApplyFriend applyFriend){
		directShare(context, checkPlatform, applyFriend);
	}
	
	/**
	 * Returns platforms in the order of the given names, excluding GreenQRCode; unknown names are
	 * skipped. A repeated name is added again, so {"A","A"} yields two entries. A null array gives
	 * an empty list.
	 */
	public static List<Platform> platformList(String[] platformName){
		List<Platform> list = new ArrayList<Platform>();
		if(platformName != null){
			List<Platform> platformList = ShareUtil.getDefaultPlatformList();
			if(platformList != null && platformList.size() > 0){
				platformList.remove(ShareSDK.getPlatform(GreenQRCode.NAME));
				for(String name : platformName){
					for(Platform pt : platformList){
						if(pt != null && name.equals(pt.getName())){
							list.add(pt);
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * All default platforms except GreenQRCode, and also except QRCode when hiddenGreenCode is
	 * true.
	 */
	public static List<Platform> list(boolean hiddenGreenCode){
		List<Platform> list = new ArrayList<Platform>();
		List<Platform> platformList = ShareUtil.getDefaultPlatformList();
		if(platformList != null && platformList.size() > 0){
			platformList.remove(ShareSDK.getPlatform(GreenQRCode.NAME));
			for(Platform pt : platformList){
				if(hiddenGreenCode && QRCode.NAME.equals(pt.getName()))continue;
				list.add(pt);
			}
		}
		return list;
	}
	/**
	 * Same matching as platformList(String[]), but QRCode is also removed and null names are
	 * skipped.
	 */
	public static List<Platform> platformList(String[] platformName, boolean isAddGreenPic){
		List<Platform> list = new ArrayList<Platform>();
		if(platformName != null){
			List<Platform> platformList = ShareUtil.getDefaultPlatformList();
			platformList.remove(ShareSDK.getPlatform(QRCode.NAME));
			if(platformList != null && platformList.size() > 0){
				platformList.remove(ShareSDK.getPlatform(GreenQRCode.NAME));
				for(String name : platformName){
					for(Platform pt : platformList){
						if(pt != null && name != null &&name.equals(pt.getName()) && (!isAddGreenPic || !GreenQRCode.NAME.equals(pt.getName()))){
							list.add(pt);
						}
					}
				}
			}
		}
		return list;
	}
	/**
	 * Keeps QRCode and GreenQRCode as candidates. GreenQRCode is filtered out only when
	 * isAddGreenPic is true.
	 */
	public static List<Platform> platformListAndCode(String[] platformName, boolean isAddGreenPic){
		List<Platform> list = new ArrayList<Platform>();
		if(platformName != null){
			List<Platform> platformList = ShareUtil.getDefaultPlatformList();
			if(platformList != null && platformList.size() > 0){
				for(String name : platformName){
					for(Platform pt : platformList){
						if(pt != null && name != null &&name.equals(pt.getName()) && (!isAddGreenPic || !GreenQRCode.NAME.equals(pt.getName()))){
							list.add(pt);
						}
					}
				}
			}
		}
		return list;
	}
	
	/**
	* @Function: ShareUtil::directSharedProfitShare
	* @Description: 分享赚钱分享
	*
	* @param context
	* @param shareMap
	*
	*/
	public static void directSharedProfitShare(Context context,
			HashMap<String, WebViewShare> shareMap, SpannableString shareTip) {
		// Map keys are matched against column 0 and turned into platforms from column 2, in the
		// map's iteration order rather than by each entry's index. Keys with no matching row are
		// skipped.
		VkerApplication.getInstance().initShareSDK(VkerApplication.getInstance().getApplicationContext());
		List<Platform> platforms = new ArrayList<Platform>();
		Iterator<Map.Entry<String, WebViewShare>> iter = shareMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, WebViewShare> entry = iter.next();
			Object key = entry.getKey();
			String platformName = key.toString();
			if(key != null){
				for(int j=0; j<ShareMappingConstants.ShareNameArray.length;j++){
					if(platformName.equals(ShareMappingConstants.ShareNameArray[j][0])){
						platforms.add(ShareSDK.getPlatform(ShareMappingConstants.ShareNameArray[j][2]));
						break;
					}
				}
			}
		}
		ShareUtil.directSharedProfitShare(context, platforms, shareMap, shareTip);
	}
	
	/**
	* @Function: ShareUtil::directSharedProfitShare
	*
	* @param context
	* @param platformName
	* @param obj
	*
	*/
	public static void directSharedProfitShare(Context context,
			List<Platform> platformName, Object obj, SpannableString shareTip) {
		// Profit share with no listener of its own, so any pending listener is kept.
		ShareUtil.directSharedProfitShare(context, platformName, obj, null, shareTip);
	}
	
	/**
	* @Function: ShareUtil::directSharedProfitShare
	* @Description: 分享赚钱分享入口
	*
	* @param context
	* @param platformName
	* @param obj
	* @param onShareListener
	*
	*/
	public static void directSharedProfitShare(Context context,
			List<Platform> platformName, Object obj,
			OnShareListener onShareListener, SpannableString shareTip) {
		// Follows the same steps as the core directShare without the bypass flag. With a non-null
		// tip, the picker opens in profit mode and shows the tip; a single platform is shared
		// directly and the tip is not used.
		if(isShow){
			return;
		}
		boolean fromDefault = true;
		if (platformName == null) {
			platformName = ShareUtil.getDefaultPlatformList();
			fromDefault = false;
		}
		if(ShareUtil.onShareListener==null){
			ShareUtil.onShareListener = onShareListener;
		}
		HashMap<String, BaseShareFields> mixFields = ShareInfoFactory
				.create(context, platformName, obj);
		if(platformName.size() > 1){
			OnekeyShare oks = new OnekeyShare(context);
			if(fromDefault){
				checkHidePlatForm(oks, platformName);
			}
			if(shareTip != null){
				oks.setShareProfitMode(true);
				oks.setShareTip(shareTip);
			}
			oks.setShareParams(mixFields);
			// 启动分享GUI
			oks.show(context);
			isShow = true;
		}else{
			singleShare(context, platformName, mixFields);
		}
	}
	
	/**
	* @Function: ShareUtil::shareSharedProfitObjectByPlatform
	* @Description: 分享赚钱分享入口
	*
	* @param context
	* @param platform
	* @param object
	*
	*/
	public static void shareSharedProfitObjectByPlatform(Context context,
			String[] platform, Object object) {
		// Resolves names (excluding GreenQRCode) and shares each platform directly through
		// singleShare, without a picker, isShow or a listener.
		if(platform != null && object != null){
			List<Platform> checkPlatform = platformList(platform);
			HashMap<String, BaseShareFields> mixFields = ShareInfoFactory
					.create(context, checkPlatform, object);
			singleShare(context, checkPlatform, mixFields);
		}
	}
	
	public static List<Platform> getSortPlatformList(
			HashMap<String, WebViewShare> shareMap) {
		// Buckets platforms by each WebViewShare's index, and every index must lie from 0 to
		// ShareNameArray.length - 1. Entries with the same index keep row order, and buckets are
		// flattened in ascending index. For example, rows A, B, C with indexes 2, 0, 2 give B, A,
		// C.
		LinkedSortPlatform[] platforms = new LinkedSortPlatform[ShareMappingConstants.ShareNameArray.length];
		ShareSort[] sortArray = getSortedArray(shareMap);
		for (ShareSort sort : sortArray) {
			WebViewShare value = sort.share;
			// Rows the map lacks have a null share and are skipped here.
			if(Util.isEmpty(sort.key) || value == null){
				continue;
			}
			int index = value.getIndex();
			
			String key = sort.key;
			Platform platform = ShareSDK.getPlatform(ShareMappingConstants.getPlatformByKey(key));
			if(platform != null){
				LinkedSortPlatform lsp = new LinkedSortPlatform(platform);
				if (platforms[index] == null) {
					platforms[index] = lsp;
				} else {
					// Appends at the bucket's tail through the head's last pointer, so rows with
					// the same index keep their row order.
					platforms[index].last.next = lsp;
					platforms[index].last = lsp;
				}
			}
		}
		return getSortedPlatformList(platforms);
	}
	
	/**
	 * Pairs a column-0 key with its web share entry, which is null when the map lacks that key.
	 */
	public static class ShareSort implements Serializable{
		public String key = null;
		public WebViewShare share = null;
		public ShareSort(String key, WebViewShare share){
			this.key = key;
			this.share = share;
		}
	}
	
	/**
	 * Node in a per-index bucket. last is kept up to date only on the bucket head, where it points
	 * to the tail for appending.
	 */
	public static class LinkedSortPlatform implements Serializable{
		public Platform platform = null;
		public LinkedSortPlatform next = null;
		public LinkedSortPlatform last = null;
		public LinkedSortPlatform(Platform platform){
			this.platform = platform;
			this.last = this;
		}
	}

	private static ShareSort[] getSortedArray(
			HashMap<String, WebViewShare> shareMap) {
		// One pair per row, in row order; shareMap must not be null.
		ShareSort[] sortArray = new ShareSort[ShareMappingConstants.ShareNameArray.length];
		for (int i = 0; i < ShareMappingConstants.ShareNameArray.length; i++) {
			String key = ShareMappingConstants.ShareNameArray[i][0];
			sortArray[i] = new ShareSort(key, shareMap.get(key));
		}
		return sortArray;
	}
	
	/**
	 * Walks the buckets in index order and each chain from head to tail; empty buckets add
	 * nothing.
	 */
	private static List<Platform> getSortedPlatformList(LinkedSortPlatform[] linkedSortPlatforms){
		List<Platform> platforms = new ArrayList<Platform>();
		for (int i = 0; i < linkedSortPlatforms.length; i++) {
			LinkedSortPlatform lspt = linkedSortPlatforms[i];
			while(lspt != null){
				platforms.add(lspt.platform);
				lspt = lspt.next;
			}
		}
		return platforms;
	}
}

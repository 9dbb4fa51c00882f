/*
 * Static helpers that send Umeng analytics events through MobclickAgent, each turning a user
 * action into a fixed event id. The share methods turn a ShareSDK platform name into a
 * per-platform event id and record nothing for a name they do not list. The payment overloads send
 * either a plain count event or a value event in hundredths. mdMainPage turns a main-page tile
 * index into an event id and, for the first twelve tiles, also reports a tap through IStatistics.
 * The class holds no state besides its two constant id tables.
 */
package com.hs.yjseller.umeng;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.share_sdk.links.Link;
import com.hs.yjseller.share_sdk.qrcode.QRCode;
import com.hs.yjseller.utils.ChannelUtil;
import com.hs.yjseller.utils.L;
import com.umeng.analytics.MobclickAgent;

public class UMEvent {

	/**
	 * Event ids for the main-page tiles, looked up by tile index in mdMainPage; valid positions
	 * are 0..14.
	 */
	private static final String[] mainPage = {
			"main_goods_manager",
			"main_order_manager",
			"main_receive_money",
			"main_invite_partner",
			"main_shop_manager",
			"main_sale_commission_manager",
			"main_customer_manager",
			"main_find_master",
			"main_statics_manager",
			"main_bank_card",
			"main_md_web",
			"main_move_goods",
			"main_shop_preview",
			"main_wealth",
			"main_bill"
	};

	/**
	 * Secondary ids sent to IStatistics for the same tile index. There are only 12 entries, so
	 * tiles 12..14 (main_shop_preview, main_wealth, main_bill) get no IStatistics call.
	 */
	private static final String[] statistic = {
			"good_manage", "order_manage", "gather", "invite_partner", "shop_manage",
			"distribution", "custormer_manage", "find_teacher", "sales",
			"card", "web", "add_good"
	};
	
	/**
	 * Compares type against each platform's NAME in turn. A null type, or a platform this method
	 * does not list (such as WechatMoments, QZone or ShortMessage), sends no event.
	 */
	public static void share_collection(Context context, String type){
		if (Wechat.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "share_collection_wx");
		}else if (SinaWeibo.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "share_collection_sina");
		}else if (QQ.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "share_collection_qq");
		}else if (TencentWeibo.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "share_collection_tencent_wb");
		}else if (Link.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "share_collection_copy_link");
		}else if (QRCode.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "share_collection_qrcode");
		}
	}
	
	public static void register_channel(Context context){
		// The id comes from the install channel, so a channel "abc" gives "abc_register". The full
		// id is logged before it is sent.
		String event_id = ChannelUtil.getChannel(context)+"_register";
		L.d("【事件ID】->"+event_id);
		MobclickAgent.onEvent(context, event_id);
	}
	
	public static void register_start(Context context){
		MobclickAgent.onEvent(context, "register_start");
	}

	public static void  register_over(Context context){
		MobclickAgent.onEvent(context, "register_over");
	}
	
	public static void goods_add_start(Context context){
		MobclickAgent.onEvent(context, "goods_add_start");
	}
	
	public static void UMPaySuccess(Context context){
		MobclickAgent.onEvent(context, "pay_success");
	}

	public static void UMPaySuccess(Context context, int value){
		// Reports the amount as a numeric value under "p_value" with no attribute map; the String
		// overload passes amounts in hundredths.
		MobclickAgent.onEventValue(context, "p_value", null, value);
	}

	public static void UMPaySuccess(Context context, String s){
		try {
			// Scales to hundredths and truncates toward zero, so "12.5" gives 1250. A null or
			// non-numeric string throws inside the try and the exception is printed, so no event
			// is sent.
			int value = (int) (Float.parseFloat(s) * 100);
			UMPaySuccess(context, value);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public static void UMNameAuthSuccess(Context context){
		MobclickAgent.onEvent(context, "name_auth_success");
		
	}

	public static void goods_add_over(Context context){
		MobclickAgent.onEvent(context, "goods_add_over");
		
	}
	
	public static void goods_add_over_up(Context context){
		MobclickAgent.onEvent(context, "goods_add_over_up");
	}
	
	public static void goods_add_over_save(Context context){
		MobclickAgent.onEvent(context, "goods_add_over_save");
		
	}
	
	/**
	 * Uses the same dispatch as share_collection, but with goods_ ids, and also covers
	 * WechatMoments, QZone and ShortMessage; a name it does not list sends nothing.
	 */
	public static void goods_share(Context context, String type){
		if (Wechat.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "goods_share_wechat_friend");
		} else if (WechatMoments.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "goods_share_wechat_circle");
		} else if (SinaWeibo.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "goods_share_sina_weibo");
		} else if (QZone.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "goods_share_qzone");
		} else if (QQ.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "goods_share_qq_friend");
		} else if (TencentWeibo.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "goods_share_tencent_weibo");
		} else if (ShortMessage.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "goods_share_message");
		} else if (Link.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "goods_share_copy_link");
		} else if (QRCode.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "goods_share_qrcode");
		}
	}

	/**
	 * Uses the same dispatch as goods_share with the shop_ prefix, so the two lists of platforms
	 * have to be kept in step.
	 */
	public static void shop_share(Context context, String type){
		if (Wechat.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "shop_share_wechat_friend");
		} else if (WechatMoments.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "shop_share_wechat_circle");
		} else if (SinaWeibo.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "shop_share_sina_weibo");
		} else if (QZone.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "shop_share_qzone");
		} else if (QQ.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "shop_share_qq_friend");
		} else if (TencentWeibo.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "shop_share_tencent_weibo");
		} else if (ShortMessage.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "shop_share_message");
		} else if (Link.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "shop_share_copy_link");
		} else if (QRCode.NAME.equals(type)) {
			MobclickAgent.onEvent(context, "shop_share_qrcode");
		}
	}

	public static void mdMainPage(Context context, int index){
		// index must be within 0..14, because mainPage is read before any range check.
		MobclickAgent.onEvent(context, mainPage[index]);
		// Only the first 12 indices have a statistic entry; for example, index 13 sends
		// "main_wealth" to Umeng but skips IStatistics.
		if(index >= 0 && index < statistic.length){
			IStatistics.getInstance(context).pageStatisticWithShopId("shop_entrance", statistic[index], "tap");
		}
	}

}

/*
 * Turns app events into Umeng MobclickAgent event IDs. The share methods compare the platform name
 * with each share SDK platform's NAME constant and send the ID for the match, and nothing for
 * other names. The register, goods and payment methods send fixed IDs, with the channel-based
 * register ID as the exception. mdMainPage maps a main page position to an ID through mainPage,
 * and for most positions also reports it through IStatistics using the parallel statistic array.
 */
package com.wellatra.indiana.istatistics;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.analytics.MobclickAgent;
import com.hs.yjseller.share_sdk.links.Link;
import com.wellatra.indiana.share_sdk.qrcode.QRCode;
import com.wellatra.indiana.utils.ChannelUtil;
import com.hs.yjseller.utils.L;

public class UMEvent {

    public static void share_collection(Context context, String platformName) {
        // Covers six platforms: WeChat friends, Sina Weibo, QQ, Tencent Weibo, copy link and QR
        // code. WeChat Moments, QZone, SMS and null names fall through and send nothing.
        if (Wechat.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "share_collection_wx");//微信好友
        } else if (SinaWeibo.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "share_collection_sina");//新浪微博
        } else if (QQ.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "share_collection_qq");//QQ好友
        } else if (TencentWeibo.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "share_collection_tencent_wb");//腾讯微博
        } else if (Link.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "share_collection_copy_link");//复制链接
        } else if (QRCode.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "share_collection_qrcode");//二维码
        }
    }

    /**
     * App注册数，按渠道区分
     */
    public static void register_channel(Context context) {
        // The event ID is built from the channel, so channel store1 gives store1_register and each
        // channel counts under its own ID.
        final String event_id = ChannelUtil.getChannel(context) + "_register";
        L.d("【事件ID】->" + event_id);
        MobclickAgent.onEvent(context, event_id);
    }

    public static void register_start(Context context) {
        MobclickAgent.onEvent(context, "register_start");
    }

    public static void register_over(Context context) {
        MobclickAgent.onEvent(context, "register_over");
    }

    /**
     * 商品新增开始数
     */
    public static void goods_add_start(Context context) {
        MobclickAgent.onEvent(context, "goods_add_start");
    }

    public static void UMPaySuccess(Context context, int value) {
        // Sends p_value as a numeric event value with no extra attributes.
        MobclickAgent.onEventValue(context, "p_value", null, value);
    }

    public static void UMPaySuccess(Context context, String value) {
        try {
            // Converts a decimal amount to hundredths and truncates, so 12.5 becomes 1250. An
            // unparsable string is printed and no event is sent.
            float temp = Float.parseFloat(value);
            UMPaySuccess(context, (int) (temp * 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void UMNameAuthSuccess(Context context) {
        MobclickAgent.onEvent(context, "name_auth_success");
    }

    public static void UMPaySuccess(Context context) {
        // This overload has no amount, so it sends the plain pay_success count instead of p_value.
        MobclickAgent.onEvent(context, "pay_success");
    }

    /**
     * 商品新增完成数
     */
    public static void goods_add_over(Context context) {
        MobclickAgent.onEvent(context, "goods_add_over");
    }

    /**
     * 商品手动上架完成数
     */
    public static void goods_add_over_up(Context context) {
        MobclickAgent.onEvent(context, "goods_add_over_up");
    }

    /**
     * 商品存草稿完成数
     */
    public static void goods_add_over_save(Context context) {
        MobclickAgent.onEvent(context, "goods_add_over_save");
    }


    /**
     * 商品分享
     */
    public static void goods_share(Context context, String platformName) {
        // Nine platforms each map to a goods_share_ ID; unmatched names, including null, send
        // nothing.
        if (Wechat.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "goods_share_wechat_friend");//微信好友
        } else if (WechatMoments.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "goods_share_wechat_circle");//微信朋友圈
        } else if (SinaWeibo.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "goods_share_sina_weibo");//新浪微博
        } else if (QZone.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "goods_share_qzone");//腾讯空间
        } else if (QQ.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "goods_share_qq_friend");//QQ好友
        } else if (TencentWeibo.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "goods_share_tencent_weibo");//腾讯微博
        } else if (ShortMessage.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "goods_share_message");//短信
        } else if (Link.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "goods_share_copy_link");//复制链接
        } else if (QRCode.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "goods_share_qrcode");//二维码
        }
    }

    public static void shop_share(Context context, String platformName) {
        // Same nine platforms as goods_share, but with shop_share_ IDs.
        if (Wechat.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "shop_share_wechat_friend");//微信好友
        } else if (WechatMoments.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "shop_share_wechat_circle");//微信朋友圈
        } else if (SinaWeibo.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "shop_share_sina_weibo");//新浪微博
        } else if (QZone.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "shop_share_qzone");//腾讯空间
        } else if (QQ.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "shop_share_qq_friend");//QQ好友
        } else if (TencentWeibo.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "shop_share_tencent_weibo");//腾讯微博
        } else if (ShortMessage.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "shop_share_message");//短信
        } else if (Link.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "shop_share_copy_link");//复制链接
        } else if (QRCode.NAME.equals(platformName)) {
            MobclickAgent.onEvent(context, "shop_share_qrcode");//二维码
        }
    }

    /**
     * Umeng event IDs indexed by main page position, with valid positions 0 to 14.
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
     * IStatistics labels parallel to mainPage for the first twelve positions only; position 11,
     * for example, pairs main_move_goods with add_good.
     */
    private static final String[] statistic = {
            "good_manage",
            "order_manage",
            "gather",
            "invite_partner",
            "shop_manage",
            "distribution",
            "custormer_manage",
            "find_teacher",
            "sales",
            "card",
            "web",
            "add_good"

    };

    /**
     * 主页模块入口点击统计
     */
    public static void mdMainPage(Context context, int position) {
        // mainPage is read without a range check, so position must be 0 to 14. The IStatistics tap
        // report only goes out for positions 0 to 11, so positions 12 to 14 reach Umeng alone.
        MobclickAgent.onEvent(context, mainPage[position]);
        if (position >= 0 && position < statistic.length) {
            IStatistics.getInstance(context).pageStatisticWithShopId("shop_entrance", statistic[position], "tap");
        }
    }

}

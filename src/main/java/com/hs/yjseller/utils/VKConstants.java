/*
 * Collects app-wide constants: storage paths, protocol and domain strings, menu and search-type
 * descriptors grouped into arrays for tabs and pickers, refund and cancel reason lists, and timing
 * and paging numbers. Every field is static and is set once, in declaration order, when the class
 * first loads. Several initializers call FileUtil and the VkerApplication singletons, so they
 * depend on those returning usable values at that moment. The arrays hold the same instances as
 * the single fields, so an entry changed through one is seen through the other. The two volatile
 * counters are the only fields meant to be reassigned.
 */
package com.hs.yjseller.utils;

import android.text.format.DateUtils;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.application.VkerApplication_;
import com.hs.yjseller.entities.GuideMenuInfo;
import com.hs.yjseller.entities.SearchSortConfigParam;
import com.hs.yjseller.entities.SearchType;
import com.hs.yjseller.entities.WheelMenuInfo;
import com.hs.yjseller.view.search.SearchTabConfig;

/**
 * Final, so it cannot be subclassed, and all of its members are static.
 */
public final class VKConstants {

    /**
     * Read once, when the class loads. If getInstance() returned null at that point,
     * getPackageName() would throw, class initialization would fail with
     * ExceptionInInitializerError, and every later access to this class would fail as well.
     */
    public static final String PACKAGE_NAME = VkerApplication_.getInstance()
            .getPackageName();

    /**
     * A fixed literal that is not built from PACKAGE_NAME, so it keeps this value even when the
     * running package name differs.
     */
    public static final String BANK_ACTION = "com.hs.yjseller.icenter.bank";

    public final static String HTTP_PROTOCOL_PREFIX = "http://";

    public final static String HTTPS_PROTOCOL_PREFIX = "https://";

    public final static String FILE_PROTOCOL_PREFIX = "file:///";

    /**
     * Unlike the two suffixes below, this one has no leading dot, so a caller building a host from
     * a label must add the separator itself.
     */
    public final static String DEFAULT_DOMAIN_SUFFIX = "vd.cn";

    public final static String DEFAULT_DEV_DOMAIN_SUFFIX = ".dev.vd.cn";

    public final static String DEFAULT_PL_DOMAIN_SUFFIX = ".pl.vd.cn";

    /**
     * No slash is inserted between the two parts, so this relies on getDataPath() ending with one.
     * For example, "/data/x/" gives "/data/x/wellatra/yjseller/". The value is fixed at class load
     * and does not follow later changes to the data path.
     */
    public final static String CACHE_ROOT =
            FileUtil.getDataPath() + "wellatra/yjseller/";

    /**
     * CACHE_ROOT comes from a method call, so it is not a compile-time constant. It works here
     * only because it is declared above. If this line moved before it, CACHE_ROOT would still be
     * null and the result would be "nullimages/".
     */
    public final static String CACHE_IMG = VKConstants.CACHE_ROOT + "images/";

    /**
     * Built from FileUtil.SDCard, not from CACHE_ROOT, so this image folder is separate from the
     * CACHE_IMG tree.
     */
    public final static String VKER_CACHE_IMG = FileUtil.SDCard
            + "/vker/images/";

    /**
     * Unlike the directory constants around it, this has no trailing slash, so appending a file
     * name needs an explicit "/".
     */
    public final static String SYSTEM_CAMERA_IMG = FileUtil.SDCard
            + "/DCIM/Camera";

    /**
     * Resolves to <data path>wellatra/yjseller/images/.thumb/. Because of the leading dot, the
     * folder is hidden in ordinary directory listings.
     */
    public final static String CACHE_IMG_THUMB = VKConstants.CACHE_IMG
            + ".thumb/";

    /**
     * A sibling of images/ under CACHE_ROOT, with the same reliance on CACHE_ROOT being declared
     * first.
     */
    public final static String CACHE_ERROR = VKConstants.CACHE_ROOT
            + "error/";

    /**
     * Seller related begin
     */

    public volatile static int WARE_HOSE_GOODS_COUNT = 0;

    /**
     * Volatile makes each write visible to other threads. A compound update such as ++ is still a
     * separate read and write, so two concurrent increments can lose one.
     */
    public volatile static int SHELVES_GOODS_COUNT = 0;

    /**
     * ====================================================商家管理=============================================================
     */
    // 上架
    public final static GuideMenuInfo UP_SHELVES_GUIDE_MENU = new GuideMenuInfo(
            "销售中", true);

    // 未上架
    public final static GuideMenuInfo DOWN_SHELVES_GUIDE_MENU =
            new GuideMenuInfo("未上架", false);

    // 管理布局
    public final static GuideMenuInfo[] SHOP_MANAGE_GUIDE_MENUS = new GuideMenuInfo[] {
            UP_SHELVES_GUIDE_MENU, DOWN_SHELVES_GUIDE_MENU };

    // 封面
    public final static GuideMenuInfo FRONT_COVER_GUIDE_MENU =
            new GuideMenuInfo("封面", 0);

    // 店招
    public final static GuideMenuInfo SHOP_SIGNS_GUIDE_MENU = new GuideMenuInfo(
            "店招", 1);

    /**
     * The integers 0 to 3 passed to the four decoration menus equal each item's position in
     * SHOP_DECORATION_GUIDE_MENUS. This one is index 2, after cover and shop sign.
     */
    public final static GuideMenuInfo LIST_GUIDE_MENU = new GuideMenuInfo(
            "列表", 2);

    // 导航
    public final static GuideMenuInfo NAVIGATION_GUIDE_MENU =
            new GuideMenuInfo("导航", 3);

    // 店铺装修
    public final static GuideMenuInfo[] SHOP_DECORATION_GUIDE_MENUS = new GuideMenuInfo[] {
            FRONT_COVER_GUIDE_MENU, SHOP_SIGNS_GUIDE_MENU, LIST_GUIDE_MENU,
            NAVIGATION_GUIDE_MENU };

    /**
     * A plain int count, unlike the long values near the end of the class that are built from
     * millisecond units.
     */
    public final static int VER_CODE_SECONDS = 60;

    /**
     * Kept as the string "1", not an int, so callers compare or send it as text.
     */
    public final static String STATISTICS_SOURCE_DETAIL = "1";

    public final static String VD_GOODS_SHELVES_PREFIX = "normal";
    public final static String VD_AD_TYPE_PREFIX = "banner";

    /**
     * 代销搜索类型
     */
    public final static SearchType SHOP_INDEX_DISTRI_SEARCH_TYPE =
            new SearchType("代销", R.drawable.icon_search_distri_v4, 0, "搜代销商品")
                    .setSearchSortConfigParam(new SearchSortConfigParam(
                            "SuppilerDistributeGoodsSearchPage"));
    /**
     * 购买搜索类型
     */
    public final static SearchType SHOP_INDEX_BUY_SEARCH_TYPE =
            new SearchType("购买", R.drawable.icon_search_shop_tag_v4, 1,
                    "搜你想买的")
                    .setSearchSortConfigParam(new SearchSortConfigParam(
                            "SuppilerDirectSellingGoodsSearchPage"));

    /**
     * 搜索类型
     */
    public final static SearchType[] SHOP_INDEX_SEARCH_TYPE =
            new SearchType[] { SHOP_INDEX_BUY_SEARCH_TYPE,
                    SHOP_INDEX_DISTRI_SEARCH_TYPE };

    /**
     * Copies name, icon resource and type code from SHOP_INDEX_DISTRI_SEARCH_TYPE but gives a new
     * hint and sets no SearchSortConfigParam, so the sort config is not carried over. Because it
     * reads the earlier field during initialization, it must stay declared after it.
     * IM_SHOP_INDEX_SEARCH_TYPE lists this distribution entry first, which is the reverse of
     * SHOP_INDEX_SEARCH_TYPE, where buy comes first.
     */
    public final static SearchType IM_SHOP_INDEX_DISTRI_SEARCH_TYPE =
            new SearchType(SHOP_INDEX_DISTRI_SEARCH_TYPE.getTypeName(),
                    SHOP_INDEX_DISTRI_SEARCH_TYPE.getIconResId(),
                    SHOP_INDEX_DISTRI_SEARCH_TYPE.getType(),
                    "请输入商品名称...");
    /**
     * 购买搜索类型
     */
    public final static SearchType IM_SHOP_INDEX_BUY_SEARCH_TYPE =
            new SearchType(SHOP_INDEX_BUY_SEARCH_TYPE.getTypeName(),
                    SHOP_INDEX_BUY_SEARCH_TYPE.getIconResId(),
                    SHOP_INDEX_BUY_SEARCH_TYPE.getType(),
                    "请输入商品名称...");

    /**
     * 搜索类型
     */
    public final static SearchType[] IM_SHOP_INDEX_SEARCH_TYPE =
            new SearchType[] { IM_SHOP_INDEX_DISTRI_SEARCH_TYPE,
                    IM_SHOP_INDEX_BUY_SEARCH_TYPE };

    /**
     * 商品搜索类型
     */
    public final static SearchType GOODSSEARCHTYPE = new SearchType("商品",
            R.drawable.icon_search_goods_tag, 101, "搜索你想要的商品")
            .setSearchSortConfigParam(new SearchSortConfigParam(
                    "PurchaseGoodsGoodsSearchPage"));

    /**
     * 店铺搜索类型
     */
    public final static SearchType SHOPSEARCHTYPE = new SearchType("店铺",
            R.drawable.icon_search_shop_tag, 102, "搜索店铺")
            .setSearchSortConfigParam(new SearchSortConfigParam(
                    "PurchaseGoodsShopSearchPage", "0"))
            .setSearchTabConfig(new SearchTabConfig(
                    true,
                    new SearchTabConfig.Rect(DensityUtil.dp2px(
                            VkerApplication.getInstance(), 60), 0, DensityUtil
                            .dp2px(VkerApplication.getInstance(), 60), 0)));
    /**
     * 搜索类型
     */
    public final static SearchType[] SEARCHTYPES = new SearchType[] {
            GOODSSEARCHTYPE, SHOPSEARCHTYPE };

    /**
     * 高佣金商品搜索类型
     */
    public final static SearchType GYJ_GOODS_SEARCH_TYPE = new SearchType("商品",
            R.drawable.icon_search_goods_tag, 0, "搜索你想要的商品")
            .setSearchSortConfigParam(new SearchSortConfigParam(
                    "HighCommisionGoodsSearchPage"));

    /**
     * 高佣金店铺搜索类型
     */
    public final static SearchType GYJ_SHOP_SEARCH_TYPE = new SearchType("店铺",
            R.drawable.icon_search_shop_tag, 1, "搜索店铺")
            .setSearchSortConfigParam(new SearchSortConfigParam(
                    "HighCommisionShopSearchPage", "0"))
            .setSearchTabConfig(new SearchTabConfig(
                    true,
                    new SearchTabConfig.Rect(DensityUtil.dp2px(
                            VkerApplication.getInstance(), 60), 0, DensityUtil
                            .dp2px(VkerApplication.getInstance(), 60), 0)));
    /**
     * 高佣金搜索类型
     */
    public final static SearchType[] GYJ_SEARCH_TYPES = new SearchType[] {
            GYJ_GOODS_SEARCH_TYPE, GYJ_SHOP_SEARCH_TYPE };

    /**
     * 高佣金初始搜索类型
     */
    public final static SearchType GYJ_INIT_PAGE_TYPE = new SearchType("商品",
            R.drawable.icon_search_goods_tag, 0, "搜索你想要的商品")
            .setSearchSortConfigParam(new SearchSortConfigParam(
                    "HighCommisionGoodsPage"));

    /**
     * 初始搜索类型
     */
    public final static SearchType FYC_INIT_PAGE_TYPE = new SearchType("商品",
            R.drawable.icon_search_goods_tag, 0, "搜索你想要的商品")
            .setSearchSortConfigParam(new SearchSortConfigParam(
                    "WindfallGoodsPage"));

    /**
     * 商品搜索类型
     */
    public final static SearchType FYC_GOODS_SEARCH_TYPE = new SearchType("商品",
            R.drawable.icon_search_goods_tag, 0, "搜索你想要的商品")
            .setSearchSortConfigParam(new SearchSortConfigParam(
                    "WindfallGoodsSearchPage"));

    /**
     * 店铺搜索类型
     */
    public final static SearchType FYC_SHOP_SEARCH_TYPE = new SearchType("店铺",
            R.drawable.icon_search_shop_tag, 1, "搜索店铺")
            .setSearchSortConfigParam(new SearchSortConfigParam(
                    "WindfallShopPage", "0"));
    /**
     * 搜索类型
     */
    public final static SearchType[] FYC_SEARCH_TYPES = new SearchType[] {
            FYC_GOODS_SEARCH_TYPE, FYC_SHOP_SEARCH_TYPE };
    /**
     * 赚钱搜索类型
     */
    public final static SearchType EARN_GOODS_SEARCH_TYPE = new SearchType(
            "商品", R.drawable.icon_search_goods_tag, 0, "找您想卖的商品")
            .setSearchSortConfigParam(new SearchSortConfigParam(
                    "SellGoodsSearchPage"));

    /**
     * 赚钱店铺搜索类型
     */
    public final static SearchType EARN_SHOP_SEARCH_TYPE = new SearchType("店铺",
            R.drawable.icon_search_shop_tag, 1, "搜索店铺")
            .setSearchSortConfigParam(new SearchSortConfigParam(
                    "SellShopPage", "0"));
    /**
     * 赚钱搜索类型
     */
    public final static SearchType[] EARN_SEARCH_TYPES = new SearchType[] {
            EARN_GOODS_SEARCH_TYPE, EARN_SHOP_SEARCH_TYPE };

    /**
     * 姓名
     */
    public final static SearchType NAME_SEARCHTYPE = new SearchType("姓名",
            R.drawable.isearch_people, 2, "按照姓名搜索");

    /**
     * 电话
     */
    public final static SearchType PHONE_SEARCHTYPE = new SearchType("电话",
            R.drawable.isearch_mobile, 3, "按照电话搜索");

    /**
     * 订单搜索类型
     */
    public final static SearchType[] ORDER_SEARCHTYPES = new SearchType[] {
            NAME_SEARCHTYPE, PHONE_SEARCHTYPE };

    /**
     * 自营商品搜索类型
     */
    public final static SearchType GOODS_SELF_SEARCHTYPE = new SearchType(
            "自营商品", R.drawable.pfsc_icon7, 4, "搜索你想要的商品");
    /**
     * 选择自营商品搜索类型
     */
    public final static SearchType SELECT_GOODS_SEARCHTYPE = new SearchType(
            "选择自营商品", R.drawable.pfsc_icon7, 5, "搜索你想要的商品");

    /**
     * ===============================订单管理===============================
     */
    public static final GuideMenuInfo USER_GUIDE_MENU = new GuideMenuInfo("全部订单", -2);
    /**
     * The codes run from -2 for all orders and -1 for refunds up to 3 for closed. They are not
     * array indexes. In ORDER_MANAGE_GUIDE_MENUS, position 2 holds code -1 and position 3 holds
     * code 2, so a lookup must match on the code, not the position.
     */
    public static final GuideMenuInfo PROTECTIO_GUIDE_MENU = new GuideMenuInfo("退款单", -1);
    public static final GuideMenuInfo PENDING_GUIDE_MENU = new GuideMenuInfo("待处理", 0);
    public static final GuideMenuInfo UNPAID_GUIDE_MENU = new GuideMenuInfo("未付款", 1);
    public static final GuideMenuInfo COMPLETED_GUIDE_MENU = new GuideMenuInfo("已完成", 2);
    public static final GuideMenuInfo CLOSED_GUIDE_MENU = new GuideMenuInfo("已关闭", 3);
    /**
     * Puts the refund menu between unpaid and completed. The all-orders menu (-2) is left out here
     * and used only in ORDER_USER_GUIDE_MENUS.
     */
    public final static GuideMenuInfo[] ORDER_MANAGE_GUIDE_MENUS = new GuideMenuInfo[] {
            PENDING_GUIDE_MENU, UNPAID_GUIDE_MENU, PROTECTIO_GUIDE_MENU, COMPLETED_GUIDE_MENU, CLOSED_GUIDE_MENU };
    /**
     * Pairs all orders with the same PROTECTIO_GUIDE_MENU instance used in the manage array, so
     * both arrays share one object.
     */
    public final static GuideMenuInfo[] ORDER_USER_GUIDE_MENUS = new GuideMenuInfo[] {
            USER_GUIDE_MENU, PROTECTIO_GUIDE_MENU };

    /**
     * "我的订单"列表 全部订单
     */
    public final static GuideMenuInfo ALL_ORDER_GUIDE_MENU = new GuideMenuInfo("全部", null, 0).setElementid("all");
    /**
     * "我的订单"列表 待付款
     */
    public final static GuideMenuInfo PENDING_PAYMENT_GUIDE_MENU = new GuideMenuInfo("待付款", "pending_pay", 1)
            .setElementid("topay");
    /**
     * "我的订单"列表 待发货
     */
    public final static GuideMenuInfo TO_BE_SHIPPED_GUIDE_MENU = new GuideMenuInfo("待发货", "pending_delivery", 2)
            .setElementid("todeliver");
    /**
     * "我的订单"列表 待收货
     */
    public final static GuideMenuInfo INBOUND_GUIDE_MENU = new GuideMenuInfo("待收货", "pending_receipt", 3)
            .setElementid("toreceive");
    /**
     * "我的订单"列表 待评价
     */
    public final static GuideMenuInfo TO_BE_EVALUATED_GUIDE_MENU = new GuideMenuInfo("待评价", "pending_evaluate", 4).
            setElementid("tocomment");

    /**
     * Unlike the five buyer menus above it, this gets no element id. It is also not listed in
     * BUYER_ORDER_LIST_GUIDE_MENUS, which stops at code 4.
     */
    public final static GuideMenuInfo REFUND_GUIDE_MENU = new GuideMenuInfo("退款", "refund", 5);

    /**
     * Five entries whose integer arguments 0 to 4 match their positions. The all-orders entry
     * passes null where the others pass a status string such as "pending_pay", so code reading
     * that field must allow null.
     */
    public final static GuideMenuInfo[] BUYER_ORDER_LIST_GUIDE_MENUS = new GuideMenuInfo[] {
            ALL_ORDER_GUIDE_MENU, PENDING_PAYMENT_GUIDE_MENU, TO_BE_SHIPPED_GUIDE_MENU, INBOUND_GUIDE_MENU, TO_BE_EVALUATED_GUIDE_MENU
    };

    /**
     * 退款类型 仅退款
     */
    public final static WheelMenuInfo REFUND_ONLY = new WheelMenuInfo("0", "仅退款");
    /**
     * 退款类型 退货退款
     */
    public final static WheelMenuInfo RETURN_REFUND = new WheelMenuInfo("1", "退货退款");

    /**
     * Codes are the strings "0" and "1", each paired with its label through the two-argument
     * WheelMenuInfo constructor.
     */
    public final static WheelMenuInfo[] DEFAULT_REFUND_TYPE = new WheelMenuInfo[] {
            REFUND_ONLY, RETURN_REFUND };

    /**
     * 发货前默认退款原因1
     */
    public final static WheelMenuInfo BEFORE_SHIPMENT_REFUND_REASON_1 = new WheelMenuInfo("协商一致退款");
    /**
     * 发货前默认退款原因2
     */
    public final static WheelMenuInfo BEFORE_SHIPMENT_REFUND_REASON_2 = new WheelMenuInfo("未按约定时间发货");
    /**
     * 发货前默认退款原因3
     */
    public final static WheelMenuInfo BEFORE_SHIPMENT_REFUND_REASON_3 = new WheelMenuInfo("拍错/多拍/不想要");
    /**
     * 发货前默认退款原因4
     */
    public final static WheelMenuInfo BEFORE_SHIPMENT_REFUND_REASON_4 = new WheelMenuInfo("缺货");
    /**
     * 发货前默认退款原因5
     */
    public final static WheelMenuInfo BEFORE_SHIPMENT_REFUND_REASON_5 = new WheelMenuInfo("其他");

    /**
     * Built with the one-argument WheelMenuInfo constructor, so these reasons carry only text and
     * no code. The text "未按约定时间发货" also appears as AFTER_SHIPMENT_REFUND_REASON_8, but that is a
     * separate instance.
     */
    public final static WheelMenuInfo[] BEFORE_SHIPMENT_REFUND_REASON = new WheelMenuInfo[] {
            BEFORE_SHIPMENT_REFUND_REASON_1, BEFORE_SHIPMENT_REFUND_REASON_2,
            BEFORE_SHIPMENT_REFUND_REASON_3, BEFORE_SHIPMENT_REFUND_REASON_4,
            BEFORE_SHIPMENT_REFUND_REASON_5 };
    /**
     * 发货后默认退款原因1
     */
    public final static WheelMenuInfo AFTER_SHIPMENT_REFUND_REASON_1 = new WheelMenuInfo("退运费");
    /**
     * 发货后默认退款原因2
     */
    public final static WheelMenuInfo AFTER_SHIPMENT_REFUND_REASON_2 = new WheelMenuInfo("收到商品破损");
    /**
     * 发货后默认退款原因3
     */
    public final static WheelMenuInfo AFTER_SHIPMENT_REFUND_REASON_3 = new WheelMenuInfo("商品发错/漏发");
    /**
     * 发货后默认退款原因4
     */
    public final static WheelMenuInfo AFTER_SHIPMENT_REFUND_REASON_4 = new WheelMenuInfo("商品需要维修");
    /**
     * 发货后默认退款原因5
     */
    public final static WheelMenuInfo AFTER_SHIPMENT_REFUND_REASON_5 = new WheelMenuInfo("收到商品不符");
    /**
     * 发货后默认退款原因6
     */
    public final static WheelMenuInfo AFTER_SHIPMENT_REFUND_REASON_6 = new WheelMenuInfo("商品质量问题");
    /**
     * 发货后默认退款原因7
     */
    public final static WheelMenuInfo AFTER_SHIPMENT_REFUND_REASON_7 = new WheelMenuInfo("未收到货");
    /**
     * 发货后默认退款原因8
     */
    public final static WheelMenuInfo AFTER_SHIPMENT_REFUND_REASON_8 = new WheelMenuInfo("未按约定时间发货");
    /**
     * 发货后默认退款原因9
     */
    public final static WheelMenuInfo AFTER_SHIPMENT_REFUND_REASON_9 = new WheelMenuInfo("假冒商品");
    /**
     * 发货后默认退款原因10
     */
    public final static WheelMenuInfo AFTER_SHIPMENT_REFUND_REASON_10 = new WheelMenuInfo("7天无理由退货");
    /**
     * 发货后默认退款原因11
     */
    public final static WheelMenuInfo AFTER_SHIPMENT_REFUND_REASON_11 = new WheelMenuInfo("其他");

    /**
     * Eleven text-only reasons in numeric order, ending with "其他" as the before-shipment list
     * does. Changing the count changes the number of rows shown by any picker built from it.
     */
    public final static WheelMenuInfo[] AFTER_SHIPMENT_REFUND_REASON = new WheelMenuInfo[] {
            AFTER_SHIPMENT_REFUND_REASON_1, AFTER_SHIPMENT_REFUND_REASON_2,
            AFTER_SHIPMENT_REFUND_REASON_3, AFTER_SHIPMENT_REFUND_REASON_4,
            AFTER_SHIPMENT_REFUND_REASON_5, AFTER_SHIPMENT_REFUND_REASON_6,
            AFTER_SHIPMENT_REFUND_REASON_7, AFTER_SHIPMENT_REFUND_REASON_8,
            AFTER_SHIPMENT_REFUND_REASON_9, AFTER_SHIPMENT_REFUND_REASON_10,
            AFTER_SHIPMENT_REFUND_REASON_11 };


    /**
     * 取消订单原因 1
     */
    public final static WheelMenuInfo CANCEL_ORDER_REASON_1 = new WheelMenuInfo("1", "我不想买了");
    /**
     * 取消订单原因 2
     */
    public final static WheelMenuInfo CANCEL_ORDER_REASON_2 = new WheelMenuInfo("2", "信息填写错误，重新拍");
    /**
     * 取消订单原因 3
     */
    public final static WheelMenuInfo CANCEL_ORDER_REASON_3 = new WheelMenuInfo("3", "卖家缺货");
    /**
     * 取消订单原因 4
     */
    public final static WheelMenuInfo CANCEL_ORDER_REASON_4 = new WheelMenuInfo("4", "同城见面交易");
    /**
     * 取消订单原因 5
     */
    public final static WheelMenuInfo CANCEL_ORDER_REASON_5 = new WheelMenuInfo("5", "其他原因");

    /**
     * Codes start at "1", one above the array index. For example, CANCEL_ORDER_REASONS[0] carries
     * code "1" and index 4 carries "5".
     */
    public final static WheelMenuInfo[] CANCEL_ORDER_REASONS = new WheelMenuInfo[] {
            CANCEL_ORDER_REASON_1, CANCEL_ORDER_REASON_2, CANCEL_ORDER_REASON_3,
            CANCEL_ORDER_REASON_4, CANCEL_ORDER_REASON_5 };

    /**
     * A bare long literal with an L suffix. Unlike its neighbors, it is not derived from a
     * time-unit constant.
     */
    public final static long UPDATE_IM_USER_EXPIRED_SECONDS = 300000000L;

    /**
     * 60 * 1000 is computed as an int, giving 60000, and then widened to long. This is one minute
     * if read in milliseconds, the same unit as DAY_IN_MILLIS on the next line.
     */
    public final static long CACHE_EXPIRED_SECONDS = 60 * 1000;

    /**
     * DateUtils.DAY_IN_MILLIS is a long equal to 86,400,000, so the product is the long
     * 172,800,000, which is two days in milliseconds.
     */
    public final static long IMG_CACHE_EXPIRED_SECONDS = DateUtils.DAY_IN_MILLIS * 2;

    /**
     * A shared page length of 10 items per request.
     */
    public final static int PAGE_SIZE = 10;

    /**
     * A negative id, -1, used as a marker value rather than a real template id.
     */
    public final static int NO_COVER_TEMPLATE_ID = -1;

    /**
     * An int count for the page-switch animation. It is kept separate from the long time constants
     * above.
     */
    public final static int VIEW_PAGER_SWITCH_ANIM_DURATION = 430;

}

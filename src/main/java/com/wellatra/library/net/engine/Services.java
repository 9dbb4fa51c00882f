/*
 * Collects string constants that name remote services. Values such as "mtz/app" hold a slash, so
 * when one is passed as the service argument of Protocols.getUrl it adds two path levels.
 */
package com.wellatra.library.net.engine;

public class Services {

    public static final String COMMAND_SERVICE = "commandService";

    // 推广服务
    public static final String PromotionService = "promotion";

    public static final String JUBAOHUI_SERVICE = "jubaohui";

    public static final String MTZ_SERVICE = "mtz/app";

    // 夺宝
    public static final String TEASURE_HOME_SERVICE = "duobao/indexAdapter";

    // 拼团
    public static final String GROUPON_SERVICE = "groupon";

    public static final String COMMAND_REVIEW = "review";

    // 反馈建议
    public static final String SUGGEST_SERVICE = "suggest";

    // Hermes
    public static final String HermesService = "hermes";

    public static final String GOODS_SEARCH_SERVICE = "duobao/goodsSearchAdapter";

    public static final String COUPON_SERVICE = "coupon_v4";
    /**
     * Extends COUPON_SERVICE by one more "/merchant" path level.
     */
    public static final String COUPON_COMMON_SERVICE = "coupon_v4/merchant";
}

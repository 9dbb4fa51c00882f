/*
 * Central list of string identifiers for app pages and marketing channels, grouped into home,
 * seller, buyer, wallet, overseas, article and meal-card entries. Whatever compares them sees only
 * the string values, and several of those differ from their field names, so text matching must use
 * the value. Every field is a public static final String, so each is a compile-time constant
 * copied into the classes that read it. Changing a value therefore needs those classes recompiled.
 */
package com.hs.yjseller.entities.Model.marketing;

public class ChannelPageName {
	//首页模块
	public static final String HiHome = "HiHome";
	public static final String HiSearch = "HiSearch";
	public static final String HiBShop = "HiBShop";
	public static final String HiPopVShop = "HiPopVShop";
	//海外优惠券
	public static final String MDCoupons = "MDCoupons";


	//卖家模块
	public static final String SellerHome = "SellerHome";
	/**
	 * The value is "GroupLeader", not the field name. SellerShopManagement, IncomeHome,
	 * GoodsDetailPage and the two wallet entries likewise carry shorter or different strings.
	 */
	public static final String SellerMeng = "GroupLeader";
	public static final String SellerShopManagement = "ShopSM";
	public static final String DistributeCat = "DistributeCat";
	public static final String SellerShop = "SellerShop";
	public static final String SellSearch = "SellSearch";

	public static final String IncomeHome = "Income";
	public static final String BuyerHome = "BuyerHome";
	public static final String OrderSearch = "OrderSearch";
	/**
	 * Holds the same text as SellerShop, so a lookup by value cannot tell the two apart.
	 */
	public static final String SellerNoticeShop = "SellerShop";
	public static final String InShopSort = "InShopSort";
	public static final String InShopSearch = "InShopSearch";
	/**
	 * "GDetail" here and "GoodsDetail" below are different strings and are not interchangeable.
	 */
	public static final String GoodsDetailPage = "GDetail";
	public static final String ISHot = "ISHot";
	public static final String ISColRank = "ISColRank";
	public static final String ISLovest = "ISLovest";
	public static final String ISBuyer = "ISBuyer";
	public static final String ISDistribution = "ISDistribution";

	public static final String BuyerCat = "BuyerCat";

	//买家首页模块
	public static final String Cart = "Cart";
	public static final String WalletBanner = "Wallet";
	public static final String WalletBalance = "Balance";

	public static final String BrandHome = "BrandHome";

	//------营销渠道----------
	public static final String PinTuan = "pintuan";

	public static final String PaySuccess = "PaySuccess";

	public static final String NewbieGroup = "NewbieGroup";

	public static final String SeckillGroup = "SeckillGroup";

	public static final String OneGroup = "OneGroup";

	public static final String OneBuy = "OneBuy";

	public static final String DailyBuy = "DailyBuy";

	public static final String GroupBuy = "GroupBuy";

	public static final String FixedFund = "FixedFund";

	public static final String TrialGroup = "TrialGroup";

	public static final String WithdrawCash = "WithdrawCash";

	public static final String PioneerFreeGroup = "PioneerFreeGroup";

	public static final String SuperGroup = "SuperGroup";

	public static final String StartPage = "StartPage";

	/**
	 * The overseas entries use the prefix Oversea, except OverseasGroup, which adds an s. The
	 * strings must match exactly.
	 */
	public static final String OverseaHome = "OverseaHome";   //海外购首页

	public static final String OverseaSearch = "OverseaSearch";

	public static final String OverseaBShop = "OverseaBShop";

	public static final String OverseaPopVShop = "OverseaPopVShop";  //推荐好店

	public static final String OverseasGroup = "OverseasGroup"; //海外购拼团

	/**
	 * These article ids use the abbreviated values "NewArt", "SenArt" and "ProArt", while Article
	 * keeps its full name. All comparisons on them are case-sensitive.
	 */
	public static final String NewbieArticle = "NewArt";
	public static final String Article =  "Article";
	public static final String SeniorArticle =  "SenArt";
	public static final String ProArticle =  "ProArt";
	public static final String GoodsDetail =  "GoodsDetail";  //商品详情
	public static final String ShareEarn =  "ShareEarn";  //分享赚
	public static final String NewEarn =  "NewEarn";  //拼拼赚
	public static final String GroupLeaderGift =  "GroupLeaderGift"; //我的礼包

	/**
	 * The meal-card entries share the FxFd prefix in both field name and value. FxFdProdItem, set
	 * apart below, follows the same pattern.
	 */
	public static final String FxFdProfile = "FxFdProfile"; // 我的基本餐卡
	public static final String FxFdFilterCoupon = "FxFdFilterCoupon"; // 筛选当前省可用的基础餐卡
	public static final String FxFdRecharge = "FxFdRecharge"; // 基础餐卡充值页
	public static final String FxFdProfileBindCard = "FxFdProfileBindCard";
	public static final String FxFdGetCard = "FxFdGetCard"; // 基本餐卡页分享 
	public static final String FxFdAllCoupons = "FxFdAllCoupons"; // 全部餐卡
	public static final String FxFdProd = "FxFdProd"; // 参与绑定的产品
	public static final String FxFdMyRewardBt = "FxFdMyRewardBt";
	public static final String FxFdGiftBindCard = "FxFdGiftBindCard";

	public static final String FxFdProdItem = "FxFdProdItem"; // 分钱餐卡商品

}

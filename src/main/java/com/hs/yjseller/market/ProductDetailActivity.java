/*
 * Shows one market product's page in a WebView and lets the seller put it into storage, take it
 * out, and shelve or unshelve it through the bottom buttons. There are two modes, chosen by
 * isDistribution: storage/approve status fields, or agent/shelves status fields. The launch
 * helpers pack extras. initUI either uses the passed MarketProduct or fetches one by wpGoodsId.
 * The click handlers read the current button labels to pick a REST call, and every reply comes
 * back through refreshUI keyed by task id. refreshUI updates prosperProduct's fields, informs
 * GoodsReceiverUtil, adjusts the GoodsTipUtil counters, and relabels the buttons. A receiver
 * applies outside changes for the same product id, and a static badge shows the shelved-goods
 * count.
 */
package com.hs.yjseller.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.receiver.GoodsReceiverUtil;
import com.hs.yjseller.share_sdk.PlatformListFakeActivity;
import com.hs.yjseller.shopmamager.GoodsManagerActivity;
import com.hs.yjseller.utils.GoodsTipUtil;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.StatisticsUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.utils.ViewUtils;
import com.hs.yjseller.view.BadgeView;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EActivity(R.layout.activity_product_detail)
public class ProductDetailActivity extends BaseActivity{
    /**
     * Each id is passed to one REST call and returns as taskId in refreshUI, whose switch picks
     * the handling branch, so the values must stay distinct.
     */
    private final int WARE_HOUSE_TASK_ID = 1001;
    private final int WARE_HOUSE_CANCEL_TASK_ID = 1002;
    private final int SHELVES_TASK_ID = 1003;
    private final int SHELVES_CANCEL_TASK_ID = 1004;
    private final int WP_SHELVES_TASK_ID = 1005;
    private final int GOODS_DETAIL_TASK_ID = 1006;
    private final int MASTER_SHELVES_TASK_ID = 1007;
    private final int MASTER_SHELVES_CANCEL_TASK_ID = 1008;
    private final int MASTER_STORE_SHELVES_TASK_ID = 1009;

    /**
     * These labels are both shown on the buttons and compared by wareHoseClick and shelvesClick,
     * so the button text acts as the state flag; editing a string changes which request a click
     * sends.
     */
    private final String WARE_HOSE = "入库";
    private final String NO_WARE_HOSE = "取消入库";
    private final String SHELVES = "上架";
    private final String NO_SHELVES = "下架";

    @ViewById
    LinearLayout bottomLinLay;
    @ViewById
    Button closeBtn;
    @ViewById
    Button rightBtn;
    @ViewById
    Button wareHoseBtn;
    @ViewById
    Button shelvesBtn;
    @ViewById
    WebView webView;
    @ViewById
    Button backBtn;
    @ViewById
    TextView titleTxtView;
    @ViewById
    ProgressBar titleProgressBar;
    @ViewById
    ImageButton productLibraryImgView;
    @ViewById
    FrameLayout productLibraryFrameLay;

    public final static String EXTRA_PROSPER_PRODUCT_KEY = "prosperProduct";
    public final static String EXTRA_POSITION_KEY = "position";
    public final static String EXTRA_VD_AD_TYPE_KEY = "vdAdType";
    public final static String EXTRA_VD_AD_ID_KEY = "vdAdId";
    public final static String EXTRA_IS_DISTRIBUTION_KEY = "isDistribution";
    public final static String EXTRA_IS_FROM_BANNER_KEY = "isFromBanner";
    public final static String EXTRA_WP_GOODS_ID_KEY = "wpGoodsId";
    /**
     * The fields at the masterShopId group below bind to literal strings equal to these keys, so a
     * key and its literal must change together.
     */
    private final static String EXTRA_IS_DIRECT_RETURN_WHEN_SHELVES_KEY = "isDirectReturnWhenShelves";
    private final static String EXTRA_IS_FROM_PERSONAL_PAGE_KEY = "isFromPersonalPage";
    private final static String EXTRA_IS_HAYASHI_KEY = "isHayashi";
    private final static String EXTRA_IS_PARTNER_KEY = "isPartner";
    private final static String EXTRA_MASTER_SHOP_ID_KEY = "masterShopId";

    /**
     * The product being shown and mutated by every reply; null when launched by wpGoodsId until
     * the GOODS_DETAIL_TASK_ID reply fills it.
     */
    @Extra(EXTRA_PROSPER_PRODUCT_KEY)
    MarketProduct prosperProduct;
    /**
     * Returned in the result intent next to the product so a caller can match the result to the
     * row it opened.
     */
    @Extra(EXTRA_POSITION_KEY)
    int position;
    /**
     * Forwarded to the shelving requests and to StatisticsUtil.wpGoodsShelves; null when the
     * launcher sets no ad extras.
     */
    @Extra(EXTRA_VD_AD_TYPE_KEY)
    String vdAdType;
    @Extra(EXTRA_VD_AD_ID_KEY)
    String vdAdId;
    /**
     * When non-empty, initUI ignores prosperProduct and fetches the product by this id instead.
     */
    @Extra(EXTRA_WP_GOODS_ID_KEY)
    String wpGoodsId;
    /**
     * True selects the storage_status/approve_status paths; false selects the agent/shelves paths
     * used for master and partner goods.
     */
    @Extra(EXTRA_IS_DISTRIBUTION_KEY)
    boolean isDistribution;
    @Extra(EXTRA_IS_FROM_BANNER_KEY)
    boolean isFromBanner;
    /**
     * When true, a successful unshelve (either mode) closes the screen right after the toast.
     */
    @Extra(EXTRA_IS_DIRECT_RETURN_WHEN_SHELVES_KEY)
    boolean isDirectReturnWhenShelves;

    /**
     * Fragment variant, so the fragment receives the result; it always marks the visit with ad
     * type "normal" and ad id "1".
     */
    public static void startActivityDistributionForResult(Fragment fragment, int startActivityForResultCode, MarketProduct prosperProduct, int position) {
        ProductDetailActivity_.intent(fragment)
                .extra(EXTRA_PROSPER_PRODUCT_KEY, prosperProduct)
                .extra(EXTRA_POSITION_KEY, position)
                .extra(EXTRA_IS_DISTRIBUTION_KEY, true)
                .extra(EXTRA_VD_AD_TYPE_KEY, "normal")
                .extra(EXTRA_VD_AD_ID_KEY, "1")
                .startForResult(startActivityForResultCode);
    }

    /**
     * Same as the Fragment variant, but the result goes to the calling context.
     */
    public static void startActivityDistributionForResult(Context context, int startActivityForResultCode, MarketProduct prosperProduct, int position) {
        ProductDetailActivity_.intent(context)
                .extra(EXTRA_PROSPER_PRODUCT_KEY, prosperProduct)
                .extra(EXTRA_POSITION_KEY, position)
                .extra(EXTRA_IS_DISTRIBUTION_KEY, true)
                .extra(EXTRA_VD_AD_TYPE_KEY, "normal")
                .extra(EXTRA_VD_AD_ID_KEY, "1")
                .startForResult(startActivityForResultCode);
    }

    /**
     * Sends no ad extras, so vdAdType and vdAdId stay null and are passed on as null when
     * shelving.
     */
    public static void startActivityDistribution(Context context, MarketProduct prosperProduct, int position) {
        ProductDetailActivity_.intent(context)
                .extra(EXTRA_PROSPER_PRODUCT_KEY, prosperProduct)
                .extra(EXTRA_POSITION_KEY, position)
                .extra(EXTRA_IS_DISTRIBUTION_KEY, true)
                .start();
    }

    /**
     * Carries no position, so the result intent reports position 0.
     */
    public static void startActivityDistribution(Context context, MarketProduct prosperProduct, boolean isDirectReturnWhenShelves) {
        ProductDetailActivity_.intent(context)
                .extra(EXTRA_PROSPER_PRODUCT_KEY, prosperProduct)
                .extra(EXTRA_IS_DISTRIBUTION_KEY, true)
                .extra(EXTRA_IS_DIRECT_RETURN_WHEN_SHELVES_KEY, isDirectReturnWhenShelves)
                .start();
    }

    public static void startActivityDistribution(Context context, MarketProduct prosperProduct) {
        ProductDetailActivity_.intent(context)
                .extra(EXTRA_PROSPER_PRODUCT_KEY, prosperProduct)
                .extra(EXTRA_IS_DISTRIBUTION_KEY, true)
                .start();
    }

    /**
     * Product is fetched by id; initUI hides the bottom bar until the reply arrives and initTxt
     * shows it again.
     */
    public static void startActivityDistribution(Context context, String wpGoodsId) {
        ProductDetailActivity_.intent(context)
                .extra(EXTRA_WP_GOODS_ID_KEY, wpGoodsId)
                .extra(EXTRA_IS_DISTRIBUTION_KEY, true)
                .start();
    }

    /**
     * Banner launch: the banner's ad type and id travel with the shelving requests and statistics.
     */
    public static void startActivityDistributionFromBanner(Context context, String wpGoodsId, String vdAdType, String vdAdId) {
        ProductDetailActivity_.intent(context)
                .extra(EXTRA_WP_GOODS_ID_KEY, wpGoodsId)
                .extra(EXTRA_IS_DISTRIBUTION_KEY, true)
                .extra(EXTRA_IS_FROM_BANNER_KEY, true)
                .extra(EXTRA_VD_AD_TYPE_KEY, vdAdType)
                .extra(EXTRA_VD_AD_ID_KEY, vdAdId)
                .start();
    }

    /**
     * Same as the Context variant but started from a fragment; it uses start(), so no result is
     * delivered.
     */
    public static void startActivityDistributionFromBanner(Fragment fragment, String wpGoodsId, String vdAdType, String vdAdId) {
        ProductDetailActivity_.intent(fragment)
                .extra(EXTRA_WP_GOODS_ID_KEY, wpGoodsId)
                .extra(EXTRA_IS_DISTRIBUTION_KEY, true)
                .extra(EXTRA_IS_FROM_BANNER_KEY, true)
                .extra(EXTRA_VD_AD_TYPE_KEY, vdAdType)
                .extra(EXTRA_VD_AD_ID_KEY, vdAdId)
                .start();
    }

    /**
     * Only non-null after initReceiver; onDestroy checks it because initUI can finish the activity
     * before registering.
     */
    private GoodsStateReceiver goodsStateReceiver;

    /**
     * Static so the static refreshTip can reach it; onDestroy sets it back to null so refreshTip
     * stops touching a dead view.
     */
    private static BadgeView badgeView;

    @Extra(value = "masterShopId")
    String masterShopId;
    @Extra(value = "isHayashi")
    boolean isHayashi;
    @Extra(value = "isPartner")
    boolean isPartner;
    @Extra(value = "isFromPersonalPage")
    boolean isFromPersonalPage;

    /**
     * Platforms picked in the indirect share dialog, kept until shelving succeeds and share()
     * shares directly with them, after which the field is reset to null.
     */
    private List<Platform> checkPlatform;

    /**
     * Opens in non-distribution mode by setting isDistribution to false explicitly and supplying
     * the role flags, the master shop id used for store-and-shelve, and the personal-page flag
     * read by initTxt.
     */
    public static void startActivityMasterPartnerDistriGoodsDetail(Context context, MarketProduct product, boolean isHayashi, boolean isPartner, String masterShopId, boolean isFromPersonalPage, boolean isDirectReturnWhenShelves) {

        ProductDetailActivity_.intent(context).extra(ProductDetailActivity.EXTRA_IS_DISTRIBUTION_KEY, false).extra("isHayashi", isHayashi).extra("isPartner", isPartner).extra("masterShopId", masterShopId).extra(ProductDetailActivity.EXTRA_PROSPER_PRODUCT_KEY, product).extra(ProductDetailActivity.EXTRA_IS_FROM_PERSONAL_PAGE_KEY, isFromPersonalPage).extra(EXTRA_IS_DIRECT_RETURN_WHEN_SHELVES_KEY, isDirectReturnWhenShelves).start();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before anything else so refreshTip calls made after this point do nothing.
        badgeView = null;
        // The receiver is missing when initUI returned early on a null product, so unregistering
        // without this check would fail.
        if (goodsStateReceiver != null) {
            unregisterReceiver(goodsStateReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initUI() {
        titleTxtView.setText("商品详情");
        // A goods id wins over a passed product: the bottom bar is hidden and the product is
        // fetched.
        if (!Util.isEmpty(wpGoodsId)) {
            bottomLinLay.setVisibility(View.GONE);
            requestProductDetail();
        } else {
            // Without an id the product extra is required; on null the screen closes before the
            // receiver and badge are set up.
            if (prosperProduct == null) {
                ToastUtil.showCenter(ProductDetailActivity.this, "商品获取失败");
                finish();
                return;
            }
            initTxt();
            initViewStatue();
        }
        initReceiver();
        // The badge is attached to the product-library frame and takes its first value from
        // refreshTip below.
        badgeView = new BadgeView(this, productLibraryFrameLay);
        badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeView.setBackgroundResource(R.drawable.badgeview_red_background);
        badgeView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        refreshTip();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // Every branch acts only on a successful reply; failures fall through to the common steps
        // after the switch.
        switch (taskId) {
            case WARE_HOUSE_TASK_ID://入库
                if (msg.getIsSuccess()) {
                    // Distribution mode copies the new goods id and buy URL from the reply and
                    // marks the product as stored ("1") but not approved ("0"); switchButtonState
                    // then shows NO_WARE_HOSE and SHELVES.
                    if (isDistribution) {
                        MarketProduct resultMarketProduct = (MarketProduct) msg.getObj();
                        prosperProduct.setWk_itemid(resultMarketProduct.getGoods_id());
                        prosperProduct.setBuy_url(resultMarketProduct.getBuy_url());
                        prosperProduct.setStorage_status("1");
                        prosperProduct.setApprove_status("0");
                        GoodsReceiverUtil.sendDownUpShelvesReceiver(this, prosperProduct.getId(), prosperProduct.getWk_itemid(), prosperProduct.getStorage_status(), prosperProduct.getApprove_status(), prosperProduct.getBuy_url());
                    }
                    GoodsTipUtil.wareHoseAddGoodsCount();
                    ToastUtil.showCenterForBusiness(ProductDetailActivity.this, "入库成功");
                }
                break;
            case WARE_HOUSE_CANCEL_TASK_ID://取消入库
                if (msg.getIsSuccess()) {
                    if (isDistribution) {
                        // A product that was both stored and approved was also on the shelf, so
                        // the shelf counter drops as well as the storage counter.
                        if ("1".equals(prosperProduct.getStorage_status()) && "1".equals(prosperProduct.getApprove_status())) {
                            GoodsTipUtil.shelvesSubGoodsCount();
                        }
                        // The notice is sent before wk_itemid is cleared, because it carries that
                        // id.
                        GoodsReceiverUtil.sendDelGoodsReceiver(this, prosperProduct.getId(), prosperProduct.getWk_itemid());

                        prosperProduct.setWk_itemid(null);
                        prosperProduct.setBuy_url(null);
                        prosperProduct.setStorage_status("0");
                        prosperProduct.setApprove_status("0");
                    }
                    GoodsTipUtil.wareHoseSubGoodsCount();
                    ToastUtil.showCenterForBusiness(ProductDetailActivity.this, "取消入库成功");
                }
                break;
            case SHELVES_TASK_ID://上架
                if (msg.getIsSuccess()) {
                    // Distribution mode marks the product both stored and approved; the other mode
                    // takes the page URL from the reply and sets status and shelves to "1".
                    // share() then finds the product shelved and shares directly.
                    MarketProduct resultMarketProduct = (MarketProduct) msg.getObj();
                    if (isDistribution) {
                        prosperProduct.setWk_itemid(resultMarketProduct.getGoods_id());
                        prosperProduct.setBuy_url(resultMarketProduct.getBuy_url());
                        prosperProduct.setStorage_status("1");
                        prosperProduct.setApprove_status("1");
                        GoodsReceiverUtil.sendDownUpShelvesReceiver(this, prosperProduct.getId(), prosperProduct.getWk_itemid(), prosperProduct.getStorage_status(), prosperProduct.getApprove_status(), prosperProduct.getBuy_url());
                        StatisticsUtil.wpGoodsShelves(this, prosperProduct, vdAdType, vdAdId);
                    } else {
                        prosperProduct.setUrl(resultMarketProduct.getUrl());
                        prosperProduct.setStatus("1");
                        prosperProduct.setShelves("1");
                    }
                    GoodsTipUtil.shelvesAddGoodsCount();
                    ToastUtil.showCenterForBusiness(ProductDetailActivity.this, "上架成功");
                    share();
                }
                break;
            case SHELVES_CANCEL_TASK_ID://下架
                if (msg.getIsSuccess()) {
                    // Only the approval and buy URL are cleared; storage_status stays "1", so the
                    // buttons become NO_WARE_HOSE and SHELVES.
                    if (isDistribution) {
                        prosperProduct.setBuy_url(null);
                        prosperProduct.setApprove_status("0");
                        GoodsReceiverUtil.sendDownUpShelvesReceiver(this, prosperProduct.getId(), prosperProduct.getWk_itemid(), prosperProduct.getStorage_status(), prosperProduct.getApprove_status(), prosperProduct.getBuy_url());
                    } else {
                        prosperProduct.setShelves("0");
                    }
                    GoodsTipUtil.shelvesSubGoodsCount();
                    ToastUtil.showCenterForBusiness(ProductDetailActivity.this, "下架成功");
                    if (isDirectReturnWhenShelves) {
                        finish();
                    }
                }
                break;
            // Stores and shelves in one request, so both the storage and the shelf counters go up.
            case WP_SHELVES_TASK_ID://直接上架
                if (msg.getIsSuccess()) {
                    if (isDistribution) {
                        MarketProduct resultMarketProduct = (MarketProduct) msg.getObj();
                        prosperProduct.setWk_itemid(resultMarketProduct.getGoods_id());
                        prosperProduct.setBuy_url(resultMarketProduct.getBuy_url());
                        prosperProduct.setStorage_status("1");
                        prosperProduct.setApprove_status("1");
                        GoodsReceiverUtil.sendDownUpShelvesReceiver(this, prosperProduct.getId(), prosperProduct.getWk_itemid(), prosperProduct.getStorage_status(), prosperProduct.getApprove_status(), prosperProduct.getBuy_url());
                        StatisticsUtil.wpGoodsShelves(this, prosperProduct, vdAdType, vdAdId);
                    }
                    GoodsTipUtil.wareHoseAddGoodsCount();
                    GoodsTipUtil.shelvesAddGoodsCount();
                    ToastUtil.showCenterForBusiness(ProductDetailActivity.this, "上架成功");
                    share();
                }
                break;
            case GOODS_DETAIL_TASK_ID:
                if (msg.getIsSuccess()) {
                    // Only the first product of goods_lists is used; a null response or an empty
                    // list closes the screen, and the return skips the common steps below.
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
                    if (responseObj != null) {
                        List<MarketProduct> marketProductList = responseObj.getGoods_lists();
                        if (marketProductList == null || marketProductList.size() == 0) {
                            ToastUtil.showCenter(ProductDetailActivity.this, "商品获取失败");
                            finish();
                            return;
                        }
                        prosperProduct = marketProductList.get(0);
                        // initTxt loads the page here; the button labels are set by initViewStatue
                        // after the switch.
                        initTxt();
                    } else {
                        ToastUtil.showCenter(ProductDetailActivity.this, "商品获取失败");
                        finish();
                        return;
                    }
                }
                break;
            case MASTER_SHELVES_TASK_ID:
                if (msg.getIsSuccess()) {
                    MarketProduct resultMarketProduct = (MarketProduct) msg.getObj();
                    // id takes the old wk_itemid before wk_itemid is replaced by the reply's goods
                    // id, so the notice carries both the previous and the new item ids.
                    prosperProduct.setId(prosperProduct.getWk_itemid());
                    prosperProduct.setWk_itemid(resultMarketProduct.getGoods_id());
                    prosperProduct.setBuy_url(resultMarketProduct.getBuy_url());
                    prosperProduct.setShelvesStatus();
                    // This mode reports agent_status and shelves in the slots that distribution
                    // mode fills with storage and approve status.
                    GoodsReceiverUtil.sendDownUpShelvesReceiver(this, prosperProduct.getId(), prosperProduct.getWk_itemid(), prosperProduct.getAgent_status(), prosperProduct.getShelves(), prosperProduct.getBuy_url());
                    GoodsTipUtil.shelvesAddGoodsCount();
                    ToastUtil.showCenterForBusiness(ProductDetailActivity.this, "上架成功");
                    share();
                }
                break;
            case MASTER_SHELVES_CANCEL_TASK_ID:
                if (msg.getIsSuccess()) {
                    // wk_itemid is not changed here, so id and wk_itemid end up equal.
                    prosperProduct.setId(prosperProduct.getWk_itemid());
                    prosperProduct.setNoShelvesStatus();
                    GoodsReceiverUtil.sendDownUpShelvesReceiver(this, prosperProduct.getId(), prosperProduct.getWk_itemid(), prosperProduct.getAgent_status(), prosperProduct.getShelves(), prosperProduct.getBuy_url());
                    GoodsTipUtil.shelvesSubGoodsCount();
                    ToastUtil.showCenterForBusiness(ProductDetailActivity.this, "下架成功");
                    if (isDirectReturnWhenShelves) {
                        finish();
                    }
                }
                break;
            case MASTER_STORE_SHELVES_TASK_ID:
                if (msg.getIsSuccess()) {
                    MarketProduct resultMarketProduct = (MarketProduct) msg.getObj();
                    prosperProduct.setId(prosperProduct.getWk_itemid());
                    prosperProduct.setWk_itemid(resultMarketProduct.getGoods_id());
                    prosperProduct.setBuy_url(resultMarketProduct.getBuy_url());
                    // Marks the product both taken into the store and shelved, which is why both
                    // counters go up.
                    prosperProduct.setAgentStatus();
                    prosperProduct.setShelvesStatus();
                    GoodsReceiverUtil.sendDownUpShelvesReceiver(this, prosperProduct.getId(), prosperProduct.getWk_itemid(), prosperProduct.getAgent_status(), prosperProduct.getShelves(), prosperProduct.getBuy_url());
                    GoodsTipUtil.wareHoseAddGoodsCount();
                    GoodsTipUtil.shelvesAddGoodsCount();
                    ToastUtil.showCenterForBusiness(ProductDetailActivity.this, "上架成功");
                    share();
                }
                break;
            default:
                break;
        }
        // Runs for every task id, failures included, so the labels always match the current fields
        // and the progress indicators are cleared.
        initViewStatue();
        titleProgressBar.setVisibility(View.INVISIBLE);
        dismissProgressDialog();
    }

    /**
     * Synchronized on the class because it reads and may write the shared static count and badge.
     */
    public static synchronized void refreshTip() {
        if (badgeView != null) {
            // A negative count in VKConstants is clamped to 0 in place, e.g. -1 becomes 0 and the
            // badge hides.
            if (VKConstants.SHELVES_GOODS_COUNT < 0) {
                VKConstants.SHELVES_GOODS_COUNT = 0;
            }
            int count = VKConstants.SHELVES_GOODS_COUNT;
            badgeView.setText("" + count);
            // show and hide are called only when visibility must change; the text is updated every
            // time.
            if (count == 0 && badgeView.isBadgeViewShow()) {
                badgeView.hide(true);
            } else if (count != 0 && !badgeView.isBadgeViewShow()) {
                badgeView.show(true);
            }
        }
    }

    /**
     * These action strings must match the ones GoodsStateReceiver compares against.
     */
    private void initReceiver() {
        goodsStateReceiver = new GoodsStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hs.yjseller.market.del.goods");
        filter.addAction("com.hs.yjseller.market.downupshelves.goods");
        this.registerReceiver(goodsStateReceiver, filter);
    }

    /**
     * Sets the result on every refresh, so the caller gets the latest product and position however
     * the screen is closed; does nothing while the product is still null.
     */
    private void initViewStatue() {
        if (prosperProduct != null) {
            switchButtonState();
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PROSPER_PRODUCT_KEY, prosperProduct).putExtra(EXTRA_POSITION_KEY, position));
        }
    }

    private void initTxt() {
        // Distribution mode always shows the shop button and the bottom bar.
        if (isDistribution) {
            rightBtn.setText("进入店铺");
            rightBtn.setVisibility(View.VISIBLE);
            bottomLinLay.setVisibility(View.VISIBLE);
        } else {
            if (prosperProduct.isWpDistributionGoods()) {
                rightBtn.setText("进入店铺");
                rightBtn.setVisibility(View.VISIBLE);
            } else {
                rightBtn.setVisibility(View.GONE);
            }
            // Example: isHayashi and isFromPersonalPage true, with the product being the seller's
            // own goods at commission ratio 0, hides the bar; any other isHayashi case shows it,
            // and every non-isHayashi case hides it.
            if (isHayashi) {
                if (isFromPersonalPage) {
                    if (prosperProduct.isSelfGoods() && prosperProduct.getWpCommissionRatio() <= 0) {
                        bottomLinLay.setVisibility(View.GONE);
                    } else {
                        bottomLinLay.setVisibility(View.VISIBLE);
                    }
                } else {
                    bottomLinLay.setVisibility(View.VISIBLE);
                }
            } else if (isPartner) {
                bottomLinLay.setVisibility(View.GONE);
            } else {
                bottomLinLay.setVisibility(View.GONE);
            }
        }
        webView.getSettings().setJavaScriptEnabled(true);
        ViewUtils.setWebView(webView);
        // The client only toggles the title progress bar around page loads and keeps link
        // navigation inside this view.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                titleProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                titleProgressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading each link here builds the WebView history that back() walks through.
                view.loadUrl(url);
                return true;
            }

        });
        // Prefers url and falls back to buy_url when url is empty.
        String s = Util.isEmpty(prosperProduct.getUrl()) ? prosperProduct.getBuy_url() : prosperProduct.getUrl();
        webView.loadUrl(s);
    }

    /**
     * The progress bar and dialog shown here are hidden by the common steps at the end of
     * refreshUI.
     */
    private void requestProductDetail() {
        titleProgressBar.setVisibility(View.VISIBLE);
        showProgressDialog("处理中...");
        FoundRestUsage.searchProsperProductDetail(GOODS_DETAIL_TASK_ID, this.getIdentification(), this, wpGoodsId);
    }

    private void statisticsShelves() {
        if (Util.isEmpty(prosperProduct.getVd_ad_id()) && Util.isEmpty(prosperProduct.getVd_ad_type())) {
            IStatistics.getInstance(this).goods_handle_putaway(vdAdType, vdAdId, prosperProduct.getWp_goods_id(), prosperProduct.getWk_itemid());
            prosperProduct.setVd_ad_type(vdAdType);
            prosperProduct.setVd_ad_id(vdAdId);
        }
    }

    /**
     * Distribution mode: storage "1" gives NO_WARE_HOSE, and the shelf label then follows
     * approve_status; otherwise the labels are WARE_HOSE and SHELVES. The other mode shows
     * NO_SHELVES only when the product is both agent and shelves status, and never changes
     * wareHoseBtn.
     */
    private void switchButtonState() {
        if (prosperProduct != null) {
            if (isDistribution) {
                if ("1".equals(prosperProduct.getStorage_status())) {
                    if ("1".equals(prosperProduct.getApprove_status())) {
                        shelvesBtn.setText(NO_SHELVES);
                    } else {
                        shelvesBtn.setText(SHELVES);
                    }
                    wareHoseBtn.setText(NO_WARE_HOSE);
                } else {
                    wareHoseBtn.setText(WARE_HOSE);
                    shelvesBtn.setText(SHELVES);
                }
            } else {
                if (prosperProduct.isAgentStatus()) {
                    if (prosperProduct.isShelvesStatus()) {
                        shelvesBtn.setText(NO_SHELVES);
                    } else {
                        shelvesBtn.setText(SHELVES);
                    }
                } else {
                    shelvesBtn.setText(SHELVES);
                }
            }
        }
    }

    @Click(R.id.productLibraryImgView)
    public void productLibraryClick() {
        GoodsManagerActivity.startActivity(ProductDetailActivity.this);
    }

    @Click(R.id.consultBtn)
    public void consulteClick() {
        // Master distribution goods open the master-goods consult route; all other goods use the
        // shop-goods consult route.
        if (prosperProduct == null) {
            ToastUtil.showCenter(this, "商品获取失败,请重试");
        } else if (prosperProduct.isMasterDistributionGoods()) {
            ConsultTransitActivity.startActivityMasterGoods(this, prosperProduct);
        } else {
            ConsultTransitActivity.startActivityShopGoodsConsult(this, prosperProduct);
        }
    }

    @Click(R.id.wareHoseBtn)
    public void wareHoseClick() {
        // Acts only in distribution mode; the label picks delete by wk_itemid or storage by id and
        // aid.
        if (prosperProduct != null && isDistribution) {
            if (NO_WARE_HOSE.equals(wareHoseBtn.getText().toString())) {
                GoodsRestUsage.delete(WARE_HOUSE_CANCEL_TASK_ID, this.getIdentification(), this, prosperProduct.getWk_itemid());
            } else {
                FoundRestUsage.wpStorage(WARE_HOUSE_TASK_ID, this.getIdentification(), this, prosperProduct.getId(), prosperProduct.getAid());
            }
        }
    }

    @Click(R.id.shelvesBtn)
    public void shelvesClick() {
        if (prosperProduct != null) {
            if (isDistribution) {
                // With the store label showing WARE_HOSE (not stored), only a SHELVES label sends
                // the combined store-and-shelve request; once stored, the shelf label picks
                // unshelve or shelve by wk_itemid.
                if (WARE_HOSE.equals(wareHoseBtn.getText().toString())) {
                    if (SHELVES.equals(shelvesBtn.getText().toString())) {
                        FoundRestUsage.wpDirectShelves(WP_SHELVES_TASK_ID, this.getIdentification(), this, prosperProduct.getId(), prosperProduct.getAid(), vdAdType, vdAdId);
                    }
                } else {
                    if (NO_SHELVES.equals(shelvesBtn.getText().toString())) {
                        GoodsRestUsage.downShelves(SHELVES_CANCEL_TASK_ID, this.getIdentification(), this, prosperProduct.getWk_itemid());
                    } else {
                        GoodsRestUsage.upShelves(SHELVES_TASK_ID, this.getIdentification(), this, prosperProduct.getWk_itemid(), vdAdType, vdAdId);
                    }
                }
            } else {
                // Three cases: agent but not shelved shelves the product, agent and shelved
                // unshelves it, and not agent stores it from masterShopId and shelves it in one
                // request.
                if (prosperProduct.isAgentStatus() && !prosperProduct.isShelvesStatus()) {
                    GoodsRestUsage.upShelves(MASTER_SHELVES_TASK_ID, this.getIdentification(), this, prosperProduct.getWk_itemid());
                } else if (prosperProduct.isAgentStatus() && prosperProduct.isShelvesStatus()) {
                    GoodsRestUsage.downShelves(MASTER_SHELVES_CANCEL_TASK_ID, this.getIdentification(), this, prosperProduct.getWk_itemid());
                } else {
                    // Only this path shows a progress dialog before its request; refreshUI
                    // dismisses it.
                    showProgressDialog();
                    GoodsRestUsage.upShelvesMasterGoods(MASTER_STORE_SHELVES_TASK_ID, getIdentification(), this, masterShopId, prosperProduct.getWk_itemid());
                }
            }
        }
    }

    private void share() {
        if (prosperProduct != null) {
            boolean isShelves;
            // Whether the product counts as shelved is read from approve status in distribution
            // mode and shelves status otherwise.
            if (isDistribution) {
                isShelves = prosperProduct.isApproveStatus();
            } else {
                isShelves = prosperProduct.isShelvesStatus();
            }
            if (isShelves) {
                // Uses platforms picked earlier in the indirect dialog, then clears them so a
                // later share starts fresh.
                ShareUtil.directShare(this, checkPlatform, prosperProduct);
                checkPlatform = null;
            } else {
                // Trace: an unshelved product, the user picks platforms, they are stored,
                // shelvesClick sends the shelving request, and on success refreshUI calls share()
                // again, which now shares directly with them.
                ShareUtil.indirectShare(this, new PlatformListFakeActivity.IndirectListener() {

                    @Override
                    public void onClick(List<Platform> checkPlatform) {
                        ProductDetailActivity.this.checkPlatform = checkPlatform;
                        shelvesClick();
                    }
                });
            }
        }
    }

    @Click(R.id.shareBtn)
    public void shareClick() {
        if (prosperProduct != null) {
            share();
        }
    }

    @Click(R.id.goToshopBtn)
    public void goToShopClick() {
        if (prosperProduct != null) {
            // The shop page needs the product's aid; an empty aid shows a toast instead.
            if (Util.isEmpty(prosperProduct.getAid())) {
                ToastUtil.showCenter(this, "Aid为空");
                return;
            } else {
                BusinessShopActivity.startActivity(ProductDetailActivity.this, prosperProduct.getAid());
            }
        }
    }

    @Click(R.id.closeBtn)
    public void closeClick() {
        finish();
    }

    /**
     * Walks WebView history first; once the user has gone back a page, the close button appears so
     * the screen can be left in one tap.
     */
    private void back() {
        if (webView.canGoBack()) {
            webView.goBack();
            closeBtn.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    @Override
    public void backClick(View view) {
        back();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Back is consumed and routed to back(); every other event goes to
        // the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                back();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Mirrors status changes made elsewhere onto this screen's product, matched by non-empty id.
     */
    public class GoodsStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                MarketProduct mProduct = (MarketProduct) intent.getSerializableExtra("marketProduct");
                if (mProduct != null && !Util.isEmpty(mProduct.getId()) && prosperProduct != null && mProduct.getId().equals(prosperProduct.getId())) {
                    // A delete resets both storage and approval to "0" and relabels the buttons.
                    if ("com.hs.yjseller.market.del.goods".equals(intent.getAction())) {
                        prosperProduct.setStorage_status("0");
                        prosperProduct.setApprove_status("0");
                        initViewStatue();
                    } else if ("com.hs.yjseller.market.downupshelves.goods".equals(intent.getAction())) {
                        // A shelf change maps the incoming status to storage_status and shelves to
                        // approve_status, then relabels the buttons and refreshes the result.
                        prosperProduct.setWk_itemid(mProduct.getWk_itemid());
                        prosperProduct.setStorage_status(mProduct.getStatus());
                        prosperProduct.setApprove_status(mProduct.getShelves());
                        initViewStatue();
                    }
                }
            }
        }
    }
}

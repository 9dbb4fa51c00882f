/*
 * Fills a goods-detail screen from already loaded product data. initGoodsData attaches a plan id
 * to the statistics segue, sends a page-view event, and records goods type, status and promotion
 * times through initGoodsType. It then runs a fixed chain of initializers and only afterwards
 * shows the scroll content and bottom bar. marketProductDetail is the base record,
 * pintuanProductDetail is optional, and curProductDetail feeds type, title and tags. goodsType
 * must be set before the top bar and description code read it. Title tag images are added as image
 * spans once they load asynchronously, and the description is cut to three measured lines.
 */
package com.hs.yjseller.module.fightgroup.activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.GoodsCommentAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.common.Constants;
import com.hs.yjseller.entities.GoodsTagImage;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ProductSku;
import com.hs.yjseller.entities.SkuName;
import com.hs.yjseller.entities.SkuValue;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.fightgroup.view.ScrollUpAndDownLayout;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.DisplayUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.PhotoViewPagerPopWindow;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ActiveLabelView;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.Banner.BannerView;
import com.hs.yjseller.view.span.VerticalImageSpan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the photo pager's long-click listener so the activity can receive long clicks from
 * the picture popup window.
 */
public class BaseGoodsDetActivity extends BaseActivity implements PhotoViewPagerPopWindow.OnLongClickListener {

    private ArrayList<PictureInfo> bannerDatas;
    private GoodsCommentAdapter adapter;
    private String descSkuNmeStr;
    /**
     * Character index where a fourth wrapped line of the description would begin; it stays at the
     * full text length when there are three lines or fewer.
     */
    private int threeLineCharNum;

    private List<GoodsTagImage> tagImageList;
    private MarketProduct marketProductDetail;
    private MarketProduct pintuanProductDetail;
    /**
     * Left unchanged, possibly null, when there is no pintuan product.
     */
    private Constants.GoodsStatus goodsStatus;
    private Constants.GoodsStatus pintuanGoodsStatus;
    private MarketProduct curProductDetail;

    /**
     * currentTime is stored in seconds, because it is divided by 1000 from epoch milliseconds.
     */
    private long currentTime;
    private long startTime;
    private long endTime;
    private Constants.GoodsType goodsType;
    private ImageButton btnTopBarBack;
    private MoreDropDownView btnTopBarMore;
    private ImageButton btnTopBarToShare;
    private ImageButton btnTopBarShopCar;
    protected ScrollUpAndDownLayout scrollUpAndDownLayout;
    private LinearLayout layoutBottomBar;
    private FrameLayout layoutDescAndSkuName;
    private ImageView imgShowMoreDescAndSkuName;
    private TextView tvGoodsDescAndSkuName;
    /**
     * Number of characters, 4 or 0, trimmed from the truncated description to leave room for the
     * expand arrow.
     */
    private int spaceCharNum;
    private String title;
    private boolean isWp;
    private List<String> images;
    private BannerView bannerView;
    private TextView tvGoodsTitle;
    private ActiveLabelView goods_detial_top_active_label;
    private ProductSku minSku;


    @Override
    protected DisplayImageOptions.Builder getBaseDisplayImageOptions() {
        // FadeInBitmapDisplayer(200, true, true, false) fades for 200 ms only when an image comes
        // from the network or disk, not from the memory cache. The same placeholder shows while
        // loading and when the URI is empty.
        return new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200, true, true, false)).considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.zwtx_circle).showImageForEmptyUri(R.drawable.zwtx_circle);
    }

    private void getGoodsStatus() {
        // An empty wk_itemid means wangpu-only, and the same flag is used to derive both the
        // normal and the pintuan status.
        boolean isWangpuOnly = Util.isEmpty(marketProductDetail.getWk_itemid()) ? true : false;
        goodsStatus = marketProductDetail.getGoodsStatus(isWangpuOnly);
        // Skipped when there is no pintuan product, so pintuanGoodsStatus keeps its previous
        // value.
        if (pintuanProductDetail != null) {
            pintuanGoodsStatus = pintuanProductDetail.getGoodsStatus(isWangpuOnly);
        }
    }

    private void initGoodsType() {
        goodsType = curProductDetail.getGoodsTypeFromServer();
        getGoodsStatus();
        // Calendar milliseconds divided by 1000 give seconds since the epoch. For example,
        // 1700000000123 ms becomes 1700000000.
        currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
        startTime = curProductDetail.getPromotionStartTimeLong();
        endTime = curProductDetail.getPromotionEndTimeLong();

        L.v("123", "currentTime" + currentTime);
        L.v("123", "startTime" + startTime);
        L.v("123", "endTime" + endTime);
        L.v("123", "goodsStatus" + goodsStatus);
        L.v("123", "pintuanGoodsStatus" + pintuanGoodsStatus);
    }

    private void initGoodsData() {
        // The plan id comes from the nested pintuan object when there is one, otherwise from the
        // product itself.
        if(marketProductDetail.getPintuan()!=null){
            segue.setPid(marketProductDetail.getPintuan().getPlan_id());
        }else {
            segue.setPid(marketProductDetail.getPlan_id());
        }
        // The segue is filled and attached before the page-view statistic below sends it.
        marketProductDetail.setBaseSegue(segue);
        initTopic();
        IStatistics.getInstance(this).pageStatisticWithSegue(VkerApplication.getInstance().getPageName(), "pv", "view", segue);
        // Must run before iniTopBarImgData and initGoodsDescData, which branch on goodsType.
        initGoodsType();
        adapter.setWp(isWp);
        getMinMaxSku();
        getCommission();
        // false selects the grey round icon set rather than the white-background set.
        iniTopBarImgData(false);
        initGoodsImgData();
        initGoodsTitleData();
        initGoodsDescData();
        initPriceViewData();
        initGoodsTipAndAddress();
        goodsActiveInfo();
        redPacketInfo();//红包信息
        initSupplierSetting();
        initConsignmentAction();//一件代发
        getGoodsPromotionInfo();
        initAutoTuan(pintuanProductDetail);
        initGroupRule();//拼团的交团规则
        requestCommentListWpAndMd();
        initGoodsSkuSelect();
        initShopInfo();
        initExplainInfo();
        switchTopTitle(false);
        switchBottomBtnView();
        initDownFragments();
        getGoodsRecommend();
        getGoodsDetailShareData();
        // Content and bottom bar become visible only after every initializer above has run.
        scrollUpAndDownLayout.setVisibility(View.VISIBLE);
        layoutBottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * isWhiteBg picks black/normal icons when true and grey round icons when false. In both modes,
     * pintuan or gift goods swap the More menu for a share button.
     */
    private void iniTopBarImgData(boolean isWhiteBg) {
        L.v("123", "" + isWhiteBg);
        if (isWhiteBg) {
            btnTopBarBack.setImageResource(R.drawable.btn_black_back);
            btnTopBarMore.setIcon(R.drawable.icon_more);
            if (isPinTuanGoods() || goodsType == Constants.GoodsType.TYPE_MENG_GIFTS) {
                btnTopBarToShare.setVisibility(View.VISIBLE);
                btnTopBarToShare.setImageResource(R.drawable.icon_nomal_share);
                btnTopBarMore.setVisibility(View.GONE);
            }
        } else {
            btnTopBarBack.setImageResource(R.drawable.icon_grey_round_back);
            btnTopBarMore.setIcon(R.drawable.icon_free_round_more);
            if (isPinTuanGoods() || goodsType == Constants.GoodsType.TYPE_MENG_GIFTS) {
                btnTopBarToShare.setVisibility(View.VISIBLE);
                btnTopBarToShare.setImageResource(R.drawable.icon_round_share);
                btnTopBarMore.setVisibility(View.GONE);
            }
        }

        // Gift goods hide the cart. Distribution sell type shows a shopping bag, and everything
        // else shows a cart, each in the matching icon style.
        if (goodsType == Constants.GoodsType.TYPE_MENG_GIFTS) {
            btnTopBarShopCar.setVisibility(View.GONE);
        } else if (curProductDetail.isSellTypeDistribution()) {
            if (isWhiteBg) {
                btnTopBarShopCar.setImageResource(R.drawable.icon_shopping_bag);
            } else {
                btnTopBarShopCar.setImageResource(R.drawable.icon_grey_shopping_bag);
            }
        } else {
            if (isWhiteBg) {
                btnTopBarShopCar.setImageResource(R.drawable.btn_buycar1);
            } else {
                btnTopBarShopCar.setImageResource(R.drawable.icon_grey_round_shopcar);
            }
        }
    }

    private void initGoodsImgData() {
        images = marketProductDetail.getImages();
        // This local list, not the bannerDatas field, is what the banner receives.
        ArrayList<PictureInfo> bannerDatas = new ArrayList<PictureInfo>();
        // One PictureInfo per image URL, kept in the same order.
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                PictureInfo pictureInfo = new PictureInfo();
                pictureInfo.setPictureUrl(images.get(i));
                bannerDatas.add(pictureInfo);
            }
        } else {
            // With a null or empty image list, the index image becomes the single banner picture
            // and is also appended to images. For example, null images become [index_image], so
            // the images field matches the banner.
            if (images == null) {
                images = new ArrayList<String>();
            }
            PictureInfo pictureInfo = new PictureInfo();
            pictureInfo.setPictureUrl(marketProductDetail.getIndex_image());
            bannerDatas.add(pictureInfo);
            images.add(marketProductDetail.getIndex_image());
        }
        bannerView.setDefaultAdapter(bannerDatas);

    }

    private void initGoodsTitleData() {
        // The activity label shows only when the double-eleven object, its image URL and its
        // promotion price are all non-empty.
        if (!Util.isEmpty(marketProductDetail.getDoubleEleven()) && !Util.isEmpty(marketProductDetail.getDoubleEleven().getImgUrl())
                && !Util.isEmpty(marketProductDetail.getDoubleEleven().getPromotionPrice())) {
            goods_detial_top_active_label.setVisibility(View.VISIBLE);
            goods_detial_top_active_label.setActivePrice(1, marketProductDetail.getDoubleEleven());
        } else {
            goods_detial_top_active_label.setVisibility(View.GONE);
        }

        String title = curProductDetail.getTitle();
        String prefix = "";
        //添加国内件装数
        if (marketProductDetail.getIsSourceAndMultiplePack()) {
            // minSku must be non-null here. For example, package size 3 and minimum sale price 30
            // give a per-piece value of 30/3 = 10, which is passed through with2DEC inside the
            // prefix.
            prefix += "【" + marketProductDetail.getPackageSizeInt() + "件装|单件￥" + MathUtil.with2DEC(minSku.getSalePriceFloat() / marketProductDetail.getPackageSizeInt()) + "】";
        }
        //添加国内件包邮包税
        if ("1".equals(marketProductDetail.getSource())) {
            if (marketProductDetail.getIsSourceAndIncludeTariff()) {
                prefix += "【包税】";
            } else {
                if (marketProductDetail.getTariffRateFloat() > 0) {
                }
            }
        }
        // The trailing space is the placeholder character that the self-operated tag image later
        // replaces.
        title = prefix + title + " ";
        tagImageList = curProductDetail.getTagImageList();
        String preTagUrl = null;
        // The first tag whose type is "1003" supplies the leading icon URL, and the search stops
        // there.
        if (tagImageList != null && tagImageList.size() > 0) {
            for (int i = 0; i < tagImageList.size(); i++) {
                GoodsTagImage image = tagImageList.get(i);
                if ("1003".equals(image.getType())) {
                    preTagUrl = image.getIcon_opacity_url();
                    break;
                }
            }
        }
        if (!Util.isEmpty(preTagUrl)) {
            // A leading space gives the pre-tag image span a character to cover at index 0.
            title = " " + title;
        }
        tvGoodsTitle.setText(title);
        if (marketProductDetail.isSelf()){
            List<String> imgUrlList = marketProductDetail.getDetailTagsUrls();
            if (imgUrlList != null && imgUrlList.size() > 0) {
                // Loads asynchronously. The callback rebuilds the span from the view's current
                // text, and SpannableString copies any spans already present, so a leading icon
                // set earlier is kept.
                ImageLoader.getInstance().loadImage(marketProductDetail.getDetailTagsUrls().get(0), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        int widthHeight = DensityUtil.dp2px(tvGoodsTitle.getContext(), 16);
                        //得到drawable对象，即所要插入的图片
                        Drawable drawable = new BitmapDrawable(loadedImage);
                        // Height is fixed at 16dp and width keeps the bitmap's aspect ratio. For
                        // example, a 48x24 bitmap with 16dp = 32px becomes 64x32.
                        drawable.setBounds(0, 0, loadedImage.getWidth() * widthHeight / loadedImage.getHeight(), widthHeight);
                        SpannableString spannable = new SpannableString(tvGoodsTitle.getText());
                        int length = tvGoodsTitle.getText().length();
                        VerticalImageSpan imgSpan = new VerticalImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                        // Covers the last character, which is the trailing space added to the
                        // title.
                        spannable.setSpan(imgSpan, length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvGoodsTitle.setText(spannable);
                    }
                });
            }
        }

        if (!Util.isEmpty(preTagUrl)) {
            // Runs independently of the self-operated tag load. Whichever callback finishes second
            // builds on the text left by the first.
            ImageLoader.getInstance().loadImage(preTagUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    int widthHeight = DensityUtil.dp2px(tvGoodsTitle.getContext(), 16);
                    //得到drawable对象，即所要插入的图片
                    Drawable drawable = new BitmapDrawable(loadedImage);
                    drawable.setBounds(0, 0, loadedImage.getWidth() * widthHeight / loadedImage.getHeight(), widthHeight);
                    SpannableString spannable = new SpannableString(tvGoodsTitle.getText());
                    VerticalImageSpan imgSpan = new VerticalImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                    // Covers index 0, the leading space added when preTagUrl is non-empty.
                    spannable.setSpan(imgSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvGoodsTitle.setText(spannable);
                }
            });
        }
    }

    private void initGoodsDescData() {
        StringBuilder descAndSkuNameStr = new StringBuilder();
        // The promotion description is included only for pintuan or gift goods and only when it is
        // non-empty.
        if ((pintuanProductDetail != null || goodsType == Constants.GoodsType.TYPE_MENG_GIFTS)) {
            if (!Util.isEmpty(curProductDetail.getPlatformPromotionInfo())
                    && !Util.isEmpty(curProductDetail.getPlatformPromotionInfo().getDescription())) {
                descAndSkuNameStr.append(curProductDetail.getPlatformPromotionInfo().getDescription());
            }
        }
        List<SkuName> listSkuName = curProductDetail.getSku_name_list();
        if (listSkuName != null && listSkuName.size() > 0) {
            // A newline separates the description from the SKU list only when a description was
            // written.
            if (descAndSkuNameStr.toString().length() != 0) {
                descAndSkuNameStr.append("\n");
            }
            // Builds "name:v1/v2" groups separated by spaces. For example, Color [Red, Blue] and
            // Size [M] give "Color:Red/Blue Size:M". Entries with a null name or value list are
            // skipped.
            for (int i = 0; i < listSkuName.size(); i++) {
                String title = listSkuName.get(i).getName();
                List<SkuValue> skuValue = listSkuName.get(i).getList_val();
                if (skuValue != null && title != null) {
                    descAndSkuNameStr.append(title + ":");
                    for (int j = 0; j < skuValue.size(); j++) {
                        String valueName = skuValue.get(j).getName();
                        if (j == skuValue.size() - 1) {
                            descAndSkuNameStr.append(valueName);
                        } else {
                            descAndSkuNameStr.append(valueName + "/");
                        }
                    }
                    if (i != listSkuName.size() - 1) {
                        descAndSkuNameStr.append(" ");
                    }
                }
            }
        }
        descSkuNmeStr = descAndSkuNameStr.toString();
        if (Util.isEmpty(descSkuNmeStr)) {
            layoutDescAndSkuName.setVisibility(View.GONE);
        } else {
            layoutDescAndSkuName.setVisibility(View.VISIBLE);
            TextPaint textPaint = tvGoodsDescAndSkuName.getPaint();
            // Before layout getWidth() is 0, so every visible character would count as overflow
            // and start a new line.
            float viewWidth = tvGoodsDescAndSkuName.getWidth();
            int allLine = 1;
            float lineWidth = 0;
            threeLineCharNum = descSkuNmeStr.length();
            int thirdLineWidth = 0;
            // Measure line breaks to find where the fourth line would start
            for (int i = 0; i < descSkuNmeStr.length(); i++) {
                char ch = descSkuNmeStr.charAt(i);
                float charWidth = 0;
                if (ch == '\n') {
                    allLine++;
                    lineWidth = 0;
                    if (allLine == 4) {
                        threeLineCharNum = i;
                    }
                } else {
                    charWidth = textPaint.measureText(String.valueOf(ch));
                    lineWidth += charWidth;
                    if (lineWidth > viewWidth) {
                        allLine++;
                        // The overflowing character opens the new line, so its width starts the
                        // new line's total.
                        lineWidth = charWidth;
                        if (allLine == 4) {
                            threeLineCharNum = i;
                        }
                    }
                }
                if (allLine == 3) {
                    thirdLineWidth += charWidth;
                }
            }
            L.v("123", "allLine:" + allLine);
            L.v("123", "threeLineNum:" + threeLineCharNum);
            L.v("123", "thirdLineWidth:" + thirdLineWidth);
            L.v("123", "viewWidth:" + viewWidth);
            // 20dp is the room reserved on the third line for the expand arrow.
            int spaceWidth = DisplayUtil.dip2px(this, 20);
            if (allLine > 3) {
                imgShowMoreDescAndSkuName.setVisibility(View.VISIBLE);
                layoutDescAndSkuName.setClickable(true);
                // If the third line plus 20dp overflows, four characters are dropped. For example,
                // threeLineCharNum 120 shows characters 0 to 115.
                if (thirdLineWidth + spaceWidth > viewWidth) {
                    spaceCharNum = 4;
                } else {
                    spaceCharNum = 0;
                }
                int end = threeLineCharNum - spaceCharNum;
                // Keeps the substring bounds valid. For example, threeLineCharNum 2 with
                // spaceCharNum 4 gives end -2, which falls back to the full length.
                if(end < 0 || end > descSkuNmeStr.length()){
                    end = descSkuNmeStr.length();
                }
                tvGoodsDescAndSkuName.setText(descSkuNmeStr.substring(0, end));
            }
            else {
                // INVISIBLE keeps the arrow's layout space, and the row is made non-clickable
                // because there is nothing more to expand.
                imgShowMoreDescAndSkuName.setVisibility(View.INVISIBLE);
                layoutDescAndSkuName.setClickable(false);
                tvGoodsDescAndSkuName.setText(descSkuNmeStr);
            }
        }
    }


}

/*
 * Displays one product card: an image area handled by GoodsMaskView above an info block with name,
 * divider, commission, price, sales count and a bottom-right action icon, all inflated from a
 * layout resource in init. Chainable setters adjust text styles, margins, visibility and the
 * placement of the sales block before or after data is bound. setGoodsInfo(MarketProduct) fills
 * every field, picks a default icon pair when none was given, and wires the icon click to the
 * shelves listener. setGoodsInfo(MaterialInfo) instead hides the info block and shows only an
 * image. Image, mask, label and number calls are passed straight to GoodsMaskView.
 */
package com.wellatra.indiana.view.UIComponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.entities.DoubleEleven;
import com.wellatra.indiana.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MathUtil;
import com.wellatra.indiana.utils.Util;

import java.util.List;

/**
 * 该控件只支持 图片垂直小图型的 商品信息和右下角单图标功能。
 *
 * 所有控件不含间距，间距在外部设置。
 */
public class VerticalGoodsInfoIconView extends RelativeLayout {
    // 上下文
    private Context context = null;

    // 图片
    private GoodsMaskView goodsMaskView = null;

    // 信息布局
    private RelativeLayout layoutInfo = null;
    private TextView name = null;
    private View seperate = null;

    // 佣金布局
    private LinearLayout layoutCommission = null;
    private TextView labelCommission = null;
    private MoneyView moneyView = null;

    // 销售信息布局
    private RelativeLayout layoutSellInfo = null;
    private TextView tvPrice = null;
    private TextView tvSells = null;

    // 右下角单图标功能布局
    private int[] icons = null;
    private ImageView ivIcon = null;

    // 上下架图标点击回调
    private OnShelvesStatusListener shelvesStatusListener = null;

    public VerticalGoodsInfoIconView(Context context) {
        this(context, null);
    }

    public VerticalGoodsInfoIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGoodsInfoIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VerticalGoodsInfoIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The layout is inflated without a root and then added filling this view, so every field
     * lookup below depends on the view ids in that resource.
     */
    public void init(Context context) {
        this.context = context;

        // 加载布局文件
        View view = inflate(context, R.layout.vertical_goods_info_icon_view_layout_indiana, null);
        this.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        goodsMaskView = (GoodsMaskView) view.findViewById(R.id.goodsMaskView);
        layoutInfo = (RelativeLayout) view.findViewById(R.id.layoutInfo);

        // 信息布局
        name = (TextView) view.findViewById(R.id.name);
        seperate = view.findViewById(R.id.seperate);

        // 佣金布局
        layoutCommission = (LinearLayout) view.findViewById(R.id.layoutCommission);
        labelCommission = (TextView) view.findViewById(R.id.labelCommission);
        moneyView = (MoneyView) view.findViewById(R.id.moneyView);

        // 销售信息布局
        layoutSellInfo = (RelativeLayout) view.findViewById(R.id.layoutSellInfo);
        tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        tvSells = (TextView) view.findViewById(R.id.tvSells);

        // 右下角单图标功能布局
        ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
    }

    /** <br>Description: 商品名称最大行数
     * @param row
     * @return
     */
    public VerticalGoodsInfoIconView setGoodsNameMaxLines(int row){
        // Non-positive values are ignored and leave the current name settings untouched.
        if(row > 0){
            name.setMaxLines(row);

            //重置名称高度
            LayoutParams nameParams = (LayoutParams) name.getLayoutParams();
            nameParams.width = LayoutParams.WRAP_CONTENT;
            // The height is 4dp plus 20dp per line, so 2 lines give 44dp, converted to pixels for
            // the current density.
            nameParams.height = Util.dpToPx(context.getResources(), 4 + 20 * row);

            // 单行
            if(row == 1){
                // A single line sits at the bottom with a 2dp top gap; several lines are centered
                // vertically with no margin.
                name.setGravity(Gravity.BOTTOM);

                // 顶部留 2dp 间距
                nameParams.setMargins(0,Util.dpToPx(context.getResources(),2),0,0);
            }else{
                name.setGravity(Gravity.CENTER_VERTICAL);

                nameParams.setMargins(0,0,0,0);
            }

            name.setLayoutParams(nameParams);
        }

        return this;
    }

    /** <br>Description:是否显示分割线
     * @param isNeed
     * @return
     */
    public VerticalGoodsInfoIconView needShowSeperate(boolean isNeed){
        if(isNeed){
            seperate.setVisibility(VISIBLE);
        }else{
            seperate.setVisibility(GONE);
        }

        return this;
    }

    /** <br>Description 是否需要显示佣金布局
     * @param isNeed
     * @return
     */
    public VerticalGoodsInfoIconView needShowCommissionLayout(boolean isNeed){
        if(isNeed){
            layoutCommission.setVisibility(VISIBLE);
        }else{
            layoutCommission.setVisibility(GONE);
        }

        return this;
    }

    /** <br>Description:销售信息布局设置行数，两种排版
     * @param row   { 单行 | 多行 }
     * @return
     */
    public VerticalGoodsInfoIconView setLayoutsLines(int row){
        // A row count of 1 puts the sales block to the right of the commission block, aligned to
        // its bottom edge; any larger count puts it below. The rules are added to the block's
        // existing parameters.
        if(row > 0){
            LayoutParams params = (LayoutParams) layoutSellInfo.getLayoutParams();
            if(row == 1){
                params.addRule(RelativeLayout.ALIGN_BOTTOM, layoutCommission.getId());
                params.addRule(RelativeLayout.RIGHT_OF, layoutCommission.getId());
            }else{
                params.addRule(RelativeLayout.BELOW, layoutCommission.getId());
            }

            layoutSellInfo.setLayoutParams(params);
        }

        //强制重新布局该控件
        this.requestLayout();
        return this;
    }

    /** <br>Description:商品标题 和 标签
     * @param content
     * @param tagList
     * @return
     */
    public VerticalGoodsInfoIconView setGoodsNameAndTag(String content, List<String> tagList){
        // When tags are present, ImageLoaderUtil renders the name together with the tag images;
        // otherwise the name is set as plain text.
        if(tagList != null && tagList.size() > 0){
            ImageLoaderUtil.displayGoodsTagImage(context, name, content, tagList);
        }else{
            name.setText(content);
        }
        return this;
    }

    /** <br>Description:商品标题
     * @param content
     * @return
     */
    public VerticalGoodsInfoIconView setGoodsName(String content){
        // 添加读取的内容
        name.setText(content);

        return this;
    }

    /** <br>Description: 佣金
     * @param commission
     * @return
     */
    public VerticalGoodsInfoIconView setCommission(String commission){
        // Commission is always shown with two decimal places and without a strike-through.
        moneyView.isNeedDecimalNum(true)
                .setDecimalNum(2)
                .isNeedStrikeThrough(false)
                .setText(commission);
        return this;
    }

    /** <br>Description: 原价
     * @param price
     * @return
     */
    public VerticalGoodsInfoIconView setPrice(String price){
        String str = price;
        // The yen sign is added only when it is missing, so "12.5" becomes "¥12.5" and "¥12.5"
        // stays unchanged.
        if(!price.contains("\u00a5")){
            str = String.format("\u00a5%s", price);
        }

        tvPrice.setText(str);
        return this;
    }

    /** <br>Description: 销量
     * @param sells
     * @return
     */
    public VerticalGoodsInfoIconView setSells(String sells){
        tvSells.setText(sells);
        return this;
    }

    /** <br>Description: 设置 右下角Icon图片组
     * @param icons
     * @return
     */
    public VerticalGoodsInfoIconView setIconGroup(int[] icons){
        // The array is stored and used only later by setShelvesStatusIcon, so it must be set
        // before that call or before setGoodsInfo(MarketProduct).
        this.icons = icons;
        return this;
    }

    /** <br>Description: 商品名称文字属性
     * @param textSize
     * @param textColor
     */
    public VerticalGoodsInfoIconView setGoodsNameTextAttr(float textSize,String textColor){
        // A non-positive size or an empty color string leaves that attribute unchanged; a
        // non-empty color goes through Color.parseColor, which throws on a string it cannot parse.
        if(textSize > 0){
            name.setTextSize(textSize);
        }

        if(!Util.isEmpty(textColor)){
            name.setTextColor(Color.parseColor(textColor));
        }

        return this;
    }

    /** <br>Description: labelCommission属性
     * @param textSize
     * @param textColor
     * @param visibility
     * @return
     */
    public VerticalGoodsInfoIconView setLabelCommissionAttr(float textSize,String textColor,int visibility){
        if(textSize > 0){
            labelCommission.setTextSize(textSize);
        }

        if(!Util.isEmpty(textColor)){
            labelCommission.setTextColor(Color.parseColor(textColor));
        }

        // Unlike size and color, the visibility value is always applied.
        labelCommission.setVisibility(visibility);
        return this;
    }

    /** <br>Description: 底部文字信息布局的外边距
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @return
     */
    public VerticalGoodsInfoIconView setInfoMargin(int left,int top,int right,int bottom){
        // New parameters replace the existing ones entirely, keeping full width and wrapped height
        // while applying only the given margins.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(left, top, right, bottom);
        layoutInfo.setLayoutParams(param);
        return this;
    }

    /** <br>Description: 佣金布局外边距
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @return
     */
    public VerticalGoodsInfoIconView setMoneyMargin(int left,int top,int right,int bottom){
        // Replacing the parameters drops earlier rules, so the position below the divider is added
        // again here.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        param.setMargins(left, top, right, bottom);
        param.addRule(RelativeLayout.BELOW, R.id.seperate);
        layoutCommission.setLayoutParams(param);
        return this;
    }

    /** <br>Description: moneyView 属性
     * @param specialTextSize
     * @param specialTextColor
     * @param commonTextSize
     * @param commonTextColor
     * @param deleteLineTextSize
     * @param deleteLineTextColor
     * @return
     */
    public VerticalGoodsInfoIconView setMoneyViewAttr(float specialTextSize,String specialTextColor, float commonTextSize,String commonTextColor, float deleteLineTextSize,String deleteLineTextColor){
        // Every color string must be parseable by Color.parseColor; none of them is checked for
        // emptiness here.
        moneyView.setAttr(specialTextSize, Color.parseColor(specialTextColor), commonTextSize, Color.parseColor(commonTextColor), deleteLineTextSize, Color.parseColor(deleteLineTextColor));
        return this;
    }

    /** <br>Description: 商品信息
     * @param marketProduct
     */
    public void setGoodsInfo(final MarketProduct marketProduct){

        // 图片
        setGoods(marketProduct);

        // 标题和标签
        setGoodsNameAndTag(marketProduct.getTitle(), marketProduct.getTagImgUrlList());

        // 佣金
        moneyView.setText(marketProduct.getCommission());

        // 售价
        tvPrice.setText(String.format("\u00a5%s", marketProduct.getSale_price()));

        // 销售数量
        String sellerCount = marketProduct.getSellerCount();
        // Counts of 10000 or more are reformatted with MathUtil.getFormatMoney; smaller or empty
        // counts are shown as they are, followed by the "people selling" suffix.
        if(!Util.isEmpty(sellerCount) && Integer.parseInt(sellerCount) >= 10000){
            sellerCount = MathUtil.getFormatMoney(sellerCount);
        }
        tvSells.setText(String.format("%s人在卖", sellerCount));

        ////////////////////单图标区域//////////////////
        if(icons == null || icons.length == 0){
            // The built-in icon pair is used only when no usable array was supplied through
            // setIconGroup.
            icons = new int[]{R.drawable.fllb_icon_big, R.drawable.wdspk_icon1};
        }

        // This runs after the icons are guaranteed, because setShelvesStatusIcon indexes entries 0
        // and 1.
        setShelvesStatusIcon(marketProduct.isShelvesStatus());

        // 右下角添加图标点击事件
        ivIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so it can be registered after the data
                // is bound.
                if(shelvesStatusListener != null){
                    shelvesStatusListener.onShelvesIconClick(marketProduct);
                }
            }
        });
    }

    /** <br>Description: 设置素材信息
     * @param materialInfo
     */
    public void setGoodsInfo(MaterialInfo materialInfo){
        // 隐藏
        layoutInfo.setVisibility(View.GONE);

        // 设置图片
        setGoods(materialInfo.getPictureUrl(), null, null);
    }

    /** <br>Description: 设置遮罩层信息
     * @param maskBgColor   遮罩层颜色
     * @param maskDescription   遮罩层信息
     */
    public void setMaskInfo(String maskBgColor, String maskDescription){
        goodsMaskView.setMaskInfo(maskBgColor, maskDescription);
    }

    ////////////////////////////////////   调用GoodsMaskView 组件方法设置数据 ////////////////////////////////////////

    /** <br>Description: 设置商品图片
     * @param goodsImageWidth
     * @param widthMultipleHeightRatio  宽高比例
     */
    public void setGoodsImageRatioByWidth(int goodsImageWidth, float widthMultipleHeightRatio){
        goodsMaskView.setGoodsImageRatioByWidth(goodsImageWidth, widthMultipleHeightRatio);
    }

    /** <br>Description: 设置商品信息
     * @param marketProduct
     */
    private void setGoods(MarketProduct marketProduct){
        goodsMaskView.setGoods(marketProduct);
    }

    /** <br>Description: 设置商品信息
     * @param productImageUrl 商品图片链接
     * @param productTags 海外标签名称
     * @param pointTag 海外标签图片链接
     */
    public void setGoods(String productImageUrl, String productTags,String pointTag){
        goodsMaskView.setGoods(productImageUrl, productTags,pointTag);
    }

    /** <br>Description: 促销角标
     * @param topRightRadius
     * @param activeLabel
     */
    public void setActiveLabel(float topRightRadius,DoubleEleven activeLabel){
        goodsMaskView.setActiveLabel(topRightRadius, activeLabel);
    }

    /** <br>Description: 设置编号
     * @param goodsNumber
     */
    public void setGoodsNumber(String goodsNumber){
        goodsMaskView.setGoodsNumber(goodsNumber);
    }

    ///////////////////////////////////////////// 单图标功能 //////////////////////////


    /** <br>Description: 设置 操作图标状态上下架
     * @param isCheckIsShangJia    boolean
     */
    public void setShelvesStatusIcon(boolean isCheckIsShangJia){
        // Requires icons to hold at least two entries; true selects entry 0 and false selects
        // entry 1.
        if(isCheckIsShangJia){
            ivIcon.setImageResource(icons[0]);
        }else{
            ivIcon.setImageResource(icons[1]);
        }
    }

    /** <br>Description: 对外，供商品上下架使用
     * @param shelvesStatusListener
     */
    public void setOnShelvesStatusListener(OnShelvesStatusListener shelvesStatusListener) {
        this.shelvesStatusListener = shelvesStatusListener;
    }

    /**
     *
     * 上下架状态点击回调方法
     */
    public interface OnShelvesStatusListener{
        /** <br>Description: 回调
         * @param marketProduct
         */
        public void onShelvesIconClick(MarketProduct marketProduct);
    }
}

/*
 * Binds MarketProduct rows into a product list where each row has a button that takes the product
 * off the shelf or puts it on, plus a checkbox that slides into view only in batch mode. getView
 * fills the fixed fields, then calls switchBatchState, switchShelvesState and switchRequestState
 * in that order on a recycled ViewHolder. Each row view owns one ShelvesClick listener, and every
 * bind points it at the current product. A click sets the product's requesting flag and sends the
 * shelf request. The callback updates the product object and redraws the row only if that row
 * still shows the same product.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.utils.GoodsTipUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudProductAdapter extends CustomBaseAdapter<MarketProduct> {

    /**
     * Button icons for the two shelf states, loaded once in init and shared by every row.
     */
    private Drawable shelvesDrawable;
    private Drawable noShelvesDrawable;

    /**
     * Checkbox icons for selected and unselected products in batch mode.
     */
    private Drawable checkedDrawable;
    private Drawable noCheckedDrawable;

    /**
     * Batch selection keyed by getWk_itemid(). This adapter only reads it, to pick the checkbox
     * icon; getSelectedMap hands out this same instance, so changes made through it show on the
     * next bind.
     */
    private Map<String, MarketProduct> selectedMap = new HashMap<String, MarketProduct>();

    /**
     * When true, rows show the checkbox and status label, hide the shelf button, and clicks on the
     * shelf button are ignored.
     */
    private boolean isBatchMode = false;

    /**
     * Negative width of the unchecked icon, used as a left margin that pushes the checkbox out of
     * view; for example, a 40px icon gives -40.
     */
    private int leftMarginCheckBox;

    public CloudProductAdapter(Activity context) {
        super(context);
        init();
    }

    public CloudProductAdapter(Fragment fragment) {
        super(fragment);
        init();
    }

    private void init() {
        shelvesDrawable = context.getResources().getDrawable(R.drawable.fllb_icon_big);
        noShelvesDrawable = context.getResources().getDrawable(R.drawable.fllb_icon1_big);

        checkedDrawable = context.getResources().getDrawable(R.drawable.xx_icon_2);
        noCheckedDrawable = context.getResources().getDrawable(R.drawable.xx_icon_3);
        leftMarginCheckBox = -noCheckedDrawable.getIntrinsicWidth();

    }

    public void setBatchMode(boolean isBatchMode) {
        this.isBatchMode = isBatchMode;
    }

    public boolean isBatchMode() {
        return isBatchMode;
    }

    public Map<String, MarketProduct> getSelectedMap() {
        return selectedMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ShelvesClick shelvesClick = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            shelvesClick = new ShelvesClick();
            convertView = inflater.inflate(R.layout.adapter_cloud_product_item, null);

            viewHolder.productImgRelay = convertView.findViewById(R.id.productImgRelay);
            viewHolder.cloudCheckImgView = (ImageView) convertView.findViewById(R.id.cloudCheckImgView);
            viewHolder.productImgView = (ImageView) convertView.findViewById(R.id.productImgView);

            viewHolder.shelvesLabelTxtView = (TextView) convertView.findViewById(R.id.shelvesLabelTxtView);
            viewHolder.productNameTxtView = (TextView) convertView.findViewById(R.id.productNameTxtView);
            viewHolder.inStockTxtView = (TextView) convertView.findViewById(R.id.inStockTxtView);
            viewHolder.salePriceTxtView = (TextView) convertView.findViewById(R.id.salePriceTxtView);
            viewHolder.commissionTxtView = (TextView) convertView.findViewById(R.id.commissionTxtView);
            viewHolder.salesNumTxtView = (TextView) convertView.findViewById(R.id.salesNumTxtView);
            viewHolder.userCollectionNumTxtView = (TextView) convertView.findViewById(R.id.userCollectionNumTxtView);
            viewHolder.shelvesLinLay = convertView.findViewById(R.id.shelvesLinLay);
            viewHolder.commissionLinLay = convertView.findViewById(R.id.commissionLinLay);
            viewHolder.middleSpaceView = convertView.findViewById(R.id.middleSpaceView);
            viewHolder.shelvesTxtView = (TextView) convertView.findViewById(R.id.shelvesTxtView);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            convertView.setTag(viewHolder);
            // A keyed tag must be a resource id, so the button's view id is used as the key; this
            // keeps the listener apart from the plain tag that holds the ViewHolder.
            convertView.setTag(viewHolder.shelvesTxtView.getId(), shelvesClick);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled view brings back its own listener, which the bind below points at the new
            // product.
            shelvesClick = (ShelvesClick) convertView.getTag(viewHolder.shelvesTxtView.getId());
        }
        MarketProduct marketProduct = dataList.get(position);
        // Own goods have no commission, so the commission block and the spacer next to it are
        // hidden; both are set back to visible in the other branch because the view may be
        // recycled.
        if (marketProduct.isSelfGoods()) {
            viewHolder.commissionLinLay.setVisibility(View.GONE);
            viewHolder.middleSpaceView.setVisibility(View.GONE);
        } else {
            viewHolder.commissionLinLay.setVisibility(View.VISIBLE);
            viewHolder.middleSpaceView.setVisibility(View.VISIBLE);
        }
        // An empty title shows as blank, and an empty stock shows as "0"; price and commission are
        // shown as returned, after the currency sign.
        viewHolder.productNameTxtView.setText(Util.isEmpty(marketProduct.getTitle()) ? "" : marketProduct.getTitle());
        viewHolder.salePriceTxtView.setText("￥" + marketProduct.getGoodsSalePrice());
        viewHolder.commissionTxtView.setText("￥" + marketProduct.getGoodsCommission());
        viewHolder.inStockTxtView.setText(Util.isEmpty(marketProduct.getStock()) ? "0" : marketProduct.getStock());
        viewHolder.salesNumTxtView.setText(marketProduct.getFormatGoodsSalesNum());
        viewHolder.userCollectionNumTxtView.setText(marketProduct.getFormatGoodsCollection());

        ImageLoaderUtil.displayImage(context, marketProduct.getIndex_image(), viewHolder.productImgView, getDisplayImageOptions());

        // This order matters: switchBatchState sets whether the status label is visible, and
        // switchShelvesState then sets its text and may rewrite the title set above.
        switchBatchState(viewHolder, marketProduct);

        switchShelvesState(marketProduct, viewHolder, shelvesClick);

        switchRequestState(marketProduct, viewHolder);
        return convertView;
    }

    /**
     * Slides the checkbox and the shelf button using margins rather than visibility, so each stays
     * in the layout but sits outside the row edge.
     */
    private void switchBatchState(ViewHolder viewHolder, MarketProduct marketProduct) {
        if (isBatchMode) {
            // A product counts as checked when its item id has an entry in selectedMap.
            viewHolder.cloudCheckImgView.setImageDrawable(selectedMap.get(marketProduct.getWk_itemid()) != null ? checkedDrawable : noCheckedDrawable);
            viewHolder.shelvesLabelTxtView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) viewHolder.cloudCheckImgView.getLayoutParams();
            linearParams.leftMargin = 0;
            viewHolder.cloudCheckImgView.setLayoutParams(linearParams);
            linearParams = (RelativeLayout.LayoutParams) viewHolder.shelvesLinLay.getLayoutParams();
            // A right margin equal to minus the button block's measured width pushes it past the
            // right edge; on a view that has not yet been measured this width is 0 and the block
            // does not move.
            linearParams.rightMargin = -viewHolder.shelvesLinLay.getMeasuredWidth();
            viewHolder.shelvesLinLay.setLayoutParams(linearParams);
        } else {
            viewHolder.shelvesLabelTxtView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) viewHolder.cloudCheckImgView.getLayoutParams();
            // Example: with a 40px icon and 8px right padding, the margin is -40 - 8 = -48, which
            // hides the icon together with its padding.
            linearParams.leftMargin = leftMarginCheckBox - viewHolder.cloudCheckImgView.getPaddingRight();
            viewHolder.cloudCheckImgView.setLayoutParams(linearParams);
            linearParams = (RelativeLayout.LayoutParams) viewHolder.shelvesLinLay.getLayoutParams();
            linearParams.rightMargin = 0;
            viewHolder.shelvesLinLay.setLayoutParams(linearParams);
        }
    }

    /**
     * Sets a base state, then lets later checks override it; the first matching case wins. Cases
     * that end by removing the click listener turn the button into a plain text label with no
     * icon.
     */
    private void switchShelvesState(MarketProduct marketProduct, ViewHolder viewHolder, ShelvesClick shelvesClick) {
        // Only when both shelves and status equal "1" does the button offer the down action; any
        // other pair offers the up action, which matches which request onClick sends.
        if ("1".equals(marketProduct.getShelves()) && "1".equals(marketProduct.getStatus())) {
            viewHolder.shelvesLabelTxtView.setText("已上架");
            viewHolder.shelvesTxtView.setText("下架");
            viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
            viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, shelvesDrawable, null, null);
        } else {
            viewHolder.shelvesLabelTxtView.setText("未上架");
            viewHolder.shelvesTxtView.setText("上架");
            viewHolder.shelvesTxtView.setTextColor(context.getResources().getColor(R.color.red2));
            viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, noShelvesDrawable, null, null);
        }
        // The listener is rebound before the overrides below, so a case that clears it only
        // affects this bind, and the next bind of the row restores it.
        shelvesClick.setViewHolder(viewHolder);
        shelvesClick.setMarketProduct(marketProduct);
        viewHolder.shelvesTxtView.setOnClickListener(shelvesClick);

        // 商品下架提示
        if ("2".equals(marketProduct.getProduct_type())) {
            // Overrides apply only when product_type is "2". shop_shelves is checked first, then
            // is_wp_popularize, then stock. When shelves is "1" a red prefix is added to the title
            // and the down action is kept; when it is "0" the button is disabled.
            if ("2".equals(marketProduct.getShop_shelves()) && "0".equals(marketProduct.getShelves())) {// 代理商已下架,普通商品
                viewHolder.productNameTxtView.setText(marketProduct.getTitle());
                viewHolder.shelvesLabelTxtView.setText("已被厂商下架");
                viewHolder.shelvesTxtView.setText("已被厂商下架");
                viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
                viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                viewHolder.shelvesTxtView.setOnClickListener(null);
            } else if ("2".equals(marketProduct.getShop_shelves()) && "1".equals(marketProduct.getShelves())) {// 代理商已下架,下架商品
                // Html.fromHtml turns the font tag into a red span in front of the plain title.
                String formateTitle = "<font color='red'>【被下架】</font>" + marketProduct.getTitle();
                viewHolder.productNameTxtView.setText(Html.fromHtml(formateTitle));
                viewHolder.shelvesLabelTxtView.setText("已被厂商下架");
                viewHolder.shelvesTxtView.setText("下架");
                viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
                viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, shelvesDrawable, null, null);
            } else if ("0".equals(marketProduct.getIs_wp_popularize()) && "1".equals(marketProduct.getShelves())) {// 代理商已停止推广,下架商品
                String formateTitle = "<font color='red'>【厂商停止推广】</font>" + marketProduct.getTitle();
                viewHolder.productNameTxtView.setText(Html.fromHtml(formateTitle));
                viewHolder.shelvesLabelTxtView.setText("厂商停止推广");
                viewHolder.shelvesTxtView.setText("下架");
                viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
                viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, shelvesDrawable, null, null);
            } else if ("0".equals(marketProduct.getIs_wp_popularize()) && "0".equals(marketProduct.getShelves())) {// 代理商已停止推广,普通商品
                viewHolder.productNameTxtView.setText(marketProduct.getTitle());
                viewHolder.shelvesLabelTxtView.setText("厂商停止推广");
                viewHolder.shelvesTxtView.setText("厂商停止推广");
                viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
                viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                viewHolder.shelvesTxtView.setOnClickListener(null);
            } else if ("0".equals(marketProduct.getStock()) && "1".equals(marketProduct.getShelves())) {// 已售完,下架商品
                String formateTitle = "<font color='red'>【已售完】</font>" + marketProduct.getTitle();
                viewHolder.productNameTxtView.setText(Html.fromHtml(formateTitle));
                viewHolder.shelvesLabelTxtView.setText("已售完");
                viewHolder.shelvesTxtView.setText("下架");
                viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
                viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, shelvesDrawable, null, null);
            } else if ("0".equals(marketProduct.getStock()) && "0".equals(marketProduct.getShelves())) {// 已售完,普通商品
                viewHolder.productNameTxtView.setText(marketProduct.getTitle());
                viewHolder.shelvesLabelTxtView.setText("已售完");
                viewHolder.shelvesTxtView.setText("已售完");
                viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
                viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                viewHolder.shelvesTxtView.setOnClickListener(null);
            }
        } else {
            // Other product types only get the sold-out override, checked in the same way as the
            // stock case above; otherwise the base state stands.
            if ("0".equals(marketProduct.getStock()) && "1".equals(marketProduct.getShelves())) {
                String formateTitle = "<font color='red'>【已售完】</font>" + marketProduct.getTitle();
                viewHolder.productNameTxtView.setText(Html.fromHtml(formateTitle));
                viewHolder.shelvesLabelTxtView.setText("已售完");
                viewHolder.shelvesTxtView.setText("下架");
                viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
                viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, shelvesDrawable, null, null);
            } else if ("0".equals(marketProduct.getStock()) && "0".equals(marketProduct.getShelves())) {
                viewHolder.productNameTxtView.setText(marketProduct.getTitle());
                viewHolder.shelvesLabelTxtView.setText("已售完");
                viewHolder.shelvesTxtView.setText("已售完");
                viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
                viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                viewHolder.shelvesTxtView.setOnClickListener(null);
            }
        }
    }

    private void switchRequestState(MarketProduct marketProduct, ViewHolder viewHolder) {
        // 如果是请求网络中
        if (marketProduct.isRequesting()) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the button's space, so the row does not shift while
            // the progress bar is shown.
            viewHolder.shelvesTxtView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.shelvesTxtView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    class ViewHolder {
        View productImgRelay;
        ImageView cloudCheckImgView;
        ImageView productImgView;
        TextView shelvesLabelTxtView;
        TextView productNameTxtView;
        TextView inStockTxtView;
        TextView salePriceTxtView;
        TextView commissionTxtView;
        TextView salesNumTxtView;
        TextView userCollectionNumTxtView;
        View commissionLinLay;
        View middleSpaceView;
        View shelvesLinLay;
        TextView shelvesTxtView;
        ProgressBar progressBar;

    }

    /**
     * One instance per row view. Its product and holder are replaced on every bind, so within a
     * callback they may refer to a different product than the one clicked.
     */
    class ShelvesClick implements View.OnClickListener {

        private ViewHolder viewHolder;
        private MarketProduct marketProduct;
        private int position;

        @Override
        public void onClick(View v) {
            // In batch mode a tap on the button does nothing.
            if (!isBatchMode) {
                // The flag lives on the product, not the view, so if the row is rebound during the
                // request, switchRequestState still shows the progress bar for this product.
                marketProduct.setRequesting(true);
                switchRequestState(marketProduct, viewHolder);
                if ("1".equals(marketProduct.getShelves()) && "1".equals(marketProduct.getStatus())) {
                    // The clicked product is passed to the handler as its target and comes back as
                    // targetObj, so the callback updates the product that was clicked even after
                    // this listener has moved to another row. The response is typed as a list of
                    // strings and is not read.
                    GoodsRestUsage.downShelves(marketProduct.getWk_itemid(), context, new GsonHttpResponseHandler<String>(marketProduct, new TypeToken<List<String>>() {
                    }.getType()) {

                        @Override
                        public void onSuccess(Object targetObj, Object result) {
                            MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                            targetMarketProduct.setRequesting(false);
                            targetMarketProduct.setStatus("1");
                            targetMarketProduct.setShelves("0");
                            // Redraws only if this listener still holds the same product object;
                            // otherwise the new state appears when that product's row is next
                            // bound.
                            if (ShelvesClick.this.marketProduct == targetMarketProduct) {
                                switchRequestState(targetMarketProduct, viewHolder);
                                switchShelvesState(targetMarketProduct, viewHolder, ShelvesClick.this);
                            }
                            // Adjusts a shared goods count down by one. Setting RESULT_OK on the
                            // host Activity tells its caller that the shelf state changed.
                            GoodsTipUtil.shelvesSubGoodsCount();
                            context.setResult(Activity.RESULT_OK);
                            ToastUtil.show(context, "下架成功");
                        }

                        @Override
                        public void onFailure(Object targetObj, String errorMsg) {
                            // On failure the product's shelf fields are left unchanged; only the
                            // request flag is cleared and the button is shown again.
                            MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                            targetMarketProduct.setRequesting(false);
                            switchRequestState(targetMarketProduct, viewHolder);
                            ToastUtil.show(context, "下架失败,请重试");
                        }

                    });

                } else {
                    // The up response is parsed into a MarketProduct; only its buy_url is copied
                    // into the local product.
                    GoodsRestUsage.upShelves(marketProduct.getWk_itemid(), context, new GsonHttpResponseHandler<MarketProduct>(marketProduct, MarketProduct.class) {

                        @Override
                        public void onSuccess(Object targetObj, Object result) {
                            MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                            targetMarketProduct.setRequesting(false);
                            targetMarketProduct.setStatus("1");
                            targetMarketProduct.setShelves("1");
                            MarketProduct resultMarketProduct = (MarketProduct) result;
                            targetMarketProduct.setBuy_url(resultMarketProduct.getBuy_url());
                            if (ShelvesClick.this.marketProduct == targetMarketProduct) {
                                switchRequestState(targetMarketProduct, viewHolder);
                                switchShelvesState(targetMarketProduct, viewHolder, ShelvesClick.this);
                            }
                            GoodsTipUtil.shelvesAddGoodsCount();
                            context.setResult(Activity.RESULT_OK);
                            ToastUtil.show(context, "上架成功");
                        }

                        @Override
                        public void onFailure(Object targetObj, String errorMsg) {
                            MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                            targetMarketProduct.setRequesting(false);
                            switchRequestState(targetMarketProduct, viewHolder);
                            ToastUtil.show(context, "上架失败,请重试");
                        }
                    });

                }
            }

        }

        /**
         * Called on every bind, from switchShelvesState.
         */
        public void setMarketProduct(MarketProduct marketProduct) {
            this.marketProduct = marketProduct;
        }

        public void setViewHolder(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }
}

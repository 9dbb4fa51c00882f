/*
 * Binds MarketProduct rows with price, stock, sales and status, and in multi-select mode shows a
 * checkbox reflecting whether the product's wk_itemid is a key in selectedMap. Tapping the product
 * image area toggles that entry, refreshes the list and reports the new count to OnCheckBoxCLicker
 * if one is set. Each row reuses one ProductSelectedClick, kept as a keyed tag and re-pointed to
 * the current position on every bind. switchSalesStatus picks a red status prefix from product
 * type, shelf state, stock and promotion flag and puts it in front of the title.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectedProductAdapter extends CustomBaseAdapter<MarketProduct> {
    /**
     * Keyed by wk_itemid, so products sharing an id occupy a single entry.
     */
    private Map<String, MarketProduct> selectedMap = new HashMap<String, MarketProduct>();
    private OnCheckBoxCLicker onCheckBoxCLicker;

    /**
     * Defaults to multi-select; setMutilCheck changes it.
     */
    private boolean isMutilCheck = true;

    public SelectedProductAdapter(Activity context) {
        super(context);
    }

    public SelectedProductAdapter(Fragment fragment) {
        super(fragment);
    }

    // 获取选中的数据
    public List<MarketProduct> getSelectedList() {
        // Returns a new list in the map's iteration order, not the adapter's row order; changing
        // the list does not change the selection.
        List<MarketProduct> list = new ArrayList<MarketProduct>();
        Iterator<MarketProduct> it = selectedMap.values().iterator();
        while (it.hasNext()) {
            MarketProduct product = it.next();
            list.add(product);
        }
        return list;
    }

    /**
     * Does not refresh the list, so checkboxes show the cleared state only after the next
     * notifyDataSetChanged.
     */
    public void cleanSeletedMap() {
        selectedMap.clear();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ProductSelectedClick productSelectedClick = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            productSelectedClick = new ProductSelectedClick();
            convertView = inflater.inflate(R.layout.adapter_selecte_product_item, null);
            viewHolder.box = (CheckBox) convertView.findViewById(R.id.artworkCheckBox);
            viewHolder.productImgRelay = convertView.findViewById(R.id.product_image_layout);
            viewHolder.goodsImgView = (ImageView) convertView.findViewById(R.id.goodsImgView);
            viewHolder.menuImgView = (ImageView) convertView.findViewById(R.id.menuImgView);
            viewHolder.productTypeTxtView = (TextView) convertView.findViewById(R.id.productTypeTxtView);
            viewHolder.productNameTxtView = (TextView) convertView.findViewById(R.id.productNameTxtView);
            viewHolder.salePriceTxtView = (TextView) convertView.findViewById(R.id.salePriceTxtView);
            viewHolder.commissionTxtView = (TextView) convertView.findViewById(R.id.commissionTxtView);
            viewHolder.inStockTxtView = (TextView) convertView.findViewById(R.id.inStockTxtView);
            viewHolder.salesNumTxtView = (TextView) convertView.findViewById(R.id.salesNumTxtView);
            viewHolder.userCollectionNumTxtView = (TextView) convertView.findViewById(R.id.userCollectionNumTxtView);
            viewHolder.saleStatusTxtView = (TextView) convertView.findViewById(R.id.saleStatusTxtView);
            viewHolder.commissionLinLay = convertView.findViewById(R.id.commissionLinLay);
            viewHolder.middleSpaceView = convertView.findViewById(R.id.middleSpaceView);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            // This flag is read for the listener only when a row is first inflated, so
            // setMutilCheck must be called before rows are created for clicks to follow it.
            if (isMutilCheck) {
                viewHolder.productImgRelay.setOnClickListener(productSelectedClick);
            }
            convertView.setTag(viewHolder);
            // The listener tag is stored even when no click listener is attached, so the cast on
            // recycled rows always finds it.
            convertView.setTag(viewHolder.productImgRelay.getId(), productSelectedClick);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            productSelectedClick = (ProductSelectedClick) convertView.getTag(viewHolder.productImgRelay.getId());
        }
        final MarketProduct goods = dataList.get(position);
        productSelectedClick.setPosition(position);

        // The box is not clickable so a tap cannot change it apart from the map; its checked state
        // is rebuilt from selectedMap on every bind.
        viewHolder.box.setClickable(false);
        if (isMutilCheck) {
            viewHolder.box.setVisibility(View.VISIBLE);
            viewHolder.box.setChecked(selectedMap.get(goods.getWk_itemid()) != null);
        } else {
            viewHolder.box.setVisibility(View.GONE);
        }

        // A progress bar is shown while the product reports a request in progress.
        if (goods.isRequesting()) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
        }

        // 自营商品
        if ("1".equals(goods.getProduct_type())) {
            // For product_type "1" the commission area is INVISIBLE rather than GONE, so the row
            // keeps its layout.
            viewHolder.commissionLinLay.setVisibility(View.INVISIBLE);
            viewHolder.middleSpaceView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.commissionLinLay.setVisibility(View.VISIBLE);
            viewHolder.middleSpaceView.setVisibility(View.VISIBLE);
        }

        // Stock == 0 为已售完
        // 切换销售状态
        switchSalesStatus(goods, viewHolder);
        viewHolder.productTypeTxtView.setText("1".equals(goods.getProduct_type()) ? "自营商品" : "代销商品");
        // An empty stock value is shown as "0".
        viewHolder.inStockTxtView.setText(Util.isEmpty(goods.getStock()) ? "0" : goods.getStock());
        viewHolder.salePriceTxtView.setText("￥" + goods.getFormatGoodsSalePrice());
        viewHolder.commissionTxtView.setText("￥" + goods.getFormatGoodsCommission());
        viewHolder.salesNumTxtView.setText(goods.getFormatGoodsSalesNum());
        viewHolder.userCollectionNumTxtView.setText(goods.getFormatGoodsCollection());

        ImageLoaderUtil.displayImage(context, goods.getIndex_image(), viewHolder.goodsImgView, getDisplayImageOptions());

        return convertView;
    }

    private void switchSalesStatus(MarketProduct goods, ViewHolder viewHolder) {
        String prifi = "";
        // Self-run products check only stock. Others check shelf state "2" first, then stock "0",
        // then promotion "0", so a product taken down with zero stock shows only 【已被厂家下架】.
        if ("1".equals(goods.getProduct_type())) {
            if ("0".equals(goods.getStock())) {
                viewHolder.saleStatusTxtView.setText("【已售完】");
                prifi = "<font color='red'>【已售完】</font>";
            } else {
                viewHolder.saleStatusTxtView.setText("");
            }
        } else {
            if ("2".equals(goods.getShop_shelves())) {
                viewHolder.saleStatusTxtView.setText("【已被厂家下架】");
                prifi = "<font color='red'>【已被厂家下架】</font>";
            } else if ("0".equals(goods.getStock())) {
                viewHolder.saleStatusTxtView.setText("【已售完】");
                prifi = "<font color='red'>【已售完】</font>";
            } else if ("0".equals(goods.getIs_wp_popularize())) {
                viewHolder.saleStatusTxtView.setText("【厂家停止推广】");
                prifi = "<font color='red'>【厂家停止推广】</font>";
            } else {
                viewHolder.saleStatusTxtView.setText("");

            }
        }

        // The prefix is HTML markup, and the title goes through Html.fromHtml with it, so markup
        // inside a title is interpreted too.
        String newProDetTit = prifi + (Util.isEmpty(goods.getTitle()) ? "" : goods.getTitle());
        viewHolder.productNameTxtView.setText(Html.fromHtml(newProDetTit));

    }

    public void setOnClickItem(OnCheckBoxCLicker onCheckBoxCLicker) {
        this.onCheckBoxCLicker = onCheckBoxCLicker;
    }

    class ProductSelectedClick implements View.OnClickListener {
        private int position;

        public void setPosition(int position) {
            this.position = position;

        }

        @Override
        public void onClick(View v) {
            // Toggles the entry, then refreshes all rows so checkboxes match, and reports the size
            // after the change.
            MarketProduct goods = dataList.get(position);
            if (selectedMap.containsKey(goods.getWk_itemid())) {
                selectedMap.remove(goods.getWk_itemid());
            } else {
                selectedMap.put(goods.getWk_itemid(), goods);
            }
            notifyDataSetChanged();
            if (onCheckBoxCLicker != null) {
                onCheckBoxCLicker.selectedCount(selectedMap.size());
            }
        }

    }

    class ViewHolder {
        CheckBox box;
        View productImgRelay;
        ImageView goodsImgView;
        View commissionLinLay;
        View middleSpaceView;

        ImageView menuImgView;
        TextView productTypeTxtView;

        TextView productNameTxtView;
        TextView salePriceTxtView;
        TextView commissionTxtView;

        TextView inStockTxtView;
        TextView salesNumTxtView;
        TextView userCollectionNumTxtView;

        TextView saleStatusTxtView;
        ProgressBar progressBar;
    }

    public interface OnCheckBoxCLicker {
        /**
         * Receives the number of selected products after each toggle.
         */
        void selectedCount(int count);
    }

    /***
     * 是否多选
     */
    public SelectedProductAdapter setMutilCheck(boolean isMutilCheck) {
        // Returns the adapter so the call can be chained after construction.
        this.isMutilCheck = isMutilCheck;
        return this;
    }

}

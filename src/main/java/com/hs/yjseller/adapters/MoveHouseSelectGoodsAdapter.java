/*
 * Lists items with an image, title, price and sales volume, and lets the user toggle each one in
 * or out of a selection. The selection lives in a map keyed by auction id, so it survives
 * scrolling and view recycling. Each inflated row gets one click listener, stored as a keyed tag
 * and re-pointed at the current position on every bind. A click toggles the map entry, redraws the
 * list so the check icon follows the map, and reports the new selection size to the registered
 * listener.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.ResponseTaobaoItemObject;
import com.hs.yjseller.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoveHouseSelectGoodsAdapter extends CustomBaseAdapter<ResponseTaobaoItemObject> {
    /**
     * Keyed by auction id, so two data rows with the same id share one selection slot.
     */
    private Map<String, ResponseTaobaoItemObject> selectedMap = new HashMap<String, ResponseTaobaoItemObject>();
    private OnCheckBoxCLicker onCheckBoxCLicker;

    public MoveHouseSelectGoodsAdapter(Activity context) {
        super(context);
    }

    public MoveHouseSelectGoodsAdapter(Fragment fragment) {
        super(fragment);
    }

    /**
     * Returns a fresh list, so changing it leaves the selection untouched; its order follows
     * HashMap iteration, not list order.
     */
    public List<ResponseTaobaoItemObject> getSelectedList() {
        List<ResponseTaobaoItemObject> list = new ArrayList<ResponseTaobaoItemObject>();
        for (ResponseTaobaoItemObject p : selectedMap.values())
            list.add(p);
        return list;
    }

    /**
     * Does not redraw or notify the count listener, so the caller must refresh any rows still
     * showing the check icon.
     */
    public void cleanSeletedMap() {
        selectedMap.clear();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        ProductSelectedClick productSelectedClick;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            productSelectedClick = new ProductSelectedClick();

            convertView = inflater.inflate(R.layout.adapter_move_house_goods_item, null);
            viewHolder.productLayout = convertView.findViewById(R.id.productLayout);
            viewHolder.goodsImgView = (ImageView) convertView.findViewById(R.id.goodsImgView);
            viewHolder.menuImgView = (ImageView) convertView.findViewById(R.id.menuImgView);
            viewHolder.productNameTxtView = (TextView) convertView.findViewById(R.id.productNameTxtView);
            viewHolder.inStockTxtView = (TextView) convertView.findViewById(R.id.inStockTxtView);
            viewHolder.salesNumTxtView = (TextView) convertView.findViewById(R.id.saleNumTxtView);
            viewHolder.productLayout.setOnClickListener(productSelectedClick);
            convertView.setTag(viewHolder);
            // The listener is stored under the layout's view id, a resource id as setTag(int,
            // Object) requires, so it can be recovered with the holder when the view is reused.
            convertView.setTag(viewHolder.productLayout.getId(), productSelectedClick);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            productSelectedClick = (ProductSelectedClick) convertView.getTag(viewHolder.productLayout.getId());
        }
        ResponseTaobaoItemObject object = dataList.get(position);
        // Re-pointing the shared listener makes a recycled row toggle the item it now shows rather
        // than the one it was inflated for.
        productSelectedClick.setPosition(position);
        viewHolder.productNameTxtView.setText(object.getTitle());
        viewHolder.inStockTxtView.setText(object.getPrice());
        viewHolder.salesNumTxtView.setText(object.getVolume() + "笔");
        // The icon is derived from map membership on each bind, which is why onClick only edits
        // the map and then redraws.
        viewHolder.menuImgView.setImageResource(selectedMap.get(object.getAuctionId()) != null ? R.drawable.xx_icon_2 : R.drawable.xx_icon_3);
        // The decode size comes from the image view's layout params, so the layout must give that
        // view fixed dimensions.
        ImageLoaderUtil.displayImage(context, object.getImg(), viewHolder.goodsImgView, getDisplayImageOptions(viewHolder.goodsImgView.getLayoutParams().width, viewHolder.goodsImgView.getLayoutParams().height));
        return convertView;

    }

    public void setOnClickItem(OnCheckBoxCLicker onCheckBoxCLicker) {
        this.onCheckBoxCLicker = onCheckBoxCLicker;
    }

    class ViewHolder {
        View productLayout;
        ImageView goodsImgView;
        TextView productNameTxtView;
        TextView inStockTxtView;
        TextView salesNumTxtView;
        ImageView menuImgView;
    }

    class ProductSelectedClick implements View.OnClickListener {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public void onClick(View v) {
            ResponseTaobaoItemObject object = dataList.get(position);
            // Toggle: an id already present is removed, otherwise the item is added; clicking the
            // same row twice leaves the count unchanged.
            if (selectedMap.containsKey(object.getAuctionId())) {
                selectedMap.remove(object.getAuctionId());
            } else {
                selectedMap.put(object.getAuctionId(), object);
            }
            notifyDataSetChanged();
            if (onCheckBoxCLicker != null) {
                onCheckBoxCLicker.selectedCount(selectedMap.size());
            }
        }
    }

    public interface OnCheckBoxCLicker {
        void selectedCount(int count);
    }
}

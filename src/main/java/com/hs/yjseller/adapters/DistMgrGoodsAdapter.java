/*
 * Lists MarketProduct items for distribution management, each with an image, a title, a price, a
 * commission-ratio line and three commission amounts, one per level. mType selects the row action:
 * 0 shows a text button that asks the host to edit a product, and 1 shows a checkbox image backed
 * by the mChecked array. setLayoutType and setList keep mChecked sized to the list, and setCheck
 * and getCheck write and read it. After each checkbox click, statusChange reports whether every
 * entry holds the same state. The context given to the constructor must implement
 * OnCheckboxClickListener for button clicks to work.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ProductSku;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DistMgrGoodsAdapter extends BaseAdapter<MarketProduct> {

    /**
     * Layout mode: 0 for edit buttons, 1 for checkboxes. Any other value also takes the checkbox
     * branch in setBtnResId, but keeps mChecked null.
     */
    private int mType = 0;
    /**
     * Check state per position, 1 for checked and 0 for unchecked, used as an index into
     * iCheckResId; it is null outside mode 1.
     */
    private int mChecked[] = null;

    /**
     * Indexed by a check value: 0 selects the unchecked icon and 1 the checked icon.
     */
    private final int[] iCheckResId = {R.drawable.uncheck_icon, R.drawable.checked_icon};

    public DistMgrGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public void setList(List<MarketProduct> list) {
        // In mode 1 the flags follow the new list. A missing or empty array is rebuilt at the new
        // size with every item unchecked. A shorter array is extended with Arrays.copyOf, which
        // keeps the existing flags and pads with 0: for 3 flags and 5 items, positions 3 and 4
        // start unchecked. A longer array is kept as it is.
        super.setList(list);
        if (mType == 1) {
            if (mChecked == null || mChecked.length == 0) {
                setLayoutType(mType);
            } else if (mChecked.length < getCount()) {
                mChecked = Arrays.copyOf(mChecked, getCount());
            }
        }
    }

    /**
     * Switching to mode 1 discards any earlier flags and creates one per current item, all
     * unchecked; any other mode drops the array.
     */
    public void setLayoutType(int type) {
        mType = type;
        if (mType == 1) {
            mChecked = new int[getCount()];
            setCheck(-1, false);
        } else {
            mChecked = null;
        }
    }

    public void setCheck(int iPos, boolean bValue) {
        if (mChecked != null) {
            int value = bValue ? 1 : 0;
            // Position -1 sets every position from 0 to getCount()-1 to the same value; any other
            // position must lie within mChecked. With mChecked null, the call does nothing.
            if (iPos == -1) {
                for (int i = 0; i < getCount(); ++i) {
                    mChecked[i] = value;
                }
            } else {
                mChecked[iPos] = value;
            }
        }
    }

    /**
     * Out-of-range positions and a null array read as 0, so the result is always a valid index
     * into iCheckResId.
     */
    private int getCheck(int iPos) {
        int ret = 0;
        if (mChecked != null) {
            if (iPos >= 0 && iPos < mChecked.length) {
                ret = mChecked[iPos];
            }
        }
        return ret;
    }

    /**
     * Compares each flag with the next one and returns false at the first difference. A true
     * result means every flag matches, which holds both when all are checked and when all are
     * unchecked: [1,1,1] and [0,0,0] give true, while [1,0,1] gives false. A null array, or one
     * with fewer than two entries, also gives true.
     */
    private boolean getCheckboxAllStatus() {
        boolean ret = true;
        if (mChecked != null) {
            for (int i = 0; i < mChecked.length - 1; ++i) {
                if (mChecked[i] != mChecked[i + 1]) {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Returns the checked positions in ascending order. It reads mChecked directly, so it needs
     * checkbox mode, where the array exists.
     */
    public ArrayList<Integer> getCheckedItems() {
        ArrayList<Integer> checkedList = new ArrayList<Integer>();
        for (int i = 0; i < mChecked.length; ++i) {
            if (mChecked[i] == 1) {
                checkedList.add(i);
            }
        }
        return checkedList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_dist_mgr_list_item, null);

            holder = new ViewHolder();
            holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.tv_goods_pay = (TextView) convertView.findViewById(R.id.tv_goods_pay);
            holder.tv_goods_btn = (TextView) convertView.findViewById(R.id.tv_goods_btn);
            holder.iv_goods_btn = (ImageView) convertView.findViewById(R.id.iv_goods_btn);
            holder.tv_item_lv1_pay = (TextView) convertView.findViewById(R.id.tv_item_lv1_pay);
            holder.tv_item_lv2_pay = (TextView) convertView.findViewById(R.id.tv_item_lv2_pay);
            holder.tv_item_lv3_pay = (TextView) convertView.findViewById(R.id.tv_item_lv3_pay);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        MarketProduct mp = (MarketProduct) getItem(position);

        setGoods(mp, holder);
        setBtnResId(position, holder);

        return convertView;
    }

    private void setGoods(MarketProduct mp, ViewHolder holder) {

        setIcon(mp, holder);

        setGoodsInfo(mp, holder);
    }

    private void setIcon(MarketProduct mp, ViewHolder holder) {
        if (mp.getIndex_image() != null) {
            holder.iv_goods.setTag(mp.getIndex_image());
            ImageLoader.getInstance().displayImage(mp.getIndex_image(), holder.iv_goods,
                    getBaseDisplayImageOptions().build(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            String url = (String) view.getTag();
                            if (url != null) {
                                if (url.equals(imageUri)) {
                                    ((ImageView) view).setImageBitmap(loadedImage);
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }
    }

    private void setGoodsInfo(MarketProduct mp, ViewHolder holder) {
        holder.tv_goods_name.setText(mp.getTitle());

        String salePrice = null;

        // One SKU shows the product's own sale price. Otherwise the highest non-empty SKU price is
        // shown, starting from 0, so "8" and "15.5" give "15.5" and no SKUs give "0.0". This same
        // string feeds the three commission amounts below.
        if (mp.getSku().size() == 1) {
            salePrice = mp.getSale_price();
        } else {
            List<ProductSku> lst = mp.getSku();
            float fMax = 0.0f;
            float fPrice;

            for (ProductSku gsi : lst) {
                String price = gsi.getSale_price();
                if (!Util.isEmpty(price)) {
                    fPrice = Float.parseFloat(price);
                    if (fPrice > fMax) {
                        fMax = fPrice;
                    }
                }
            }

            salePrice = String.valueOf(fMax);
        }

        holder.tv_goods_price.setText(String.format(Locale.getDefault(),
                context.getResources().getString(R.string.adapter_dist_mgr_price), salePrice));

        // Shows the raw commission-ratio string inside the adapter_dist_mgr format.
        holder.tv_goods_pay.setText(String.format(Locale.getDefault(),
                context.getResources().getString(R.string.adapter_dist_mgr), mp.getWp_commission_ratio()));

        holder.tv_item_lv1_pay.setText(getCommissionPrice(mp, 1, salePrice));

        holder.tv_item_lv2_pay.setText(getCommissionPrice(mp, 2, salePrice));

        holder.tv_item_lv3_pay.setText(getCommissionPrice(mp, 3, salePrice));
    }

    /**
     * Builds a coloured label-and-amount line for commission level lv. The amount is the goods
     * price times the product's commission ratio times the shop's ratio for that level, divided by
     * 100 and shown with two decimals. For example, price "100.0", ratio "10" and level ratio 0.3
     * give 100 × 10 × 0.3 / 100 = 3.00. A lv outside 1 to 3 leaves an empty label and an amount of
     * 0.00.
     */
    private Spanned getCommissionPrice(MarketProduct mp, int lv, String goodsPrice) {
        String info = "";

        // Both strings are parsed here, so a non-numeric price or ratio throws
        // NumberFormatException, and a null one throws NullPointerException.
        float fGoodsPrice = Float.parseFloat(goodsPrice);
        float fComRatio = Float.parseFloat(mp.getWp_commission_ratio());
        float fComPrice = 0.0f;

        // The level ratios come from the shop held by the application instance, which is read on
        // every call.
        Shop shop = VkerApplication.getInstance().getShop();


        switch (lv) {
            case 1:
                info = context.getResources().getString(R.string.adapter_dist_mgr_lv1);
                fComPrice = fGoodsPrice * fComRatio * shop.getLv1CommissionRadio();
                break;
            case 2:
                info = context.getResources().getString(R.string.adapter_dist_mgr_lv2);
                fComPrice = fGoodsPrice * fComRatio * shop.getLv2CommissionRadio();
                break;
            case 3:
                info = context.getResources().getString(R.string.adapter_dist_mgr_lv3);
                fComPrice = fGoodsPrice * fComRatio * shop.getLv3CommissionRadio();
                break;
        }

        // Joins the grey label and the red amount as HTML and parses them into a Spanned for the
        // TextView.
        return Html.fromHtml("<font color='#999999'>" + info
                + "</font><font color='#ff534c'>"
                + "￥"
                + String.format(Locale.getDefault(), "%2.2f", (fComPrice/100)) + "</font>");
    }

    private void setBtnResId(int position, ViewHolder holder) {

        // Mode 0 shows the edit text button and hides the checkbox image; any other mode does the
        // reverse. Both views get their visibility on every bind because rows are recycled.
        if (mType == 0) {
            holder.tv_goods_btn.setVisibility(View.VISIBLE);
            holder.iv_goods_btn.setVisibility(View.GONE);
            holder.tv_goods_btn.setTag(position);
            holder.tv_goods_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the tag at click time so the current binding is
                    // used; the host context must implement OnCheckboxClickListener.
                    int iPos = (Integer) v.getTag();
                    ((OnCheckboxClickListener) context).editGoods(iPos);
                    DistMgrGoodsAdapter.this.notifyDataSetChanged();
                }
            });
        } else {
            holder.tv_goods_btn.setVisibility(View.GONE);
            holder.iv_goods_btn.setVisibility(View.VISIBLE);
            // The icon reflects the stored flag, so a recycled row shows this position's own
            // state.
            holder.iv_goods_btn.setImageResource(iCheckResId[getCheck(position)]);
            holder.iv_goods_btn.setTag(position);
            holder.iv_goods_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int iPos = (Integer) v.getTag();
                    // Toggles the flag, repaints only the clicked image rather than the whole
                    // list, and then reports the new all-same state to the host.
                    setCheck(iPos, getCheck(iPos) == 1 ? false : true);

                    ((ImageView) v).setImageResource(iCheckResId[getCheck(iPos)]);

                    notifyCheckboxStatusChange();
                }
            });
        }
    }

    /**
     * Passes the result of getCheckboxAllStatus to the host context, which must implement
     * OnCheckboxClickListener.
     */
    private void notifyCheckboxStatusChange() {
        ((OnCheckboxClickListener) context).statusChange(getCheckboxAllStatus());
    }

    /**
     * Implemented by the hosting context: editGoods receives a row position in mode 0, and
     * statusChange receives the all-same result after each checkbox toggle.
     */
    public interface OnCheckboxClickListener {
        void editGoods(int position);

        void statusChange(boolean isAllChecked);
    }

    public class ViewHolder {
        public ImageView iv_goods = null;
        public TextView tv_goods_name = null;
        public TextView tv_goods_price = null;
        public TextView tv_goods_pay = null;
        public TextView tv_goods_btn = null;
        public ImageView iv_goods_btn = null;
        public TextView tv_item_lv1_pay = null;
        public TextView tv_item_lv2_pay = null;
        public TextView tv_item_lv3_pay = null;
    }

}

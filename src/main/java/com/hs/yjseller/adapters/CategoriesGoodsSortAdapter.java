/*
 * Shows market products in a drag-sortable list and reorders the backing list when an item is
 * dropped. getView fills a cached row with the title, a self-run or resale label, the price and
 * commission, sales and favourite counts, and a picture. drop moves the element and raises the
 * isEdit flag, which callers can read to tell that the order changed.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.view.MoneyTextView;
import com.hs.yjseller.view.dragsortlistview.DragSortListView;

public class CategoriesGoodsSortAdapter extends CustomBaseAdapter<MarketProduct> implements DragSortListView.DropListener{

    /**
     * Set to true by drop after a real move; nothing in this class sets it back to false.
     */
    private boolean isEdit;

    public CategoriesGoodsSortAdapter(Activity context) {
        super(context);
    }

    public boolean isEdit(){
        return isEdit;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout is inflated and its views are looked up once; reused rows get their
        // ViewHolder back from the tag.
        ViewHolder viewHolder = null;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_category_goods_sort_item,null);

            viewHolder.nameTxtView = (TextView)convertView.findViewById(R.id.nameTxtView);
            viewHolder.goodsTypeLabelTxtView = (TextView)convertView.findViewById(R.id.goodsTypeLabelTxtView);
            viewHolder.productImgView = (ImageView) convertView.findViewById(R.id.productImgView);
            viewHolder.contentTxtView = (TextView)convertView.findViewById(R.id.contentTxtView);
            viewHolder.commsionTxtView = (MoneyTextView)convertView.findViewById(R.id.commsionTxtView);
            viewHolder.salePriceTxtView = (MoneyTextView) convertView.findViewById(R.id.salePriceTxtView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        MarketProduct marketProduct = dataList.get(position);
        viewHolder.nameTxtView.setText(marketProduct.getTitle());
        // The label reads "自营商品" (self-run goods) when isSelfGoods() is true and "代销商品" (resale
        // goods) otherwise.
        if(marketProduct.isSelfGoods()){
            viewHolder.goodsTypeLabelTxtView.setText("自营商品");
        }else{
            viewHolder.goodsTypeLabelTxtView.setText("代销商品");
        }
        viewHolder.salePriceTxtView.setShowMoney(marketProduct.getSale_price());
        viewHolder.commsionTxtView.setShowMoney(marketProduct.getCommission());
        // Builds one line of text such as "销量：12 收藏：3", giving the sales count and then the
        // favourite count.
        viewHolder.contentTxtView.setText("销量："+marketProduct.getSales_num()+" 收藏："+marketProduct.getUser_collection_num());
        ImageLoaderUtil.displayImage(context, marketProduct.getIndex_image(), viewHolder.productImgView, getDisplayImageOptions());
        return convertView;
    }

    /**
     * Moves the item by removing it and reinserting it at the target index. For example, [A,B,C,D]
     * with from 0 and to 2 becomes [B,C,D] and then [B,C,A,D]. A drop onto its own place changes
     * nothing and leaves isEdit as it was.
     */
    @Override
    public void drop(int from, int to) {
        if (from != to) {
            MarketProduct obj = dataList.get(from);
            getDataList().remove(from);
            getDataList().add(to, obj);
            notifyDataSetChanged();
            isEdit = true;
        }
    }

    class ViewHolder{
        TextView nameTxtView;
        TextView goodsTypeLabelTxtView;
        ImageView productImgView;
        TextView contentTxtView;
        MoneyTextView commsionTxtView;
        MoneyTextView salePriceTxtView;
    }
}

/*
 * Binds MarketProduct rows in a shop goods list and lets each row toggle the product's shelf state
 * through a network request. getView reuses a row's holder and two listener objects stored as tags
 * on the row, and repoints them at the current product on each bind. switchShelvesState draws the
 * toggle from approve_status, and switchRequestState swaps the toggle for a progress bar while the
 * product's requesting flag is set. ShelvesClick picks one of three requests from the storage and
 * approve status; its callbacks write the new status onto the product and redraw the row only if
 * the row still shows that product. Tapping elsewhere on the row opens the product detail screen.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.ProductDetailActivity;
import com.hs.yjseller.market.receiver.GoodsReceiverUtil;
import com.hs.yjseller.utils.GoodsTipUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.StatisticsUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

import java.util.List;

public class BusinessShopGoodsAdapter extends CustomBaseAdapter<MarketProduct> {
    /**
     * Loaded once in init and shared by every row, so binding a row never reloads a drawable.
     */
    private Drawable noShelvesDrawable;
    private Drawable shelvesDrawable;

    public BusinessShopGoodsAdapter(Activity context) {
        super(context);
        init();
    }

    public BusinessShopGoodsAdapter(Fragment fragment) {
        super(fragment);
        init();
    }

    /**
     * Needs the context set by the superclass constructor, which is why both constructors call it
     * after super.
     */
    private void init() {
        shelvesDrawable = context.getResources().getDrawable(
                R.drawable.fllb_icon_big);
        noShelvesDrawable = context.getResources().getDrawable(
                R.drawable.fllb_icon1_big);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ShelvesClick shelvesClick = null;
        ProductDetailClick productDetailClick = null;
        // A new row creates its holder and one listener of each kind; these objects stay with the
        // row for as long as the list recycles it.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            shelvesClick = new ShelvesClick();
            productDetailClick = new ProductDetailClick();
            convertView = inflater.inflate(R.layout.adapter_business_shop_goods_item, null);
            viewHolder.productImgView = (ImageView) convertView
                    .findViewById(R.id.productImgView);
            viewHolder.productNameTxtView = (TextView) convertView
                    .findViewById(R.id.productNameTxtView);
            viewHolder.salePriceTxtView = (TextView) convertView
                    .findViewById(R.id.salePriceTxtView);
            viewHolder.commissionTxtView = (TextView) convertView
                    .findViewById(R.id.commissionTxtView);
            viewHolder.salesNumTxtView = (TextView) convertView
                    .findViewById(R.id.salesNumTxtView);
            viewHolder.userCollectionNumTxtView = (TextView) convertView
                    .findViewById(R.id.userCollectionNumTxtView);
            viewHolder.shelvesTxtView = (TextView) convertView
                    .findViewById(R.id.shelvesTxtView);
            viewHolder.commissionLinLay = convertView.findViewById(R.id.commissionLinLay);
            viewHolder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.progressBar);
            // The detail listener sits on the whole row, so a tap anywhere outside the toggle
            // opens the product.
            convertView.setOnClickListener(productDetailClick);
            convertView.setTag(viewHolder);
            // Keyed tags let the row carry both listeners next to the holder. Android requires
            // each key to be a resource id, which these view ids are; the product image id only
            // serves as a key here.
            convertView.setTag(viewHolder.shelvesTxtView.getId(), shelvesClick);
            convertView.setTag(viewHolder.productImgView.getId(), productDetailClick);
        }
        else {
            // A recycled row returns the same holder and listeners, which the lines below repoint
            // at the new position's product.
            viewHolder = (ViewHolder) convertView.getTag();
            shelvesClick = (ShelvesClick) convertView.getTag(viewHolder.shelvesTxtView.getId());
            productDetailClick = (ProductDetailClick) convertView.getTag(viewHolder.productImgView.getId());
        }
        MarketProduct prosperProduct = dataList.get(position);
        // The detail listener stores only the index and reads dataList when tapped.
        productDetailClick.setPosition(position);
        // Both states are reset on every bind, so a recycled row never keeps the toggle label or
        // progress bar of the product it showed before.
        switchShelvesState(prosperProduct, viewHolder, shelvesClick);
        switchRequestState(prosperProduct, viewHolder);
        // A null or empty title becomes "", so the previous product's name is not left in a
        // recycled row.
        viewHolder.productNameTxtView.setText(Util.isEmpty(prosperProduct.getTitle()) ? "" : prosperProduct.getTitle());
        viewHolder.salePriceTxtView.setText("￥"+prosperProduct.getGoodsSalePrice());
        viewHolder.commissionTxtView.setText("￥"+ prosperProduct.getGoodsCommission());
        viewHolder.salesNumTxtView.setText(prosperProduct.getFormatGoodsSalesNum());
        viewHolder.userCollectionNumTxtView.setText(prosperProduct.getFormatGoodsCollection());
        // The image options are sized from the image view's layout width and height.
        ImageLoaderUtil.displayImage(context, prosperProduct.getPic_url(),
                viewHolder.productImgView, getDisplayImageOptions(viewHolder.productImgView.getLayoutParams().width, viewHolder.productImgView.getLayoutParams().height));
        return convertView;
    }

    /**
     * Approve status "1" shows the black label with shelvesDrawable; any other value, null
     * included, shows the red label with noShelvesDrawable. The listener is then pointed at this
     * product and holder, so callbacks that have not yet returned compare against the newest
     * product.
     */
    private void switchShelvesState(MarketProduct prosperProduct, ViewHolder viewHolder, ShelvesClick shelvesClick) {
        if ("1".equals(prosperProduct.getApprove_status())) {
            viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, shelvesDrawable, null, null);
            viewHolder.shelvesTxtView.setText("下架");
            viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
        }
        else {
            viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, noShelvesDrawable, null, null);
            viewHolder.shelvesTxtView.setText("上架");
            viewHolder.shelvesTxtView.setTextColor(context.getResources().getColor(R.color.red2));
        }
        shelvesClick.setViewHolder(viewHolder);
        shelvesClick.setProsperProduct(prosperProduct);
        viewHolder.shelvesTxtView.setOnClickListener(shelvesClick);
    }

    /**
     * The requesting flag lives on the product, not the row, so a product that scrolls back into
     * view while its request is pending still shows the progress bar. The toggle becomes INVISIBLE
     * rather than GONE, so it keeps its space in the layout.
     */
    private void switchRequestState(MarketProduct prosperProduct, ViewHolder viewHolder) {
        if (prosperProduct.isRequesting()) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.shelvesTxtView.setVisibility(View.INVISIBLE);
        }
        else {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.shelvesTxtView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById; commissionLinLay is
     * looked up but never read in this adapter.
     */
    class ViewHolder {
        ImageView productImgView;
        TextView productNameTxtView;
        TextView salePriceTxtView;
        TextView commissionTxtView;
        TextView salesNumTxtView;
        TextView userCollectionNumTxtView;
        TextView shelvesTxtView;
        ProgressBar progressBar;
        View commissionLinLay;
    }

    /**
     * One instance per row, repointed on every bind; its two fields always describe the product
     * the row currently shows.
     */
    class ShelvesClick implements View.OnClickListener {
        private MarketProduct prosperProduct;
        private ViewHolder viewHolder;

        @Override
        public void onClick(View v) {
            // A tap while the product's request is pending does nothing, so one product never has
            // two requests at once.
            if (!prosperProduct.isRequesting()) {
                prosperProduct.setRequesting(true);
                switchRequestState(prosperProduct, viewHolder);
                // Stored but not approved: the first branch only puts the existing item back on
                // the shelf using its wk_itemid.
                if ("1".equals(prosperProduct.getStorage_status()) && "0".equals(prosperProduct.getApprove_status())) {
                    GoodsRestUsage.upShelves(context, prosperProduct.getWk_itemid(), "normal", "1",
                            new GsonHttpResponseHandler<MarketProduct>(prosperProduct, MarketProduct.class) {
                                @Override
                                public void onSuccess(Object targetObj, Object result) {
                                    // targetObj is cast back to the product this request was made
                                    // for. It is used in place of the listener's field because the
                                    // row may have been rebound to another product before the
                                    // response arrives.
                                    MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                                    MarketProduct resultMarketProduct = (MarketProduct) result;
                                    targetMarketProduct.setBuy_url(resultMarketProduct.getBuy_url());
                                    targetMarketProduct.setApprove_status("1");
                                    targetMarketProduct.setRequesting(false);
                                    // Views are redrawn only when this row still shows the same
                                    // product instance; otherwise the product's new state shows
                                    // the next time getView binds it.
                                    if (ShelvesClick.this.prosperProduct == targetMarketProduct) {
                                        switchRequestState(targetMarketProduct, viewHolder);
                                        switchShelvesState(targetMarketProduct, viewHolder, ShelvesClick.this);
                                    }
                                    // Raises the shelf goods count and broadcasts the new storage
                                    // and approve status, id, item id and buy url so other screens
                                    // can update the same product.
                                    GoodsTipUtil.shelvesAddGoodsCount();
                                    GoodsReceiverUtil.sendDownUpShelvesReceiver(context, targetMarketProduct.getId(), targetMarketProduct.getWk_itemid(),
                                            targetMarketProduct.getStorage_status(),
                                            targetMarketProduct.getApprove_status(), targetMarketProduct.getBuy_url());
                                    StatisticsUtil.wpGoodsShelves(context, targetMarketProduct);
                                    ToastUtil.showCenterForBusiness(context, "上架成功");
                                }

                                @Override
                                public void onFailure(Object targetObj, String code, String errorMsg) {
                                    MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                                    targetMarketProduct.setRequesting(false);
                                    if (ShelvesClick.this.prosperProduct == targetMarketProduct) {
                                        switchRequestState(targetMarketProduct, viewHolder);
                                    }
                                    ToastUtil.showCenterForServer(context, new MSG(false, false, false, errorMsg, code));
                                }
                            });
                }
                else if ("1".equals(prosperProduct.getStorage_status()) && "1".equals(prosperProduct.getApprove_status())) {
                    // Stored and approved: the item is taken off the shelf. The response is parsed
                    // as a list of strings, and the success callback does not read it.
                    GoodsRestUsage.downShelves(prosperProduct.getWk_itemid(), context, new GsonHttpResponseHandler<String>(prosperProduct,
                            new TypeToken<List<String>>() {}.getType()) {
                        @Override
                        public void onSuccess(Object targetObj, Object result) {
                            // Only approve_status changes, to "0"; storage_status stays "1", so
                            // the next tap goes through the put-back branch instead of storing
                            // again.
                            MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                            targetMarketProduct.setApprove_status("0");
                            targetMarketProduct.setRequesting(false);
                            if (ShelvesClick.this.prosperProduct == targetMarketProduct) {
                                switchRequestState(targetMarketProduct, viewHolder);
                                switchShelvesState(targetMarketProduct, viewHolder, ShelvesClick.this);
                            }
                            // Lowers the shelf goods count, the mirror of the increments in the
                            // other two success paths.
                            GoodsTipUtil.shelvesSubGoodsCount();
                            GoodsReceiverUtil.sendDownUpShelvesReceiver(context, targetMarketProduct.getId(), targetMarketProduct.getWk_itemid(),
                                    targetMarketProduct.getStorage_status(),
                                    targetMarketProduct.getApprove_status(), targetMarketProduct.getBuy_url());
                            ToastUtil.showCenterForBusiness(context, "下架成功");
                        }
                        @Override
                        public void onFailure(Object targetObj, String code, String errorMsg) {
                            MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                            targetMarketProduct.setRequesting(false);
                            if (ShelvesClick.this.prosperProduct == targetMarketProduct) {
                                switchRequestState(targetMarketProduct, viewHolder);
                            }
                            ToastUtil.showCenterForServer(context, new MSG(false, false, false, errorMsg, code));
                        }
                    });
                }
                else {
                    // Every other case, such as storage status not "1", stores the product by its
                    // id and aid. A successful store also puts it on the shelf in the same
                    // request.
                    FoundRestUsage.wpStorage(context, prosperProduct.getId(), "1", prosperProduct.getAid(), "normal", "1",
                            new GsonHttpResponseHandler<MarketProduct>(prosperProduct, MarketProduct.class) {
                                @Override
                                public void onSuccess(Object targetObj, Object result) {
                                    MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                                    MarketProduct resultMarketProduct = (MarketProduct) result;
                                    // The new item id comes from the result's goods_id, and later
                                    // put-back and take-down calls use it.
                                    targetMarketProduct.setWk_itemid(resultMarketProduct.getGoods_id());
                                    targetMarketProduct.setBuy_url(resultMarketProduct.getBuy_url());
                                    targetMarketProduct.setStorage_status("1");
                                    targetMarketProduct.setApprove_status("1");
                                    targetMarketProduct.setRequesting(false);
                                    if (ShelvesClick.this.prosperProduct == targetMarketProduct) {
                                        switchRequestState(targetMarketProduct, viewHolder);
                                        switchShelvesState(targetMarketProduct, viewHolder, ShelvesClick.this);
                                    }
                                    GoodsTipUtil.shelvesAddGoodsCount();
                                    // Storing adds to both the shelf and the warehouse goods
                                    // counts, unlike the put-back branch, which only adds to the
                                    // shelf.
                                    GoodsTipUtil.wareHoseAddGoodsCount();
                                    GoodsReceiverUtil.sendDownUpShelvesReceiver(context, targetMarketProduct.getId(), targetMarketProduct.getWk_itemid(),
                                            targetMarketProduct.getStorage_status(),
                                            targetMarketProduct.getApprove_status(), targetMarketProduct.getBuy_url());
                                    StatisticsUtil.wpGoodsShelves(context, targetMarketProduct);

                                    ToastUtil.showCenterForBusiness(context, "上架成功");
                                }

                                @Override
                                public void onFailure(Object targetObj, String code, String errorMsg) {
                                    // Same handling as the other failures: only the flag and the
                                    // progress bar are reset.
                                    MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                                    targetMarketProduct.setRequesting(false);
                                    if (ShelvesClick.this.prosperProduct == targetMarketProduct) {
                                        switchRequestState(targetMarketProduct, viewHolder);
                                    }
                                    ToastUtil.showCenterForServer(context, new MSG(false, false, false, errorMsg, code));
                                }
                            });
                }
            }
        }
        public void setProsperProduct(MarketProduct prosperProduct) {
            this.prosperProduct = prosperProduct;
        }
        public void setViewHolder(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }
    }

    /**
     * One instance per row, holding the last bound position rather than the product.
     */
    class ProductDetailClick implements View.OnClickListener {
        private int position;
        @Override
        public void onClick(View v) {
            // The product is looked up at tap time, so it is whatever dataList holds at that index
            // then.
            MarketProduct marketProduct = dataList.get(position);
            IStatistics.getInstance(context).page_goods_detail(marketProduct.getWp_goods_id(), "wpshop");
            // When the adapter holds a fragment, the detail screen is started from it with request
            // code 101 and the position; otherwise it is started from the activity context.
            if (fragment != null) {
                ProductDetailActivity.startActivityDistributionForResult(
                        fragment, 101, marketProduct, position);
            }
            else {
                ProductDetailActivity.startActivityDistributionForResult(
                        context, 101, marketProduct, position);
            }
        }
        public void setPosition(int position) {
            this.position = position;
        }
    }
}

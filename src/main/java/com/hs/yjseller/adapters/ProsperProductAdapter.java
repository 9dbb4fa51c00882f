/*
 * Backs a list whose first row is a four-column grid of categories and whose other rows are market
 * products, each with a button that puts the product on the shelves or takes it off. Row 0 is a
 * MarketProduct that only carries the category list: refreshCategoryList swaps it, and
 * clearMarketProduct keeps it while dropping the products. getView builds each product row once,
 * storing a ViewHolder and two click listeners on the row as tags, and rebinds them when the row
 * is reused. A shelves click marks the product as requesting and calls one of three REST
 * operations. The callback then updates the product, redraws the row if it still shows that
 * product, and broadcasts the change.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.CategoryProductFragment;
import com.hs.yjseller.market.ProductDetailActivity;
import com.hs.yjseller.market.SearchResultActivity;
import com.hs.yjseller.market.receiver.GoodsReceiverUtil;
import com.hs.yjseller.utils.GoodsTipUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.StatisticsUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.GridViewNoScroll;

import java.util.ArrayList;
import java.util.List;

public class ProsperProductAdapter extends CustomBaseAdapter<MarketProduct> {

    /**
     * Top icon on the shelves button for approved products (approve_status "1"); noShelvesDrawable
     * is used otherwise. Both are loaded once in init and shared by every row.
     */
    private Drawable shelvesDrawable;

    private Drawable noShelvesDrawable;
    
    public ProsperProductAdapter(Activity context) {
        super(context);
        init();
    }

    public ProsperProductAdapter(Fragment fragment) {
        super(fragment);
        init();
    }

    /**
     * Called from both constructors, so the header row exists before any products are added.
     */
    private void init() {
        shelvesDrawable = context.getResources().getDrawable(R.drawable.fllb_icon_big);
        noShelvesDrawable = context.getResources().getDrawable(R.drawable.fllb_icon1_big);
        refreshCategoryList(null);
    }

    /**
     * Wraps the categories in a MarketProduct and makes it row 0. A null list becomes an empty
     * one, so the grid adapter never gets null. Whatever sits at index 0 is removed first, so a
     * second call replaces the header instead of stacking two; this assumes index 0 holds the
     * header.
     */
    public void refreshCategoryList(List<Category> categoryList) {
        MarketProduct prosperProduct = new MarketProduct(categoryList == null ? new ArrayList<Category>() : categoryList);
        if (dataList.size() > 0) {
            dataList.remove(0);
        }
        dataList.add(0, prosperProduct);
        notifyDataSetChanged();
    }

    /**
     * Appends products after the header in the caller's order; duplicates are not filtered.
     */
    public void addMarketProductAll(List<MarketProduct> prosperProductAll) {
        dataList.addAll(prosperProductAll);
        notifyDataSetChanged();
    }

    /**
     * Drops every product but keeps the header at index 0. On an empty list nothing happens and no
     * refresh is sent.
     */
    public void clearMarketProduct() {
        if (dataList.size() > 0) {
            MarketProduct product = dataList.remove(0);
            dataList.clear();
            dataList.add(0, product);
            notifyDataSetChanged();
        }
    }

    /**
     * Type 0 is the category grid header and type 1 is a product row, so the list never hands a
     * grid to a product row or the reverse.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On first creation the holder and both listeners are made and attached to the row. On
        // reuse they are read back from the row's tags, so each product row keeps one ShelvesClick
        // and one ProductDetailClick for as long as the view lives.
        ViewHolder holder = null;
        ShelvesClick shelvesClick = null;
        ProductDetailClick productDetailClick = null;
        if (convertView == null) {
            holder = new ViewHolder();
            shelvesClick = new ShelvesClick();
            productDetailClick = new ProductDetailClick();
            switch (getItemViewType(position)) {
                case 0:
                    // The header grid gets no tag, so on reuse getTag returns null and holder
                    // stays null; the position-0 branch below never touches the holder.
                    convertView = new GridViewNoScroll(context);

                    GridViewNoScroll gridViewNoScroll = ((GridViewNoScroll) convertView);
                    gridViewNoScroll.setNumColumns(4);
                    gridViewNoScroll.setPadding(10, 50, 10, 10);
                    gridViewNoScroll.setVerticalSpacing(50);
                    gridViewNoScroll.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    gridViewNoScroll.setCacheColorHint(Color.TRANSPARENT);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.adapter_market_product_item, null);

                    holder.productImgView = ((ImageView) convertView.findViewById(R.id.productImgView));
                    holder.hotProductLabelTxtView = ((TextView) convertView.findViewById(R.id.hotProductLabelTxtView));
                    holder.productNameTxtView = ((TextView) convertView.findViewById(R.id.productNameTxtView));
                    holder.salePriceTxtView = ((TextView) convertView.findViewById(R.id.salePriceTxtView));
                    holder.commissionTxtView = ((TextView) convertView.findViewById(R.id.commissionTxtView));
                    holder.salesNumTxtView = ((TextView) convertView.findViewById(R.id.salesNumTxtView));
                    holder.userCollectionNumTxtView = ((TextView) convertView.findViewById(R.id.userCollectionNumTxtView));
                    holder.shelvesTxtView = ((TextView) convertView.findViewById(R.id.shelvesTxtView));
                    holder.commissionLinLay = convertView.findViewById(R.id.commissionLinLay);
                    holder.shelvesReLay = convertView.findViewById(R.id.shelvesReLay);

                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);

                    // The whole row opens the product detail. The same listener is also kept under
                    // the image view's id so it can be found again on reuse.
                    convertView.setOnClickListener(productDetailClick);

                    convertView.setTag(holder);
                    // Listeners are stored as keyed tags, using the two views' resource ids as
                    // keys; the plain tag holds the holder.
                    convertView.setTag(holder.shelvesTxtView.getId(), shelvesClick);
                    convertView.setTag(holder.productImgView.getId(), productDetailClick);
                    break;
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
            if (holder != null) {
                // These casts rely on the keyed tags set at creation, which only product rows
                // have.
                shelvesClick = (ShelvesClick) convertView.getTag(holder.shelvesTxtView.getId());
                productDetailClick = (ProductDetailClick) convertView.getTag(holder.productImgView.getId());
            }
        }

        MarketProduct prosperProduct = dataList.get(position);
        if (position == 0) {
            GridViewNoScroll gridViewNoScroll = ((GridViewNoScroll) convertView);
            // A new CategoryAdatper is set on every bind, so a list passed to refreshCategoryList
            // shows up when the header is next drawn.
            gridViewNoScroll.setAdapter(new CategoryAdatper(context, prosperProduct.getCategorieList()));
            gridViewNoScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CategoryAdatper categoryAdatper = (CategoryAdatper) parent.getAdapter();
                    // Here position is the grid cell, not the list row; it picks the category to
                    // search for.
                    SearchResultActivity.startActivity(context, categoryAdatper.getItem(position));
                }
            });
        } else {
            // Only the first product, at list position 1, shows the hot label. Every other row
            // hides it, so a recycled row does not keep it.
            if (position == 1) {
                holder.hotProductLabelTxtView.setVisibility(View.VISIBLE);
            } else {
                holder.hotProductLabelTxtView.setVisibility(View.GONE);
            }


            // product_type "1" hides the commission block; any other value, null included, shows
            // it.
            if ("1".equals(prosperProduct.getProduct_type())) {
                holder.commissionLinLay.setVisibility(View.GONE);
            } else {
                holder.commissionLinLay.setVisibility(View.VISIBLE);
            }

            // The reused listeners are rebound to this row's position and product. A callback from
            // an earlier request compares against this binding to decide whether to redraw.
            productDetailClick.setPosition(position);
            switchShelvesState(prosperProduct, holder, shelvesClick);
            switchRequestState(prosperProduct, holder);

            holder.productNameTxtView.setText(Util.isEmpty(prosperProduct.getTitle()) ? "" : prosperProduct.getTitle());
            holder.salePriceTxtView.setText("￥" + prosperProduct.getGoodsSalePrice());
            holder.commissionTxtView.setText("￥" + prosperProduct.getGoodsCommission());
            holder.salesNumTxtView.setText(prosperProduct.getFormatGoodsSalesNum());
            holder.userCollectionNumTxtView.setText(prosperProduct.getFormatGoodsCollection());

            // The image view's layout width and height size the request made through
            // getDisplayImageOptions.
            ImageLoaderUtil.displayImage(context, prosperProduct.getPic_url(), holder.productImgView, getDisplayImageOptions(holder.productImgView.getLayoutParams().width, holder.productImgView.getLayoutParams().height));
        }

        return convertView;
    }

    /**
     * Approved products (approve_status "1") get the shelves icon, black text and the take-off
     * label "下架". Any other value, including null, gets the other icon, red text and the put-on
     * label "上架". The method also points the listener at this product and holder and sets it on
     * the shelves container.
     */
    private void switchShelvesState(MarketProduct prosperProduct, ViewHolder holder, ShelvesClick shelvesClick) {
        if ("1".equals(prosperProduct.getApprove_status())) {
            holder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, shelvesDrawable, null, null);
            holder.shelvesTxtView.setText("下架");
            holder.shelvesTxtView.setTextColor(Color.BLACK);
        } else {
            holder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, noShelvesDrawable, null, null);
            holder.shelvesTxtView.setText("上架");
            holder.shelvesTxtView.setTextColor(context.getResources().getColor(R.color.red2));
        }

        shelvesClick.setViewHolder(holder);
        shelvesClick.setProsperProduct(prosperProduct);
        holder.shelvesReLay.setOnClickListener(shelvesClick);
    }

    /**
     * While a request is in flight the spinner replaces the label. INVISIBLE keeps the label's
     * space, so the row does not change size.
     */
    private void switchRequestState(MarketProduct prosperProduct, ViewHolder holder) {
        if (prosperProduct.isRequesting()) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.shelvesTxtView.setVisibility(View.INVISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.shelvesTxtView.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder {
        ImageView productImgView;
        TextView hotProductLabelTxtView;
        TextView productNameTxtView;
        TextView salePriceTxtView;
        TextView commissionTxtView;
        TextView salesNumTxtView;
        TextView userCollectionNumTxtView;
        TextView shelvesTxtView;
        View commissionLinLay;
        View shelvesReLay;
        ProgressBar progressBar;
    }

    /**
     * Opens the detail screen for the product at the stored position. The product is read from
     * dataList at click time, so it reflects the list as it is then.
     */
    class ProductDetailClick implements View.OnClickListener {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Records a detail-page view before navigating.
            MarketProduct prosperProduct = dataList.get(position);
            IStatistics.getInstance(context).page_goods_detail(prosperProduct.getWp_goods_id(),"cat_1");
            if(fragment != null) {
                // A nested fragment starts the detail screen from its parent, so the result comes
                // back to the parent. The request code is the same in every branch.
                if (fragment.getParentFragment() != null) {
                    ProductDetailActivity.startActivityDistributionForResult(fragment.getParentFragment(), CategoryProductFragment.PRODUCT_DETAIL_RESULT_CODE, prosperProduct, position);
                } else {
                    ProductDetailActivity.startActivityDistributionForResult(fragment, CategoryProductFragment.PRODUCT_DETAIL_RESULT_CODE, prosperProduct, position);
                }
            } else {
                // Without a fragment, the activity starts the detail screen and receives the
                // result.
                ProductDetailActivity.startActivityDistributionForResult(context, CategoryProductFragment.PRODUCT_DETAIL_RESULT_CODE, prosperProduct, position);
            }
        }
    }

    /**
     * Handles the shelves button for one row. It holds the product and holder from the row's
     * latest bind. Because getView rebinds both on reuse, each callback checks that prosperProduct
     * is still the product the request was started for before it touches the views.
     */
    class ShelvesClick implements View.OnClickListener {
        private MarketProduct prosperProduct;
        private ViewHolder holder;

        public void setProsperProduct(MarketProduct prosperProduct) {
            this.prosperProduct = prosperProduct;
        }

        public void setViewHolder(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The requesting flag lives on the product, not the view. A second tap, even from a
            // recycled row now showing the same product, is ignored until a callback clears the
            // flag.
            if (!prosperProduct.isRequesting()) {
                prosperProduct.setRequesting(true);
                switchRequestState(prosperProduct, holder);
                // Three cases. A stored but unapproved product is put on the shelves; a stored and
                // approved one is taken off; anything else is added to storage, and the same call
                // puts it on the shelves. For example, storage_status "1" with approve_status "0"
                // goes to upShelves.
                if ("1".equals(prosperProduct.getStorage_status()) && "0".equals(prosperProduct.getApprove_status())) {
                    GoodsRestUsage.upShelves(context, prosperProduct.getWk_itemid(), "normal", "1",
                            new GsonHttpResponseHandler<MarketProduct>(prosperProduct, MarketProduct.class) {
                                @Override
                                public void onSuccess(Object targetObj, Object resultObj) {
                                    MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                                    MarketProduct resultMarketProduct = (MarketProduct) resultObj;
                                    targetMarketProduct.setBuy_url(resultMarketProduct.getBuy_url());
                                    targetMarketProduct.setApprove_status("1");

                                    targetMarketProduct.setRequesting(false);
                                    // Redraws only if this row still shows the product; otherwise
                                    // the new status appears the next time the product is bound.
                                    if (ShelvesClick.this.prosperProduct == targetMarketProduct) {
                                        switchRequestState(targetMarketProduct, holder);
                                        switchShelvesState(targetMarketProduct, holder, ShelvesClick.this);
                                    }
                                    GoodsTipUtil.shelvesAddGoodsCount();
                                    // Broadcasts the new ids, statuses and buy URL so that other
                                    // screens can update their copies.
                                    GoodsReceiverUtil.sendDownUpShelvesReceiver(context, targetMarketProduct.getId(), targetMarketProduct.getWk_itemid(), targetMarketProduct.getStorage_status(), targetMarketProduct.getApprove_status(), targetMarketProduct.getBuy_url());
                                    StatisticsUtil.wpGoodsShelves(context, targetMarketProduct);
                                    ToastUtil.showCenterForBusiness(context, "上架成功");
                                }

                                @Override
                                public void onFailure(Object targetObj, String statusCode, String content) {
                                    // On failure only the requesting flag is cleared. The statuses
                                    // stay as they were, so the label is unchanged, and the
                                    // server's message is shown.
                                    MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                                    targetMarketProduct.setRequesting(false);
                                    if (ShelvesClick.this.prosperProduct == targetMarketProduct) {
                                        switchRequestState(targetMarketProduct, holder);
                                    }
                                    ToastUtil.showCenterForServer(context, new MSG(false, false, false, content, statusCode));
                                }
                            });
                } else if ("1".equals(prosperProduct.getStorage_status()) && "1".equals(prosperProduct.getApprove_status())) {
                    // The response is parsed as a list of strings and then not used; success only
                    // sets approve_status to "0".
                    GoodsRestUsage.downShelves(prosperProduct.getWk_itemid(), context, new GsonHttpResponseHandler<String>(prosperProduct, new TypeToken<List<String>>() {
                    }.getType()) {
                        @Override
                        public void onSuccess(Object targetObj, Object resultObj) {
                            MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                            targetMarketProduct.setApprove_status("0");

                            targetMarketProduct.setRequesting(false);
                            if (ShelvesClick.this.prosperProduct == targetMarketProduct) {
                                switchRequestState(targetMarketProduct, holder);
                                switchShelvesState(targetMarketProduct, holder, ShelvesClick.this);
                            }
                            // Decrements the shelved goods count, mirroring the increment on both
                            // put-on paths.
                            GoodsTipUtil.shelvesSubGoodsCount();
                            GoodsReceiverUtil.sendDownUpShelvesReceiver(context, targetMarketProduct.getId(), targetMarketProduct.getWk_itemid(), targetMarketProduct.getStorage_status(), targetMarketProduct.getApprove_status(), targetMarketProduct.getBuy_url());
                            ToastUtil.showCenterForBusiness(context, "下架成功");
                        }

                        @Override
                        public void onFailure(Object targetObj, String statusCode, String content) {
                            MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                            targetMarketProduct.setRequesting(false);
                            if (ShelvesClick.this.prosperProduct == targetMarketProduct) {
                                switchRequestState(targetMarketProduct, holder);
                            }
                            ToastUtil.showCenterForServer(context, new MSG(false, false, false, content, statusCode));
                        }
                    });
                } else {
                    // A successful storage call returns the new goods id. It becomes wk_itemid,
                    // and both statuses become "1", so a later tap on this product takes the
                    // take-off branch.
                    FoundRestUsage.wpStorage(context, prosperProduct.getId(), "1", prosperProduct.getAid(), "normal", "1",
                            new GsonHttpResponseHandler<MarketProduct>(prosperProduct, MarketProduct.class) {
                                @Override
                                public void onSuccess(Object targetObj, Object resultObj) {
                                    MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                                    MarketProduct resultMarketProduct = (MarketProduct) resultObj;
                                    targetMarketProduct.setWk_itemid(resultMarketProduct.getGoods_id());
                                    targetMarketProduct.setBuy_url(resultMarketProduct.getBuy_url());
                                    targetMarketProduct.setStorage_status("1");
                                    targetMarketProduct.setApprove_status("1");
                                    targetMarketProduct.setRequesting(false);
                                    if (ShelvesClick.this.prosperProduct == targetMarketProduct) {
                                        switchRequestState(targetMarketProduct, holder);
                                        switchShelvesState(targetMarketProduct, holder, ShelvesClick.this);
                                    }
                                    GoodsTipUtil.shelvesAddGoodsCount();
                                    // This path counts the goods both as shelved and as stored,
                                    // because the one call did both.
                                    GoodsTipUtil.wareHoseAddGoodsCount();
                                    GoodsReceiverUtil.sendDownUpShelvesReceiver(context, targetMarketProduct.getId(), targetMarketProduct.getWk_itemid(), targetMarketProduct.getStorage_status(), targetMarketProduct.getApprove_status(), targetMarketProduct.getBuy_url());
                                    StatisticsUtil.wpGoodsShelves(context, targetMarketProduct);
                                    ToastUtil.showCenterForBusiness(context, "上架成功");
                                }

                                @Override
                                public void onFailure(Object targetObj, String statusCode, String content) {
                                    // As on the other paths, failure leaves the storage and
                                    // approve statuses untouched, so the next tap retries the
                                    // storage call.
                                    MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                                    targetMarketProduct.setRequesting(false);
                                    if (ShelvesClick.this.prosperProduct == targetMarketProduct) {
                                        switchRequestState(targetMarketProduct, holder);
                                    }
                                    ToastUtil.showCenterForServer(context, new MSG(false, false, false, content, statusCode));
                                }
                            }
                    );
                }
            }
        }
    }
}

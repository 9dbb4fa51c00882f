/*
 * Renders a list in which each row shows the product cards of one GoodStuffPage side by side, each
 * card with title, sales count, commission, image and two status icons for warehouse storage and
 * shelf approval. getView builds or reuses a horizontal LinearLayout, works out the card image
 * size once from the parent width, and addProductView throws away and re-inflates every card on
 * each bind. Each card gets its own ViewHolder and three listeners; the warehouse and shelves
 * listeners hold references to each other, so a server response from one action can redraw both
 * icons. The per-product flags isWareHoseRequesting and isShelvesRequesting work as a shared lock:
 * while either is true, both listeners ignore taps, and a row rebound during a request shows the
 * spinner again.
 */
package com.hs.yjseller.adapters;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.GoodStuffPage;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.ProductDetailActivity;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.GoodsTipUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.NotificationUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * Adapter over pages rather than single products: one list item per GoodStuffPage, which may carry
 * several MarketProducts laid out in a row.
 */
public class GoodStuffListAdapter extends CustomBaseAdapter<GoodStuffPage> {

    /**
     * Zero means not yet computed; getView fills it from the first measured parent and keeps it
     * for every later row.
     */
    private int imgWidth;
    /**
     * Set equal to imgWidth in getView, so the card images are square.
     */
    private int imgHeight;
    /**
     * 8dp converted to pixels; used for row padding, for the gap between cards and in the image
     * width calculation.
     */
    private int padding;
    private int radiusPixels;
    /**
     * All four icon drawables are loaded once in init and shared by every card instead of being
     * read from resources on each bind.
     */
    private Drawable warehoseDrawable;
    private Drawable noWarehoseDrawable;
    private Drawable shelvesDrawable;
    private Drawable noShelvesDrawable;

    public GoodStuffListAdapter(Fragment fragment) {
        super(fragment);
        init();
    }

    @SuppressWarnings("deprecation")
    private void init() {
        // The first pair is for storage_status "1" versus any other value; the second pair is for
        // approve_status "1" versus any other value.
        warehoseDrawable = context.getResources().getDrawable(R.drawable.wdspk_icon_3);
        noWarehoseDrawable = context.getResources().getDrawable(R.drawable.zjsp_icon6);
        shelvesDrawable = context.getResources().getDrawable(R.drawable.fllb_icon);
        noShelvesDrawable = context.getResources().getDrawable(R.drawable.fllb_icon1);
        padding = DensityUtil.dp2px(context, 8);
        radiusPixels = DensityUtil.dp2px(context, 3);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built only when there is no view to recycle; a recycled row keeps this
        // styling, and its children are replaced in addProductView.
        if (convertView == null) {
            convertView = new LinearLayout(context);
            LinearLayout linearLayout = (LinearLayout) convertView;
            linearLayout.setBackgroundColor(context.getResources().getColor(R.color.whitesmoke));
            // Bottom padding is a single pixel, so most of the vertical space between rows comes
            // from the top padding of the next row.
            linearLayout.setPadding(padding, padding, padding, 1);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // With a weight sum of 2 and each card at weight 1, each card takes half the row, so a
            // page holding a single product fills only the left half.
            linearLayout.setWeightSum(2);
        }
        GoodStuffPage goodStuffPage = dataList.get(position);
        LinearLayout linearLayout = (LinearLayout) convertView;

        if (imgWidth == 0) {
            // Half of the free width after the row's left and right padding and the one gap
            // between two cards; e.g. a 720px parent with padding 16px gives (720 - 16 - 16 - 16)
            // / 2 = 336px.
            imgWidth = (parent.getMeasuredWidth() - linearLayout.getPaddingLeft() - linearLayout.getPaddingRight() - padding) / 2;
        }

        if (imgHeight == 0) {
            imgHeight = imgWidth;
        }

        addProductView(linearLayout, goodStuffPage, position);
        return convertView;
    }

    private void addProductView(LinearLayout linearLayout, GoodStuffPage goodStuffPage, int position) {
        // Old cards are removed first because a recycled row may still hold cards from another
        // page; cards are always rebuilt, never reused.
        linearLayout.removeAllViews();
        // A page with a null product list leaves the row empty.
        if (goodStuffPage.getMarketProductList() != null) {
            View view = null;
            int count = goodStuffPage.getMarketProductList().size();
            ViewHolder viewHolder = null;

            for (int i = 0; i < count; i++) {
                MarketProduct marketProduct = goodStuffPage.getMarketProductList().get(i);

                // New listeners are made for each card so that each one captures only its own
                // product and ViewHolder.
                WareHoseClick wareHoseClick = new WareHoseClick();
                ShelvesClick shelvesClick = new ShelvesClick();
                ProductDetailClick productDetailClick = new ProductDetailClick();
                productDetailClick.setProsperProduct(marketProduct);

                view = inflater.inflate(R.layout.adapter_goodstuff_item, null);
                // Zero width with weight 1 lets the layout share the row width between cards
                // instead of sizing them by their content.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                // Only cards before the last get a right margin, so the gap sits between cards and
                // not at the row's end.
                if (i != count - 1) {
                    layoutParams.rightMargin = padding;
                }
                linearLayout.addView(view, layoutParams);
                view.setOnClickListener(productDetailClick);
                viewHolder = new ViewHolder();
                viewHolder.productNameTxtView = (TextView) view.findViewById(R.id.productNameTxtView);
                viewHolder.salesNumTxtView = (TextView) view.findViewById(R.id.salesNumTxtView);
                viewHolder.commissionTxtView = (TextView) view.findViewById(R.id.commissionTxtView);
                viewHolder.productImgView = (ImageView) view.findViewById(R.id.productImgView);
                viewHolder.wareHoseImgView = (ImageView) view.findViewById(R.id.wareHoseImgView);
                viewHolder.shelvesImgView = (ImageView) view.findViewById(R.id.shelvesImgView);
                viewHolder.wareHoseProgressBar = (ProgressBar) view.findViewById(R.id.wareHoseProgressBar);
                viewHolder.shelvesProgressBar = (ProgressBar) view.findViewById(R.id.shelvesProgressBar);

                // Forces the image view to the computed square size so the card's height matches
                // its width.
                if (viewHolder.productImgView.getLayoutParams().width != imgWidth) {
                    viewHolder.productImgView.getLayoutParams().width = imgWidth;
                    viewHolder.productImgView.getLayoutParams().height = imgHeight;
                }

                // The two state calls bind icons and listeners and cross-link wareHoseClick and
                // shelvesClick; the request-state calls then show a spinner in place of an icon
                // when that product already has a request in flight.
                switchWareHoseState(marketProduct, viewHolder, wareHoseClick, shelvesClick);
                switchWareHoseRequestState(marketProduct, viewHolder);
                switchShelvesState(marketProduct, viewHolder, shelvesClick, wareHoseClick);
                switchShelvesRequestState(marketProduct, viewHolder);

                viewHolder.productNameTxtView.setText(marketProduct.getTitle());
                viewHolder.salesNumTxtView.setText(marketProduct.getGoodsSalesNum());
                viewHolder.commissionTxtView.setText("\uffe5" + marketProduct.getGoodsCommission());
                viewHolder.productImgView.setImageBitmap(null);
                // Image loader options are built from the card's pixel size and corner radius.
                ImageLoaderUtil.displayImage(context, marketProduct.getPic_url(), viewHolder.productImgView,
                        getDisplayImageOptions(imgWidth, imgHeight, radiusPixels));
            }
        }
    }

    /**
     * Picks the warehouse icon from storage_status ("1" gives the stored icon; anything else, null
     * included, gives the other) and binds the listener to this holder, product and the partner
     * shelves listener.
     */
    private void switchWareHoseState(MarketProduct prosperProduct, ViewHolder viewHolder,
                                     WareHoseClick wareHoseClick, ShelvesClick shelvesClick) {
        if ("1".equals(prosperProduct.getStorage_status())) {
            viewHolder.wareHoseImgView.setImageDrawable(warehoseDrawable);
        } else {
            viewHolder.wareHoseImgView.setImageDrawable(noWarehoseDrawable);
        }
        wareHoseClick.setViewHolder(viewHolder);
        wareHoseClick.setProsperProduct(prosperProduct);
        wareHoseClick.setShelvesClick(shelvesClick);
        viewHolder.wareHoseImgView.setOnClickListener(wareHoseClick);
    }

    /**
     * While a request runs the icon turns INVISIBLE, so it keeps its space, and the progress bar
     * appears in its place; otherwise the bar is GONE.
     */
    private void switchWareHoseRequestState(MarketProduct prosperProduct, ViewHolder viewHolder) {
        if (prosperProduct.isWareHoseRequesting()) {
            viewHolder.wareHoseProgressBar.setVisibility(View.VISIBLE);
            viewHolder.wareHoseImgView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.wareHoseProgressBar.setVisibility(View.GONE);
            viewHolder.wareHoseImgView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same pattern as switchWareHoseState, driven by approve_status and binding the shelves
     * listener.
     */
    private void switchShelvesState(MarketProduct prosperProduct, ViewHolder viewHolder,
                                    ShelvesClick shelvesClick, WareHoseClick wareHoseClick) {
        if ("1".equals(prosperProduct.getApprove_status())) {
            viewHolder.shelvesImgView.setImageDrawable(shelvesDrawable);
        } else {
            viewHolder.shelvesImgView.setImageDrawable(noShelvesDrawable);
        }
        shelvesClick.setViewHolder(viewHolder);
        shelvesClick.setProsperProduct(prosperProduct);
        shelvesClick.setWareHoseClick(wareHoseClick);
        viewHolder.shelvesImgView.setOnClickListener(shelvesClick);
    }

    /**
     * Mirror of switchWareHoseRequestState for the shelves icon and its progress bar.
     */
    private void switchShelvesRequestState(MarketProduct prosperProduct, ViewHolder viewHolder) {
        if (prosperProduct.isShelvesRequesting()) {
            viewHolder.shelvesProgressBar.setVisibility(View.VISIBLE);
            viewHolder.shelvesImgView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.shelvesProgressBar.setVisibility(View.GONE);
            viewHolder.shelvesImgView.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolderPager {
        ViewPager viewPager;
        CirclePageIndicator circlePageIndicator;
    }

    /**
     * Child views of one card; a new holder is made per card and shared only with that card's
     * warehouse and shelves listeners.
     */
    class ViewHolder {
        TextView productNameTxtView;
        TextView salesNumTxtView;
        TextView commissionTxtView;
        ImageView productImgView;
        ImageView wareHoseImgView;
        ImageView shelvesImgView;
        ProgressBar wareHoseProgressBar;
        ProgressBar shelvesProgressBar;
    }

    /**
     * Toggles whether the product is stored: removes it when storage_status is "1", and otherwise
     * stores it without putting it on the shelves.
     */
    class WareHoseClick implements View.OnClickListener {
        private MarketProduct prosperProduct;
        private ViewHolder viewHolder;
        private ShelvesClick shelvesClick;

        @Override
        public void onClick(View v) {
            // A request of either kind on this product blocks a second one, so the two actions
            // never run at the same time on it.
            if (prosperProduct.isWareHoseRequesting() || prosperProduct.isShelvesRequesting()) {
                return;
            }
            // The flag is set before the request starts, so repeated taps return early and a
            // rebind of this row shows the spinner.
            prosperProduct.setWareHoseRequesting(true);
            switchWareHoseRequestState(prosperProduct, viewHolder);
            if ("1".equals(prosperProduct.getStorage_status())) {
                GoodsRestUsage.delete(prosperProduct.getWk_itemid(), context, new GsonHttpResponseHandler<MarketProduct>(prosperProduct, MarketProduct.class) {

                    @Override
                    public void onSuccess(Object targetObj, Object result) {
                        // only apply the response if this click still belongs to the same product
                        if (WareHoseClick.this.prosperProduct == targetObj) {
                            // Removing from the warehouse also clears the item id and buy URL and
                            // resets approve_status to "0", which is why the shelves icon is
                            // redrawn below as well.
                            WareHoseClick.this.prosperProduct.setWk_itemid(null);
                            WareHoseClick.this.prosperProduct.setBuy_url(null);
                            WareHoseClick.this.prosperProduct.setStorage_status("0");
                            WareHoseClick.this.prosperProduct.setApprove_status("0");
                            WareHoseClick.this.prosperProduct.setWareHoseRequesting(false);
                            switchWareHoseRequestState(WareHoseClick.this.prosperProduct, viewHolder);
                            switchWareHoseState(WareHoseClick.this.prosperProduct, viewHolder, WareHoseClick.this, shelvesClick);
                            switchShelvesState(WareHoseClick.this.prosperProduct, viewHolder, shelvesClick, WareHoseClick.this);
                            // Updates a shared goods counter in step with the storage change.
                            GoodsTipUtil.wareHoseSubGoodsCount();
                            NotificationUtil.notifyTipAutoCancel(context,"取消入库成功",true);
                        }
                    }

                    @Override
                    public void onFailure(Object targetObj, String msg) {
                        if (WareHoseClick.this.prosperProduct == targetObj) {
                            WareHoseClick.this.prosperProduct.setWareHoseRequesting(false);
                            switchWareHoseRequestState(WareHoseClick.this.prosperProduct, viewHolder);
                            // On failure the status fields are unchanged, so rebinding the icon
                            // only brings back the icon it already had.
                            switchWareHoseState(WareHoseClick.this.prosperProduct, viewHolder, WareHoseClick.this, shelvesClick);
                            ToastUtil.show(context, msg);
                        }
                    }
                });
            } else {
                // The same call ShelvesClick makes with "1"; with "0" the success handler sets
                // only storage_status, leaving approve_status as it was.
                FoundRestUsage.wpStorage(prosperProduct.getId(), "0", prosperProduct.getAid(),
                        context, new GsonHttpResponseHandler<MarketProduct>(prosperProduct, MarketProduct.class) {

                            @Override
                            public void onSuccess(Object targetObj, Object _prosperProduct) {
                                if (WareHoseClick.this.prosperProduct == targetObj) {
                                    MarketProduct prosperProduct = (MarketProduct) _prosperProduct;
                                    // The goods_id from the response is stored as wk_itemid, which
                                    // the later delete, upShelves and downShelves calls pass to
                                    // the server.
                                    WareHoseClick.this.prosperProduct.setWk_itemid(prosperProduct.getGoods_id());
                                    WareHoseClick.this.prosperProduct.setBuy_url(prosperProduct.getBuy_url());
                                    WareHoseClick.this.prosperProduct.setStorage_status("1");
                                    WareHoseClick.this.prosperProduct.setWareHoseRequesting(false);
                                    switchWareHoseRequestState(WareHoseClick.this.prosperProduct, viewHolder);
                                    switchWareHoseState(WareHoseClick.this.prosperProduct, viewHolder, WareHoseClick.this, shelvesClick);
                                    GoodsTipUtil.wareHoseAddGoodsCount();
                                    NotificationUtil.notifyTipAutoCancel(context,"入库成功",true);

                                }
                            }

                            @Override
                            public void onFailure(Object targetObj, String msg) {
                                // Only the spinner is reset here because nothing in the product
                                // was changed before the request.
                                if (WareHoseClick.this.prosperProduct == targetObj) {
                                    WareHoseClick.this.prosperProduct.setWareHoseRequesting(false);
                                    switchWareHoseRequestState(WareHoseClick.this.prosperProduct, viewHolder);
                                    ToastUtil.show(context, msg);
                                }
                            }
                        });
            }

        }

        public void setProsperProduct(MarketProduct prosperProduct) {
            this.prosperProduct = prosperProduct;
        }

        public void setViewHolder(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        public void setShelvesClick(ShelvesClick shelvesClick) {
            this.shelvesClick = shelvesClick;
        }

    }

    /**
     * Chooses one of three requests from the product's two status fields and updates the shelves
     * icon, and the warehouse icon too when storage changes.
     */
    class ShelvesClick implements View.OnClickListener {
        private MarketProduct prosperProduct;
        private ViewHolder viewHolder;
        private WareHoseClick wareHoseClick;

        @Override
        public void onClick(View v) {
            // Same shared lock as WareHoseClick: a tap is ignored while either request for this
            // product is running.
            if (prosperProduct.isWareHoseRequesting() || prosperProduct.isShelvesRequesting()) {
                return;
            }
            prosperProduct.setShelvesRequesting(true);
            switchShelvesRequestState(prosperProduct, viewHolder);
            // Stored but not approved: put the stored item on the shelves using its wk_itemid.
            if ("1".equals(prosperProduct.getStorage_status()) && "0".equals(prosperProduct.getApprove_status())) {
                GoodsRestUsage.upShelves(prosperProduct.getWk_itemid(), context, new GsonHttpResponseHandler<MarketProduct>(prosperProduct, MarketProduct.class) {

                    @Override
                    public void onSuccess(Object targetObj, Object _prosperProduct) {
                        if (ShelvesClick.this.prosperProduct == targetObj) {
                            MarketProduct prosperProduct = (MarketProduct) _prosperProduct;
                            // Only the buy URL is copied from the response; storage state is left
                            // as it was.
                            ShelvesClick.this.prosperProduct.setBuy_url(prosperProduct.getBuy_url());
                            ShelvesClick.this.prosperProduct.setApprove_status("1");
                            ShelvesClick.this.prosperProduct.setShelvesRequesting(false);
                            switchShelvesRequestState(ShelvesClick.this.prosperProduct, viewHolder);
                            switchShelvesState(ShelvesClick.this.prosperProduct, viewHolder, ShelvesClick.this, wareHoseClick);
                            GoodsTipUtil.shelvesAddGoodsCount();
                            ToastUtil.show(context, "上架成功");
                        }
                    }

                    @Override
                    public void onFailure(Object targetObj, String msg) {
                        if (ShelvesClick.this.prosperProduct == targetObj) {
                            ShelvesClick.this.prosperProduct.setShelvesRequesting(false);
                            switchShelvesRequestState(ShelvesClick.this.prosperProduct, viewHolder);
                            ToastUtil.show(context, msg);
                        }
                    }
                });
            } else if ("1".equals(prosperProduct.getStorage_status()) && "1".equals(prosperProduct.getApprove_status())) {
                // Stored and approved: take it off the shelves; the response is parsed as a list
                // of strings through a TypeToken, and its content is not read.
                GoodsRestUsage.downShelves(prosperProduct.getWk_itemid(), context, new GsonHttpResponseHandler<String>(prosperProduct, new TypeToken<List<String>>() {
                }.getType()) {

                    @Override
                    public void onSuccess(Object targetObj, Object _marketProduct) {
                        if (ShelvesClick.this.prosperProduct == targetObj) {
                            // Taking it off the shelves leaves storage_status at "1", so the
                            // warehouse icon does not need redrawing.
                            ShelvesClick.this.prosperProduct.setApprove_status("0");
                            ShelvesClick.this.prosperProduct.setShelvesRequesting(false);
                            switchShelvesRequestState(ShelvesClick.this.prosperProduct, viewHolder);
                            switchShelvesState(ShelvesClick.this.prosperProduct, viewHolder, ShelvesClick.this, wareHoseClick);
                            GoodsTipUtil.shelvesSubGoodsCount();
                            ToastUtil.show(context, "下架成功");

                        }
                    }

                    @Override
                    public void onFailure(Object targetObj, String msg) {
                        if (ShelvesClick.this.prosperProduct == targetObj) {
                            ShelvesClick.this.prosperProduct.setShelvesRequesting(false);
                            switchShelvesRequestState(ShelvesClick.this.prosperProduct, viewHolder);
                            ToastUtil.show(context, msg);
                        }
                    }
                });
            } else {
                // Every other case, such as storage_status "0" or null, stores and shelves the
                // product in one call, with "1" where WareHoseClick passes "0".
                FoundRestUsage.wpStorage(prosperProduct.getId(), "1", prosperProduct.getAid(),
                        context, new GsonHttpResponseHandler<MarketProduct>(prosperProduct, MarketProduct.class) {

                            @Override
                            public void onSuccess(Object targetObj, Object _prosperProduct) {
                                if (ShelvesClick.this.prosperProduct == targetObj) {
                                    MarketProduct prosperProduct = (MarketProduct) _prosperProduct;
                                    // As in the warehouse store path, the returned goods_id
                                    // becomes wk_itemid, and here both status fields become "1".
                                    ShelvesClick.this.prosperProduct.setWk_itemid(prosperProduct.getGoods_id());
                                    ShelvesClick.this.prosperProduct.setBuy_url(prosperProduct.getBuy_url());
                                    ShelvesClick.this.prosperProduct.setStorage_status("1");
                                    ShelvesClick.this.prosperProduct.setApprove_status("1");
                                    ShelvesClick.this.prosperProduct.setShelvesRequesting(false);
                                    switchShelvesRequestState(ShelvesClick.this.prosperProduct, viewHolder);
                                    // Storage state changed as well, so the warehouse icon and its
                                    // listener are redrawn alongside the shelves icon.
                                    switchWareHoseState(ShelvesClick.this.prosperProduct, viewHolder, wareHoseClick, ShelvesClick.this);
                                    switchShelvesState(ShelvesClick.this.prosperProduct, viewHolder, ShelvesClick.this, wareHoseClick);
                                    // The counter for shelved goods goes up, as on the upShelves
                                    // path.
                                    GoodsTipUtil.shelvesAddGoodsCount();
                                    ToastUtil.show(context, "上架成功");
                                }
                            }

                            @Override
                            public void onFailure(Object targetObj, String msg) {
                                // Failure resets only the shelves spinner; the product fields were
                                // not touched before the request.
                                if (ShelvesClick.this.prosperProduct == targetObj) {
                                    ShelvesClick.this.prosperProduct.setShelvesRequesting(false);
                                    switchShelvesRequestState(ShelvesClick.this.prosperProduct, viewHolder);
                                    ToastUtil.show(context, msg);
                                }
                            }
                        });
            }

        }

        public void setProsperProduct(MarketProduct prosperProduct) {
            this.prosperProduct = prosperProduct;
        }

        public void setViewHolder(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        public void setWareHoseClick(WareHoseClick wareHoseClick) {
            this.wareHoseClick = wareHoseClick;
        }
    }


    /**
     * Opens the detail screen for the card's product when the card body is tapped.
     */
    class ProductDetailClick implements View.OnClickListener {
        private MarketProduct prosperProduct;


        public void setProsperProduct(MarketProduct prosperProduct) {
            this.prosperProduct = prosperProduct;
        }

        @Override
        public void onClick(View v) {
            // Records a goods-detail page event for the product's wp_goods_id with the source
            // "recommend".
            IStatistics.getInstance(context).page_goods_detail(prosperProduct.getWp_goods_id(), "recommend");
            // Starts the detail activity with request code 101 from the parent fragment when there
            // is one, else from the adapter's fragment, else from the context, so the result goes
            // to the outermost fragment available.
            if (fragment != null) {
                if (fragment.getParentFragment() != null) {
                    ProductDetailActivity.startActivityDistributionForResult(fragment.getParentFragment(), 101, prosperProduct, 0);
                } else {
                    ProductDetailActivity.startActivityDistributionForResult(fragment, 101, prosperProduct, 0);
                }
            } else {
                ProductDetailActivity.startActivityDistributionForResult(context, 101, prosperProduct, 0);
            }
        }

    }


}

/*
 * Binds a list of MarketProduct items to product cells that show image, title, tags, price and an
 * optional commission, and lets the user open a product's details or change its shelf state
 * through network calls. getView recycles rows through ViewHolder and two per-row click listeners
 * stored as view tags, and rebinds them to the current product on each call. goodsShelves marks a
 * product as requesting and sends one of three requests. Its callbacks update the product, and
 * they redraw the row only while that row still shows the same product. When an up-shelves request
 * fails with code "200004" and the user chooses to verify, the request is kept and can be resent
 * through reRequestShelves.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.homepage.PersonalHomeMoreActivity;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.icenter.settings.NameAuthActivity;
import com.hs.yjseller.market.receiver.GoodsReceiverUtil;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.GoodsTipUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.StatisticsUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PersonHomeCategoryMoreGoodsAdapter extends CustomBaseAdapter<MarketProduct> {

    /**
     * When false, getView hides every shelf button. When true, a product's button shows only if
     * isCanDistributor() is true.
     */
    private boolean isShowShelvesBtn;

    /**
     * Relation to the shop being shown. It decides whether self products show a commission (only
     * with MASTER) and which shop and item ids GoodsDetailClick passes on.
     */
    private Shop.ShopRelations shopRelations;

    /**
     * Passed only to upShelvesMasterGoods, for products not yet agent-sold. If it is never set,
     * that argument is null.
     */
    private String masterShopId;

    /**
     * Shown for every product that is not both agent-sold and on the shelf; a tap on it sends one
     * of the two up-shelves requests.
     */
    private Drawable upShelvesDrawable;

    /**
     * Shown for products that are agent-sold and on the shelf, where a tap sends the down-shelves
     * request.
     */
    private Drawable downShelvesDrawable;

    /**
     * Left padding for even positions. It is computed from the measured parent and reused for
     * later rows; a result of zero makes the next getView compute it again.
     */
    private int space;

    /**
     * Width left over after two image columns. Half of it is used to derive the odd-position
     * padding.
     */
    private int spaceTotal;

    /**
     * Loads both shelf icons once, so getView only swaps drawable references instead of reading
     * resources per row.
     */
    public PersonHomeCategoryMoreGoodsAdapter(Activity context) {
        super(context);
        upShelvesDrawable = context.getResources().getDrawable(R.drawable.wdspk_icon1);
        downShelvesDrawable = context.getResources().getDrawable(R.drawable.wdspk_icon);
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public PersonHomeCategoryMoreGoodsAdapter setShowShelvesBtn(boolean isShowShelvesBtn) {
        this.isShowShelvesBtn = isShowShelvesBtn;
        return this;
    }

    public void setMasterShopId(String masterShopId) {
        this.masterShopId = masterShopId;
    }

    public void setShopRelations(Shop.ShopRelations shopRelations) {
        this.shopRelations = shopRelations;
    }

    /**
     * Row count follows dataList directly, with one row per product and no extra rows.
     */
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row gets a new holder and both listeners, stored as tags. A recycled row reads
        // them back, so each row view keeps one listener pair for its life and only rebinds data.
        ViewHolder viewHolder = null;
        ShelvesClick shelvesClick = null;
        GoodsDetailClick goodsDetailClick = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            shelvesClick = new ShelvesClick();
            goodsDetailClick = new GoodsDetailClick();
            convertView = inflater.inflate(R.layout.common_person_home_goods_item,
                    null);
            // 空间
            viewHolder.goodsDetailReLay = (RelativeLayout) convertView.findViewById(R.id.goodsDetailReLay);
            viewHolder.shelvesReLay = (RelativeLayout) convertView.findViewById(R.id.shelvesReLay);
            viewHolder.foreignLinLay = (LinearLayout) convertView.findViewById(R.id.foreignLinLay);
            // 文字
            viewHolder.goodsCategoryTxtView = (TextView) convertView.findViewById(R.id.goodsCategoryTxtView);
            // 图片
            viewHolder.goodsImgView = (ImageView) convertView.findViewById(R.id.goodsImgView);
            viewHolder.slefTagImgView = (ImageView) convertView.findViewById(R.id.slefTagImgView);
            viewHolder.shelvesImgView = (ImageView) convertView.findViewById(R.id.shelvesImgView);
            viewHolder.foreignCircleImgView = (CircleImageView) convertView.findViewById(R.id.foreignCircleImgView);
            // 文字
            viewHolder.goodsNameTxtView = (TextView) convertView.findViewById(R.id.goodsNameTxtView);
            viewHolder.foreignTxtView = (TextView) convertView.findViewById(R.id.foreignTxtView);
            viewHolder.salePriceTxtView = (TextView) convertView.findViewById(R.id.salePriceTxtView);
            viewHolder.salePriceTxtView2 = (TextView) convertView.findViewById(R.id.salePriceTxtView2);
            viewHolder.commissionTxtView = (TextView) convertView.findViewById(R.id.commissionTxtView);
            viewHolder.commissionLabelTxtView = (TextView) convertView.findViewById(R.id.commissionLabelTxtView);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            viewHolder.recommendTagImgView = (ImageView) convertView.findViewById(R.id.recommendTagImgView);
            viewHolder.goodsMoreTxtView = (TextView) convertView.findViewById(R.id.goodsMoreTxtView);
            viewHolder.goodsCategoryImgView = (ImageView) convertView.findViewById(R.id.goodsCategoryImgView);
            // 事件
            viewHolder.goodsDetailReLay.setOnClickListener(goodsDetailClick);
            // A click anywhere on the cell opens details. Only the shelf icon sends shelf
            // requests.
            viewHolder.shelvesImgView.setOnClickListener(shelvesClick);
            // 设定tag
            convertView.setTag(viewHolder);
            // setTag(int, Object) needs a resource id as key, so the child view ids key the two
            // listener objects next to the plain holder tag.
            convertView.setTag(viewHolder.shelvesImgView.getId(), shelvesClick);
            convertView.setTag(viewHolder.goodsDetailReLay.getId(), goodsDetailClick);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            shelvesClick = (ShelvesClick) convertView.getTag(viewHolder.shelvesImgView.getId());
            goodsDetailClick = (GoodsDetailClick) convertView.getTag(viewHolder.goodsDetailReLay.getId());
        }

        //---------------大小适配-----------
        if (space == 0) {
            spaceTotal = parent.getMeasuredWidth() - viewHolder.goodsImgView.getLayoutParams().width * 2;
            space = (spaceTotal) / 3;
        }
        // Even and odd positions get different left padding. With the numbers above, even rows use
        // 40 and odd rows use 40 - (120 / 2 - 40) = 20; bottom padding is space in both cases.
        if (position % 2 == 0) {
            viewHolder.goodsDetailReLay.setPadding(space, 0, 0, space);
        } else {
            viewHolder.goodsDetailReLay.setPadding(space - (spaceTotal / 2 - space), 0, 0, space);
        }
        // 通用
        final MarketProduct marketProduct = dataList.get(position);
        // 服务器状态
        switchShelvesState(marketProduct, viewHolder);
        // 请求状态
        switchRequestState(marketProduct, viewHolder);
        // 事件数据
        goodsDetailClick.set(marketProduct);
        // Listeners are rebound on every call, so a click on a recycled row acts on the product
        // the row shows now.
        shelvesClick.set(viewHolder, marketProduct);
        // The shelf callbacks compare against this field and skip redrawing when the row has since
        // been recycled to another product.
        viewHolder.marketProduct = marketProduct;
        // 显示
        ImageLoaderUtil.displayImage(context, marketProduct.getIndex_image(), viewHolder.goodsImgView, getDisplayImageOptions());
        //----------------处理商品定价-------------------------
        if (marketProduct.getCommissionFloat() > 0 && (shopRelations == Shop.ShopRelations.MASTER && marketProduct.isSelfGoods() || !marketProduct.isSelfGoods())) {
            // Reached when the commission is above zero and the product is either not a self
            // product, or a self product viewed with MASTER. && binds tighter than ||, so a self
            // product viewed with MYSLEF goes to the else branch.
            viewHolder.commissionLabelTxtView.setVisibility(View.VISIBLE);
            viewHolder.commissionTxtView.setVisibility(View.VISIBLE);
            viewHolder.salePriceTxtView.setText("￥ " + marketProduct.getFormatSalePrice());
            viewHolder.salePriceTxtView.setVisibility(View.VISIBLE);
            viewHolder.commissionLabelTxtView.setText("佣金");
            viewHolder.commissionTxtView.setText("￥ " + marketProduct.getFormatGoodsCommission());
            viewHolder.commissionTxtView.setVisibility(View.VISIBLE);
            viewHolder.salePriceTxtView2.setVisibility(View.INVISIBLE);
        } else {
            // Without a commission, the price moves to salePriceTxtView2 and the commission pair
            // goes INVISIBLE, keeping its space in the cell.
            viewHolder.commissionLabelTxtView.setVisibility(View.INVISIBLE);
            viewHolder.commissionTxtView.setVisibility(View.INVISIBLE);
            viewHolder.salePriceTxtView2.setText("￥ " + marketProduct.getFormatSalePrice());
            viewHolder.salePriceTxtView2.setVisibility(View.VISIBLE);
            viewHolder.salePriceTxtView.setVisibility(View.INVISIBLE);
        }
        //------------------处理顶部图标----------------------
        if (marketProduct.isSelfGoods()) {
            // Self products take the self tag and never the overseas strip, even if they are also
            // global-buy goods.
            viewHolder.slefTagImgView.setVisibility(View.VISIBLE);
            viewHolder.foreignLinLay.setVisibility(View.GONE);
        } else if (marketProduct.isGlobalBuysGoodsType() && !Util.isEmpty(marketProduct.getOverseasTagName()) && !Util.isEmpty(marketProduct.getOverseasTagUrl())) {
            // 海淘显示
            ImageLoaderUtil.displayGoodsForeignLay(context, marketProduct.isGlobalBuysGoodsType(), viewHolder.foreignLinLay, viewHolder.foreignTxtView, viewHolder.foreignCircleImgView, marketProduct.getOverseasTagName(), marketProduct.getOverseasTagUrl(), getDisplayImageOptions());
            // The overseas strip needs the global-buy type plus a non-empty tag name and tag url.
            // If either is missing, the product falls to the last branch.
            viewHolder.slefTagImgView.setVisibility(View.GONE);
            viewHolder.foreignLinLay.setVisibility(View.VISIBLE);
        } else {
            // Neither tag applies. The recommend tag hidden here is set again from isRecommend()
            // by the next block.
            viewHolder.foreignLinLay.setVisibility(View.GONE);
            viewHolder.slefTagImgView.setVisibility(View.GONE);
            viewHolder.recommendTagImgView.setVisibility(View.GONE);
        }
        // 精华图标
        if (marketProduct.isRecommend()) {
            viewHolder.recommendTagImgView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.recommendTagImgView.setVisibility(View.GONE);
        }
        // 标题
        viewHolder.goodsNameTxtView.setText(marketProduct.getTitle());
        // The title is set first, then passed again with the tag image url list to ImageLoaderUtil
        // for the same text view.
        ImageLoaderUtil.displayGoodsTagImage(context,viewHolder.goodsNameTxtView,marketProduct.getTitle(),marketProduct.getTagImgUrlList());
        // 处理上下架按钮
        if (isShowShelvesBtn) {
            // The button's container shows only when the adapter allows shelf buttons and the
            // product can be distributed; otherwise it is GONE.
            if (!marketProduct.isCanDistributor()) {
                viewHolder.shelvesReLay.setVisibility(View.GONE);
            } else {
                viewHolder.shelvesReLay.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.shelvesReLay.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * @param marketProduct 商品
     * @param viewHolder
     * @description 处理上下架状态显示
     */
    private void switchShelvesState(MarketProduct marketProduct, ViewHolder viewHolder) {
        // Agent-sold and on the shelf shows the down-shelves icon. Any other combination shows the
        // up-shelves icon, which matches the branch goodsShelves will take for that product.
        if (marketProduct.isAgentStatus() && marketProduct.isShelvesStatus()) {
            viewHolder.shelvesImgView.setImageDrawable(downShelvesDrawable);
        } else {
            viewHolder.shelvesImgView.setImageDrawable(upShelvesDrawable);
        }
    }

    /**
     * @param marketProduct
     * @param viewHolder
     * @description 当前点击商品, 在请求中处理其进度条
     */
    private void switchRequestState(MarketProduct marketProduct, ViewHolder viewHolder) {
        // While a request is in flight the icon goes INVISIBLE rather than GONE, so it keeps its
        // space while the progress bar shows.
        if (marketProduct.isRequesting()) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.shelvesImgView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.shelvesImgView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 记录当前上架请求
     */
    private MarketProduct currMarketProduct;
    /**
     * Paired with currMarketProduct. Both are set together only from the verification dialog and
     * cleared together by reRequestShelves or clearRequest.
     */
    private ViewHolder currViewHolder;

    /**
     * @description 重新请求上架
     */
    public boolean reRequestShelves() {
        // Returns true only when a stored request was resent. Both fields are cleared either way,
        // so a stored request is resent at most once.
        boolean isRe = false;
        if (currViewHolder != null && currMarketProduct != null) {
            // The failure callback set requesting back to false before the dialog, so the guard in
            // goodsShelves lets this resend through. The product's current flags choose the branch
            // again, and the new callbacks capture their own product and holder, so clearing the
            // fields next does not affect them.
            goodsShelves(currMarketProduct, currViewHolder);
            isRe = true;
            currMarketProduct = null;
            currViewHolder = null;
        } else {
            currMarketProduct = null;
            currViewHolder = null;
        }
        return isRe;
    }

    /**
     * Drops any stored request without resending it.
     */
    public void clearRequest() {
        currMarketProduct = null;
        currViewHolder = null;
    }

    /**
     * @param marketProduct
     * @param viewHolder
     * @description 上下架
     */
    private void goodsShelves(final MarketProduct marketProduct, final ViewHolder viewHolder) {
        // The per-product requesting flag blocks further taps from sending another request until a
        // callback clears it. The flag lives on the product, so it also holds when the row is
        // recycled and redrawn.
        if (!marketProduct.isRequesting()) {
            marketProduct.setRequesting(true);
            switchRequestState(marketProduct, viewHolder);
            // Branches on the agent and shelf flags. Agent-sold and off the shelf goes up through
            // upShelves; agent-sold and on the shelf goes down; a product that is not agent-sold
            // goes through upShelvesMasterGoods, which also makes it agent-sold.
            if (marketProduct.isAgentStatus() && !marketProduct.isShelvesStatus()) {
                //-------------已加入代销，未上架，立即上架-------------------
                GoodsRestUsage.upShelves(context,
                        marketProduct.getWk_itemid(), "normal", "1",
                        new GsonHttpResponseHandler<MarketProduct>(marketProduct, MarketProduct.class) {
                            @Override
                            public void onSuccess(Object targetObj, Object result) {
                                // Shelf status is set even when the response body is null. Buy
                                // url, item id and code url are copied only from a non-null
                                // result.
                                MarketProduct resultMarketProduct = (MarketProduct) result;
                                MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                                targetMarketProduct.setShelvesStatus();
                                if (resultMarketProduct != null) {
                                    targetMarketProduct.setBuy_url(resultMarketProduct.getBuy_url());
                                    // The result's goods_id replaces wk_itemid, so later shelf
                                    // requests and the broadcast below use the returned id.
                                    targetMarketProduct.setWk_itemid(resultMarketProduct.getGoods_id());
                                    targetMarketProduct.setRc_code_url(resultMarketProduct.getRc_code_url());
                                }
                                // Requesting is cleared before the redraw so switchRequestState
                                // hides the progress bar and shows the icon again.
                                targetMarketProduct.setRequesting(false);
                                // The holder may have been recycled for another product while the
                                // request ran. This identity check keeps the callback from drawing
                                // onto that row.
                                if (viewHolder.marketProduct == targetMarketProduct) {
                                    switchRequestState(targetMarketProduct, viewHolder);
                                    switchShelvesState(targetMarketProduct, viewHolder);
                                }
                                // After success the shelf badge count is raised, then a broadcast
                                // carries the new id, agent and shelf status and buy url, followed
                                // by a statistics event and a toast.
                                GoodsTipUtil.shelvesAddGoodsCount();
                                GoodsReceiverUtil.sendDownUpShelvesReceiver(context, targetMarketProduct.getId(), targetMarketProduct.getWk_itemid(), targetMarketProduct.getAgent_status(), targetMarketProduct.getShelves(), targetMarketProduct.getBuy_url());
                                StatisticsUtil.wpGoodsShelves(context, targetMarketProduct);
                                ToastUtil.showCenterForBusiness(context, "上架成功");
                            }

                            @Override
                            public void onFailure(Object targetObj, String errorCode, String errorMsg) {
                                MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                                // On failure only the requesting flag is reset. Agent and shelf
                                // status are unchanged, so only the progress state is redrawn.
                                targetMarketProduct.setRequesting(false);
                                if (viewHolder.marketProduct == targetMarketProduct) {
                                    switchRequestState(targetMarketProduct, viewHolder);
                                }
                                ToastUtil.showCenterForServer(context, new MSG(Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), errorMsg, errorCode));
                            }
                        }
                );
            } else if (marketProduct.isAgentStatus() && marketProduct.isShelvesStatus()) {
                //-------------已加入代销，已上架，立即下架-------------------
                GoodsRestUsage.downShelves(marketProduct.getWk_itemid(), context,
                        new GsonHttpResponseHandler<String>(marketProduct, new TypeToken<List<String>>() {
                        }.getType()) {
                            @Override
                            public void onSuccess(Object targetObj, Object result) {
                                // The down-shelves result is parsed as a list of strings but not
                                // read. Success alone clears the shelf status.
                                MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                                targetMarketProduct.setNoShelvesStatus();
                                targetMarketProduct.setRequesting(false);
                                if (viewHolder.marketProduct == targetMarketProduct) {
                                    switchRequestState(targetMarketProduct, viewHolder);
                                    switchShelvesState(targetMarketProduct, viewHolder);
                                }
                                // Going down lowers the shelf badge count instead of raising it.
                                // This branch sends no statistics event.
                                GoodsTipUtil.shelvesSubGoodsCount();
                                GoodsReceiverUtil.sendDownUpShelvesReceiver(context, targetMarketProduct.getId(), targetMarketProduct.getWk_itemid(), targetMarketProduct.getAgent_status(), targetMarketProduct.getShelves(), targetMarketProduct.getBuy_url());
                                ToastUtil.showCenterForBusiness(context, "下架成功");
                            }

                            @Override
                            public void onFailure(Object targetObj, String errorCode, String errorMsg) {
                                MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                                targetMarketProduct.setRequesting(false);
                                if (viewHolder.marketProduct == targetMarketProduct) {
                                    switchRequestState(targetMarketProduct, viewHolder);
                                }
                                ToastUtil.showCenterForServer(context, new MSG(Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), errorMsg, errorCode));
                            }
                        }
                );
            } else {
                // masterShopId must be set before a product can reach this branch.
                GoodsRestUsage.upShelvesMasterGoods(context, masterShopId, marketProduct.getWk_itemid(),
                        new GsonHttpResponseHandler<MarketProduct>(marketProduct, MarketProduct.class) {
                            @Override
                            public void onSuccess(Object targetObj, Object result) {
                                MarketProduct resultMarketProduct = (MarketProduct) result;
                                MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                                // 此时一定是此商品加入代销，并且已经上架了
                                targetMarketProduct.setAgentStatus();
                                targetMarketProduct.setShelvesStatus();

                                if (resultMarketProduct != null) {
                                    // Order matters: for self products the old wk_itemid is saved
                                    // into wp_goods_id before wk_itemid is replaced by the
                                    // returned goods_id two lines below.
                                    if (targetMarketProduct.isSelfGoods()) {
                                        targetMarketProduct.setWp_goods_id(targetMarketProduct.getWk_itemid());
                                    }
                                    targetMarketProduct.setBuy_url(resultMarketProduct.getBuy_url());
                                    targetMarketProduct.setWk_itemid(resultMarketProduct.getGoods_id());
                                    targetMarketProduct.setRc_code_url(resultMarketProduct.getRc_code_url());
                                }
                                targetMarketProduct.setRequesting(false);
                                if (viewHolder.marketProduct == targetMarketProduct) {
                                    switchRequestState(targetMarketProduct, viewHolder);
                                    switchShelvesState(targetMarketProduct, viewHolder);
                                }
                                // 徽章：上架
                                GoodsTipUtil.shelvesAddGoodsCount();
                                // This branch also raises the warehouse badge, because the product
                                // has just been marked agent-sold as well as shelved.
                                GoodsTipUtil.wareHoseAddGoodsCount();
                                GoodsReceiverUtil.sendDownUpShelvesReceiver(context, targetMarketProduct.getId(), targetMarketProduct.getWk_itemid(), targetMarketProduct.getAgent_status(), targetMarketProduct.getShelves(), targetMarketProduct.getBuy_url());
                                ToastUtil.showCenterForBusiness(context, "上架成功");
                            }

                            @Override
                            public void onFailure(Object targetObj, String errorCode, String errorMsg) {
                                MarketProduct targetMarketProduct = (MarketProduct) targetObj;
                                targetMarketProduct.setRequesting(false);
                                if (viewHolder.marketProduct == targetMarketProduct) {
                                    switchRequestState(targetMarketProduct, viewHolder);
                                }
                                // Error code "200004" gets a dialog offering real-name
                                // verification instead of the plain server toast. Every other code
                                // falls to the toast.
                                if ("200004".equals(errorCode)) {
                                    // 需要认证
                                    D.showCustomHorizontal(context,
                                            "提示",
                                            "萌主，此类商品需实名认证后才可代销，请先进行实名认证哦~",
                                            "知道了", "去认证",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    // Only the positive button stores the request and
                                                    // opens the verification screen. Either button
                                                    // dismisses the dialog.
                                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                                        // Stored only when the user picks "去认证", so
                                                        // reRequestShelves can resend this same up-shelves
                                                        // request once NameAuthActivity (NAME_AUTH_REQUEST_CODE)
                                                        // returns.
                                                        currMarketProduct = marketProduct;
                                                        currViewHolder = viewHolder;
                                                        NameAuthActivity.startActivityForResult(context,
                                                                PersonalHomeMoreActivity.NAME_AUTH_REQUEST_CODE);
                                                    }
                                                    dialog.dismiss();
                                                }
                                            }
                                    );
                                } else {
                                    ToastUtil.showCenterForServer(context, new MSG(Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), errorMsg, errorCode));
                                }
                            }
                        }
                );
            }
        }
    }

    /**
     * @description 上下架
     */
    class ShelvesClick implements View.OnClickListener {
        /**
         * Holder and product are rebound by getView each time the row is drawn, so a click acts on
         * the product the row shows at that moment.
         */
        private ViewHolder viewHolder;
        private MarketProduct marketProduct;

        public void set(ViewHolder viewHolder, MarketProduct marketProduct) {
            this.viewHolder = viewHolder;
            this.marketProduct = marketProduct;
        }

        @Override
        public void onClick(View v) {
            // Both fields go to goodsShelves, whose callbacks keep them and later compare the
            // holder's current product with this one.
            if (viewHolder != null && marketProduct != null) {
                goodsShelves(marketProduct, viewHolder);
            }
        }
    }

    /**
     * @description 商品详情
     */
    class GoodsDetailClick implements View.OnClickListener {
        private MarketProduct marketProduct;


        /**
         * Called from every getView, so the row's single listener follows recycling.
         */
        public void set(MarketProduct marketProduct) {
            this.marketProduct = marketProduct;
        }

        @Override
        public void onClick(View v) {
            // Logs whether shopRelations is null and whether it is MYSLEF before the detail ids
            // are chosen.
            L.v("-------------------shopRelation----------"
                    + (shopRelations == null)
                    + "----------Myslef----"
                    + (shopRelations == Shop.ShopRelations.MYSLEF));
            // With no relation set, a tap on the item does nothing. MYSLEF opens details by the
            // product's own shop and item ids. Any other relation opens them by the master shop
            // and master goods ids. Both use GOODS_DETAIL_REQUEST_CODE.
            if (shopRelations != null) {
                if (shopRelations == Shop.ShopRelations.MYSLEF) {
                    //-------填入具体货源id和店铺id
                    GoodsDetailActivity.startActivityGoodsForResult(context,
                            PersonalHomeMoreActivity.GOODS_DETAIL_REQUEST_CODE,
                            marketProduct.getShop_id(), marketProduct.getWk_itemid(), marketProduct.getGoodsType(),
                            marketProduct.getSellTypeInt(), marketProduct.getTopic(), marketProduct.getActivityId());
                } else {
                    //--------填入总店id和货源商品id
                    GoodsDetailActivity.startActivityGoodsForResult(context,
                            PersonalHomeMoreActivity.GOODS_DETAIL_REQUEST_CODE,
                            marketProduct.getMaster_shop_id(), marketProduct.getMaster_goods_id(), marketProduct.getGoodsType(),
                            marketProduct.getSellTypeInt(), marketProduct.getTopic(), marketProduct.getActivityId());
                }
            }
        }
    }

    /**
     * Stored as the row view's plain tag. Besides the child views it carries the product now
     * shown, which the goodsShelves callbacks compare by identity.
     */
    class ViewHolder {
        // 空间
        LinearLayout foreignLinLay;
        RelativeLayout goodsDetailReLay;
        RelativeLayout shelvesReLay;
        // 文字
        TextView goodsCategoryTxtView;
        TextView salePriceTxtView;
        TextView salePriceTxtView2;
        TextView commissionTxtView;
        TextView commissionLabelTxtView;
        TextView foreignTxtView;
        TextView goodsMoreTxtView;
        TextView goodsNameTxtView;
        // 图片
        ImageView goodsImgView;
        ImageView slefTagImgView;
        ImageView shelvesImgView;
        ImageView goodsCategoryImgView;
        ImageView recommendTagImgView;
        CircleImageView foreignCircleImgView;
        /**
         * Made visible in place of shelvesImgView while the product's requesting flag is set.
         */
        ProgressBar progressBar;
        // 当前显示的商品
        MarketProduct marketProduct;
    }

}

/*
 * Registers a custom share platform whose share action ignores the passed parameters and opens
 * MultiImageShareActivity with a product held in a static field. setMarketProduct must therefore
 * be called before share for that product to reach the screen.
 */
package com.hs.yjseller.share_sdk.multiImage;

import android.content.Context;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.goodstuff.MultiImageShareActivity;

public class MultiPicture extends CustomPlatform {
    public static final String NAME = MultiPicture.class.getSimpleName();
    private Context mContext;
    /**
     * Static, so every instance shares the last product set, and it stays null until
     * setMarketProduct is called.
     */
    private static MarketProduct marketProduct;

    public MultiPicture(Context context) {
        super(context);
        mContext = context;
    }

    public static void setMarketProduct(MarketProduct product) {
        marketProduct = product;
    }

    @Override
    public String getName() {
        return NAME;
    }


    @Override
    public int getSortId() {
        return 17;
    }

    @Override
    protected boolean checkAuthorize(int i, Object o) {
        return false;
    }


    @Override
    public void share(Platform.ShareParams shareParams) {
        MultiImageShareActivity.startActivity(mContext, marketProduct);
    }
}

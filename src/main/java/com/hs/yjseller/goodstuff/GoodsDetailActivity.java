/*
 * Static entry points that open the goods detail screen, either plainly or for a result. Each one
 * builds a BaseSegueParams that names the goods either by an auth id plus a wp item id, or by a
 * shop id plus an item id. The other id is passed to GoodsDetail as null. influenceId goes into
 * the params' pid, and the overloads without it pass "0".
 */
package com.hs.yjseller.goodstuff;

import android.content.Context;

import com.hs.yjseller.module.fightgroup.activity.BaseGoodsDetActivity;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;

/**
 * Declares only static launch helpers; all other behavior comes from BaseGoodsDetActivity.
 */
public class GoodsDetailActivity extends BaseGoodsDetActivity {

    public static void startActivityWpGoods(Context context, String authId, String wpItemId, String extData,int type, String source,String influenceId) {
        BaseSegueParams params = new BaseSegueParams();
        params.setAid(authId);
        params.setPid(influenceId);
        GoodsDetail defaultGoods = new GoodsDetail(type, null, wpItemId, extData,source);
        params.setGoods(defaultGoods);
        startActivity(context, GoodsDetailActivity.class, params);
    }

    /**
     * Same as the seven-argument form, with influenceId "0".
     */
    public static void startActivityWpGoods(Context context, String authId, String wpItemId, String extData,int type, String source) {
        startActivityWpGoods(context,authId,wpItemId,extData,type,source,"0");
    }

    public static void startActivityGoods(Context context, String shopId, String itemId, String extData,int type, String source,String influenceId) {
        BaseSegueParams params = new BaseSegueParams();
        params.setShop_id(shopId);
        params.setPid(influenceId);
        GoodsDetail defaultGoods = new GoodsDetail(type, itemId, null, extData,source);
        params.setGoods(defaultGoods);
        startActivity(context, GoodsDetailActivity.class, params);
    }

    /**
     * Same as the seven-argument form, with influenceId "0".
     */
    public static void startActivityGoods(Context context, String shopId, String itemId, String extData,int type, String source) {
        startActivityGoods(context,shopId,itemId,extData,type,source,"0");
    }

    /**
     * Like startActivityWpGoods, but launched for a result under requestCode.
     */
    public static void startActivityWpGoodsForResult(Context context, int requestCode, String authId, String wpItemId,
                                                     String extData, int type, String source,String influenceId) {
        BaseSegueParams params = new BaseSegueParams();
        params.setAid(authId);
        params.setPid(influenceId);
        GoodsDetail defaultGoods = new GoodsDetail(type, null, wpItemId, extData,source);
        params.setGoods(defaultGoods);
        startActivityForResult(context, requestCode, GoodsDetailActivity.class, params);
    }

    /**
     * Like startActivityGoods, but launched for a result under requestCode.
     */
    public static void startActivityGoodsForResult(Context context, int requestCode, String shopId, String itemId,
                                                   String extData, int type, String source,String influenceId) {
        BaseSegueParams params = new BaseSegueParams();
        params.setShop_id(shopId);
        params.setPid(influenceId);
        GoodsDetail defaultGoods = new GoodsDetail(type, itemId, null, extData,source);
        params.setGoods(defaultGoods);
        startActivityForResult(context, requestCode, GoodsDetailActivity.class, params);
    }
}

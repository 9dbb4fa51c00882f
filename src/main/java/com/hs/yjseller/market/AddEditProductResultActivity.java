/*
 * Shows the result screen after a product is saved, shelved or edited, and lets the user share it
 * to a platform picked from a grid. A grid tap stores the position in sharePosition and calls
 * requestShelves. For an unshelved product, requestShelves first calls upShelves, and refreshUI
 * shares once the reply succeeds; otherwise it shares at once. sharePosition is the shared state,
 * where -1 means no share is pending. The edit button and the back key return EDIT_RESULT_CODE
 * with the product, and the other buttons finish with FINISH codes.
 */
package com.hs.yjseller.market;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.CollectionStepTwoGridAdapter;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.shopmamager.GoodsManagerActivity_;
import com.hs.yjseller.shopmamager.ShopManagerActivity;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.SysUtil;
import com.hs.yjseller.view.ExpandableHeightGridView;
import com.hs.yjseller.webview.Controller.WebViewNativeHelperController;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_edit_product_result)
public class AddEditProductResultActivity extends BaseFragmentActivity  implements AdapterView.OnItemClickListener {
    /**
     * The same key names the launch extra, the product in the EDIT result intent and the product
     * passed to PreviewActivity.
     */
    public static final String EXTRA_MARKET_PRODUCT_KEY = "marketProduct";
    private static final String EXTRA_IS_DIRECT_RETURN_KEY = "isDirectReturn";
    public static final int FINISH_AND_START_ADD_ACTIVITY_RESULT_CODE = 202;
    public static final int FINISH_RESULT_CODE = 201;
    public static final int EDIT_RESULT_CODE = 203;
    /**
     * Request id passed to upShelves, so that refreshUI can tell the shelving reply apart from
     * other replies.
     */
    private final int SHELVES_TASK_ID = 1001;

    @ViewById
    Button backBtn;
    @ViewById
    Button rightBtn;
    @ViewById
    TextView titleTxtView;
    @ViewById
    TextView resultTxtView;
    @ViewById
    TextView resultSubTxtView;
    @Extra(EXTRA_MARKET_PRODUCT_KEY)
    MarketProduct marketProduct;
    @Extra(EXTRA_IS_DIRECT_RETURN_KEY)
    boolean isDirectReturn;
    @ViewById
    ExpandableHeightGridView shareGridview;
    /**
     * Grid position waiting to be shared. onItemClick sets it, and share clears it back to -1
     * after one share.
     */
    private int sharePosition = -1;


    /**
     * Builds the intent through the generated builder, so the caller gets one of the result codes
     * below in its activity result.
     */
    public static void startActivityForResult(Context context, int requestCode, MarketProduct marketProduct, boolean isDirectReturn){
        AddEditProductResultActivity_.intent(context).extra("marketProduct", marketProduct).extra("isDirectReturn", isDirectReturn).startForResult(requestCode);
    }

    @Override
    public void initUI() {
        // A save status of "0" shows the saved texts and "1" shows the shelved texts. Any other
        // value, including null, shows the edit texts, because the literal's equals returns false
        // for null.
        if("0".equals(marketProduct.getSaveStatus())){
            titleTxtView.setText("保存成功");
            resultTxtView.setText("商品保存成功");
            resultSubTxtView.setText("如需直接上架推广，可直接选择推广渠道");
        }else if("1".equals(marketProduct.getSaveStatus())){
            titleTxtView.setText("上架成功");
            resultTxtView.setText("商品上架成功");
            resultSubTxtView.setText("选择推广渠道");
        }else{
            titleTxtView.setText("修改成功");
            resultTxtView.setText("商品修改成功");
            resultSubTxtView.setText("选择推广渠道");
        }
        backBtn.setText("修改");
        rightBtn.setText("完成");
        rightBtn.setVisibility(View.VISIBLE);
        shareGridview.setExpanded(true);

        // The adapter holds Platform items from ShareUtil.list(false), and share casts the chosen
        // item back to Platform.
        shareGridview.setAdapter(new CollectionStepTwoGridAdapter(this, ShareUtil.list(false)));
        shareGridview.setOnItemClickListener(this);
    }

    @Override
    public void refreshUI(int requestId, MSG msg){
        super.refreshUI(requestId, msg);
        switch (requestId){
        case SHELVES_TASK_ID:
            // Only a successful reply marks the local copy as shelved and copies the buy URL from
            // the returned product, so the share carries the new link.
            if(msg.getIsSuccess()){
                MarketProduct resultMarketProduct = (MarketProduct)msg.getObj();
                this.marketProduct.setShelves("1");
                this.marketProduct.setBuy_url(resultMarketProduct.getBuy_url());
                share();
            }
            break;
        }
    }

    private void requestShelves(){
        // A product with shelves "0" is shelved first, and the share waits for refreshUI. Any
        // other value, including null, shares straight away.
        if("0".equals(marketProduct.getShelves())){
            GoodsRestUsage.upShelves(SHELVES_TASK_ID, getIdentification(), this, marketProduct.getWk_itemid());
        }else{
            share();
        }
    }

    private void share(){
        // share can also be reached from refreshUI, so it does nothing unless a grid position is
        // pending.
        if(sharePosition != -1){
            WebViewNativeHelperController.INSTANCE.releaseShare();
            Platform platform= (Platform)shareGridview.getAdapter().getItem(sharePosition);
            ShareUtil.shareObjectByPlatform(this, new String[]{platform.getName()}, this.marketProduct);
            // Clearing the position stops a later reply from sharing again.
            sharePosition = -1;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
    long id) {
        // For example, tapping the third platform stores 2 before shelving or sharing starts.
        this.sharePosition = position;
        requestShelves();
    }

    @Click(R.id.go_add_self_run)
    public void goAddSelfRunClick(){
        this.setResult(FINISH_AND_START_ADD_ACTIVITY_RESULT_CODE);
        this.finish();
    }

    @Click(R.id.pre_view)
    public void preViewClick(){
        String shopId = "";
        if (GlobalHolder.getHolder().getUser() != null) {
            shopId = GlobalHolder.getHolder().getUser().shop_id;
        }
        // shopId stays empty when no user is held, and the statistics call is still made.
        IStatistics.getInstance(this).page_goods_preview_self(marketProduct.getWk_itemid(), shopId, "vdshop");
        Intent it = new Intent(AddEditProductResultActivity.this,
        PreviewActivity.class);
        it.putExtra("title", marketProduct.getTitle());
        it.putExtra("url", marketProduct.getBuy_url());
        it.putExtra(EXTRA_MARKET_PRODUCT_KEY, marketProduct);
        startActivity(it);
    }

    @Click(R.id.goto_manage)
    public void goShopManagerClick(){
        SysUtil.backClearTop(AddEditProductResultActivity.this, ShopManagerActivity.class);
        this.setResult(FINISH_RESULT_CODE);
        this.finish();
    }

    @Click(R.id.right_btn)
    public void okClick(){
        // If the caller asked for a direct return, this screen only finishes. Otherwise the back
        // stack is first cleared up to the goods manager.
        if(!this.isDirectReturn){
            SysUtil.backClearTop(AddEditProductResultActivity.this, GoodsManagerActivity_.class);
        }
        this.setResult(FINISH_RESULT_CODE);
        this.finish();
    }

    private void back(){
        // The caller gets back the product, including any shelves and buy URL changes made here,
        // so it can be edited further.
        this.setResult(EDIT_RESULT_CODE, new Intent().putExtra(EXTRA_MARKET_PRODUCT_KEY, this.marketProduct));
        this.finish();
    }

    @Override
    public void backClick(View v) {
        back();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming the back key-down stops the default finish, so back sets the EDIT result
        // instead.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}

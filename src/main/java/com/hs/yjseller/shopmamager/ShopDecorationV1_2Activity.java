/*
 * Loads the shop's detail and then its decoration templates, one request after the other, and
 * shows one decoration fragment at a time for the guide menu tab the user picks. refreshUI chains
 * the two calls: a successful shop-detail reply starts the template request, and a successful
 * template reply selects tab 0 through the menu's own click callback. switchFragment removes the
 * current fragment, picks the template list for the tab's type and passes the fragment one shared
 * ShopDecorationInfo built from the shop detail. The public modify methods rewrite the cover,
 * goods list, navigation or signage part of that same shared object and return it.
 */
package com.hs.yjseller.shopmamager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.ShopCover;
import com.hs.yjseller.entities.ShopDecorationInfo;
import com.hs.yjseller.entities.ShopDecorationTemplate;
import com.hs.yjseller.entities.ShopDecorationTemplateResponseObj;
import com.hs.yjseller.entities.ShopDecorationValue;
import com.hs.yjseller.entities.ShopFacade;
import com.hs.yjseller.entities.ShopGoodsListObj;
import com.hs.yjseller.entities.ShopNav;
import com.hs.yjseller.httpclient.InfoRestUsage;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.market.PreviewActivity;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.SlideGuideMenu;

import java.util.ArrayList;
import java.util.List;

public class ShopDecorationV1_2Activity extends BaseFragmentActivity implements View.OnClickListener{

    SlideGuideMenu slideGuideMenu;

    ImageView preViewImgView;

    /**
     * Both requests reply through the same refreshUI callback, so these ids tell the two replies
     * apart.
     */
    private final int SHOP_DECORATION_TEMPLATE_TASK_ID = 1001;
    private final int SHOP_DETAIL_TASK_ID = 1002;

    private ShopDecorationTemplateResponseObj shopDecorationResponseObj;
    private Shop shopDetail;
    private ShopDecorationInfo shopDecorationInfo = null;
    /**
     * Starts at -1, meaning no tab is shown yet, so the first switchFragment(0) call is not
     * dropped as a repeat.
     */
    private int currIndex = -1;

    public static void startActivity(Activity context){
        Intent intent = new Intent(context, ShopDecorationV1_2Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_decoration_v1_2);
        initialUI();
        // The listener must be set before any reply arrives, because refreshUI later fetches it
        // with getOnSlideGuideClick and calls it.
        slideGuideMenu.setOnSlideGuideClick(new SlideGuideMenu.SlideGuideClick() {
            @Override
            public void onSlideGuideClick(int index) {
                switchFragment(index);
            }
        });
        // The progress dialog shown here stays up through both requests; it is dismissed only when
        // the template reply arrives or a failure closes the screen.
        requestShopDetail();
    }

    public void initialUI() {
        slideGuideMenu = (SlideGuideMenu) findViewById(R.id.slideGuideMenu);
        preViewImgView = (ImageView)findViewById(R.id.preViewImgView);
        preViewImgView.setOnClickListener(this);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId){
            case SHOP_DECORATION_TEMPLATE_TASK_ID:{
                // On a failed reply the field keeps its old value, which is null on first load, so
                // the null check below covers both a failure and a success that carried no object.
                if(msg.getIsSuccess()){
                    shopDecorationResponseObj = (ShopDecorationTemplateResponseObj)msg.getObj();
                }

                if(shopDecorationResponseObj == null){
                    ToastUtil.showCenter(this, "数据获取失败");
                    dismissProgressDialog();
                    finish();
                    break;
                }

                // Runs the same callback a user tap does, so tab 0 is built by switchFragment;
                // this only works because shopDecorationResponseObj was set just above.
                slideGuideMenu.getOnSlideGuideClick().onSlideGuideClick(0);
                dismissProgressDialog();

                break;
            }
            case SHOP_DETAIL_TASK_ID:{
                if(msg.getIsSuccess()){
                    shopDetail = (Shop)msg.getObj();
                }
                if(shopDetail == null){
                    ToastUtil.showCenter(this, "店铺信息获取失败");
                    dismissProgressDialog();
                    finish();
                    break;
                }

                // Templates are requested only after the shop detail is stored, because
                // switchFragment reads shopDetail through initShopDecorationInfo.
                requestDecorate();
                break;
            }
        }

    }

    private void switchFragment(int index){

        // Drops a repeat of the current tab, any call made before templates arrive, and indices
        // outside the guide menu array; with four menu entries, index 4 would be rejected.
        if(currIndex == index){
            return;
        }
        if(shopDecorationResponseObj == null){
            return;
        }
        if(index<0 || index>=VKConstants.SHOP_DECORATION_GUIDE_MENUS.length){
            return;
        }

        // Recorded before the fragment is built, so a second tap on the same tab does nothing.
        currIndex = index;

        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();

        // Only the first fragment in the manager's list is cleared and removed; the new fragment
        // is added by replaceFragment below.
        if(fragmentList!=null && fragmentList.size()!=0){
            Fragment fragment = fragmentList.get(0);

            if(fragment instanceof ShopDecorationV1_2Fragment){
                ((ShopDecorationV1_2Fragment)fragment).clearData();
            }

            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
        }

        List<ShopDecorationTemplate> shopDecorationList = null;

        // The tab's type, not its position, chooses the list; any type other than cover, signs or
        // list falls through to the navigation templates.
        int type = VKConstants.SHOP_DECORATION_GUIDE_MENUS[index].getType();
        if(type == VKConstants.FRONT_COVER_GUIDE_MENU.getType()){
            shopDecorationList = shopDecorationResponseObj.getCoverlist();
        }else if(type == VKConstants.SHOP_SIGNS_GUIDE_MENU.getType()){
            shopDecorationList = shopDecorationResponseObj.getSignagelist();
        }else if(type == VKConstants.LIST_GUIDE_MENU.getType()){
            shopDecorationList = shopDecorationResponseObj.getLists();
        }else{
            shopDecorationList = shopDecorationResponseObj.getNavigatelist();
        }

        // A missing list becomes an empty one, and the list is copied into a new ArrayList, so the
        // fragment always gets a non-null list of its own.
        if(shopDecorationList == null){
            shopDecorationList = new ArrayList<>();
        }

        initShopDecorationInfo();

        replaceFragment(R.id.shopDecorateFrameLay, ShopDecorationV1_2Fragment.newInstance(VKConstants.SHOP_DECORATION_GUIDE_MENUS[index].getType(), new ArrayList<ShopDecorationTemplate>(shopDecorationList),shopDecorationInfo, shopDecorationResponseObj, shopDetail),false,false);

    }

    /**
     * 初始化ShopDecorationInfo
     */
    private void initShopDecorationInfo(){
        // Built once and then reused, so changes made through the modify methods survive tab
        // switches; shopDetail must already be non-null, which refreshUI ensures before any tab is
        // shown.
        if(shopDecorationInfo == null){

            // Starts from the shop's saved decoration so edits build on it, falling back to an
            // empty object.
            shopDecorationInfo = shopDetail.getShopDecorationInfo();

            if(shopDecorationInfo == null){
                shopDecorationInfo = new ShopDecorationInfo();
            }
        }
    }

    private void requestShopDetail() {
        showProgressDialog();
        ShopRestUsage.detail(SHOP_DETAIL_TASK_ID, getIdentification(), this);
    }

    private void requestDecorate(){
        // No progress dialog is shown here because the one from requestShopDetail is still on
        // screen.
        InfoRestUsage.decorateLists(SHOP_DECORATION_TEMPLATE_TASK_ID,getIdentification(),this);
    }

    /**
     * 修改shopDecorationInfo的shop_cover
     * @param coverId
     * @param imgCover
     */
    public ShopDecorationInfo modifyShopCover(String coverId, String imgCover, String updateTime){

        // The whole shop_cover entry is replaced with a new object holding only the template id,
        // image and update time.
        ShopDecorationValue value = new ShopDecorationValue();
        value.setImg_cover(imgCover);

        ShopCover shopCover = new ShopCover();
        shopCover.setTemplate_id(coverId);
        shopCover.setValue(value);
        shopCover.setUpdate_time(updateTime);

        shopDecorationInfo.setShop_cover(shopCover);

        return shopDecorationInfo;
    }

    /**
     * 修改shopDecorationInfo的ShopGoodsListObj
     * @param templateId
     */
    public ShopDecorationInfo modifyShopGoodsListTemplate(String templateId, String updateTime){
        // Replaces the goods list entry outright, as modifyShopCover does for the cover.
        ShopGoodsListObj shopGoodsListObj = new ShopGoodsListObj();
        shopGoodsListObj.setTemplate_id(templateId);
        shopGoodsListObj.setUpdate_time(updateTime);

        shopDecorationInfo.setGoods_list(shopGoodsListObj);

        return shopDecorationInfo;
    }

    /**
     * 修改shopDecorationInfo的ShopNav
     * @param templateId
     */
    public ShopDecorationInfo modifyShopNavTemplate(String templateId, String updateTime){
        // Replaces the navigation entry outright with a new template id and update time.
        ShopNav shopNav = new ShopNav();
        shopNav.setTemplate_id(templateId);
        shopNav.setUpdate_time(updateTime);

        shopDecorationInfo.setShop_nav(shopNav);

        return shopDecorationInfo;
    }

    /**
     * 修改shopDecorationInfo的ShopFacade
     * @param onlyIsSlideShow
     * @param templateId
     */
    public ShopDecorationInfo modifyShopSignsTemplate(boolean onlyIsSlideShow, boolean slideShow, String templateId, List<String> imgShops, String updateTime){

        // Signage differs from the other parts: it is a list of facades keyed by template id, and
        // the matching entry is updated in place rather than replaced.
        List<ShopFacade> shopFacadeList = shopDecorationInfo.getShop_facade();
        if(shopFacadeList == null){
            shopFacadeList = new ArrayList<>();
            shopDecorationInfo.setShop_facade(shopFacadeList);
        }

        ShopFacade shopFacade = null;

        for(ShopFacade item : shopFacadeList){
            // When not in status-only mode and slideShow is true, every facade is first set to "0"
            // so only the target ends with "1". For example, with A at "1" and B at "0", turning
            // on B leaves A at "0" and B at "1".
            if(!onlyIsSlideShow){
                if(slideShow){
                    item.setStatus("0");
                }
            }
            // If several facades share the id, the last match in the list is the one updated.
            if(templateId.equals(item.getTemplate_id())){
                shopFacade = item;
            }
        }

        // A template not yet in the list is appended with status "0"; the status step below may
        // then raise it to "1".
        if(shopFacade == null){
            shopFacade = new ShopFacade();
            shopFacade.setTemplate_id(templateId);
            shopFacade.setStatus("0");
            shopFacadeList.add(shopFacade);
        }

        shopFacade.setUpdate_time(updateTime);
        // In status-only mode the existing status is left alone, and only the update time and
        // images change.
        if(!onlyIsSlideShow){
            shopFacade.setStatus(slideShow?"1":"0");
        }

        ShopDecorationValue value = shopFacade.getValue();
        if(value == null){
            value = new ShopDecorationValue();
            shopFacade.setValue(value);
        }

        // The image list is replaced as a whole by the list passed in.
        value.setImg_shop(imgShops);

        return shopDecorationInfo;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()){
            case R.id.preViewImgView:{
                Intent it = new Intent(this, PreviewActivity.class);
                // The preview screen receives the shop title, its location as the url, and the
                // whole Shop object.
                it.putExtra("title",shopDetail.getTitle());
                it.putExtra("url",shopDetail.getLocation());
                it.putExtra("shop",shopDetail);
                startActivity(it);
                break;
            }
        }
    }
}

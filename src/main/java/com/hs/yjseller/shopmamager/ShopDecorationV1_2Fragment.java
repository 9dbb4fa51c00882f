/*
 * Shows the shop decoration templates of one kind (cover, shop sign, goods list or navigation) in
 * a pager, and saves the chosen one to the server. typeDecoration picks which of four pager
 * adapters is built, but only after the first layout pass, because that pass is when the pager's
 * size becomes known. A save starts from a Gson copy of shopDecorationInfo and is sent through
 * ShopRestUsage. The reply comes back to refreshUI by task id, which calls a modify method. That
 * method has the host ShopDecorationV1_2Activity apply the change and return the new info, then
 * refreshes the adapter and the views. The values a save needs (template id, cover url, slideshow
 * flags and images, updateTime) are kept in fields between the request and its reply, or between a
 * picker launch and onActivityResult.
 */
package com.hs.yjseller.shopmamager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.FrontCoverPagerAdapter;
import com.hs.yjseller.adapters.ShopDecoGoodsListPagerAdapter;
import com.hs.yjseller.adapters.ShopNavPagerAdapter;
import com.hs.yjseller.adapters.ShopSignsPagerAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.EarnResultResponse;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.ShopCover;
import com.hs.yjseller.entities.ShopDecorationInfo;
import com.hs.yjseller.entities.ShopDecorationTemplate;
import com.hs.yjseller.entities.ShopDecorationTemplateResponseObj;
import com.hs.yjseller.entities.ShopDecorationValue;
import com.hs.yjseller.entities.ShopFacade;
import com.hs.yjseller.entities.ShopGoodsListObj;
import com.hs.yjseller.entities.ShopNav;
import com.hs.yjseller.httpclient.CategoryRestUsage;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.market.CategoriesActivity;
import com.hs.yjseller.module.earn.beginnerprofit.BeginnerCompleteActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DateUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_shop_decoration_v1_2)
public class ShopDecorationV1_2Fragment extends BaseFragment {
    /**
     * Argument keys: newInstance writes them and initViewPager reads them back.
     */
    private static final String EXTRA_TYPE_DECORATION_KEY = "typeDecoration";
    private static final String EXTRA_SHOP_DECORATION_LIST_KEY = "shopDecorationList";
    private static final String EXTRA_SHOP_DECORATION_INFO_LIST_KEY = "shopDecorationInfo";
    private static final String EXTRA_SHOP_DECORATION_RESPONSE_OBJ_KEY = "shopDecorationResponseObj";
    private static final String EXTRA_SHOP_DETAIL_KEY = "shopDetail";
    /**
     * Passed as request codes when the picker activities are started; onActivityResult switches on
     * them.
     */
    public static final int SELECT_BG_REQUEST_CODE = 101;
    public static final int SELECT_SINGLE_SLIDE_SHOW_REQUEST_CODE = 102;
    public static final int SELECT_MUTIL_SLIDE_SHOW_REQUEST_CODE = 103;

    /**
     * Task ids passed to the REST helpers and matched again in refreshUI to route each reply.
     */
    private final int SAVE_SHOP_COVER_TASK_ID = 1001;
    private final int SAVE_SHOP_GOODS_LIST_TASK_ID = 1002;
    private final int SAVE_SHOP_NAV_TASK_ID = 1003;
    private final int SAVE_SHOP_SIGNS_TASK_ID = 1004;
    private final int CATEGORY_LIST_TASK_ID = 1005;
    /**
     * Set only in initViewPager. Any value other than the cover, sign or list menu types takes the
     * navigation branch everywhere in this class.
     */
    private int typeDecoration;
    @ViewById
    ImageView preImgVIew;
    @ViewById
    ImageView nextImgVIew;
    @ViewById
    ViewPager viewPager;
    @ViewById
    ImageView bgImgView;
    @ViewById
    TextView subTitleTxtView;
    @ViewById
    Button changeBgBtn;
    @ViewById
    View txtBtnLinLay;
    @ViewById
    Button okBtn;

    /**
     * The "in use" and "confirm" pair of background and label that switchOkBtnState swaps between.
     */
    private Drawable usedDrawable;
    private Drawable noUsedDrawable;
    private String usedTxt = "使用中";
    private String noUsedTxt = "确认\n使用";

    /**
     * The decoration state the pages are drawn from. A save request never edits it, because
     * requests work on a clone. After a successful save it is replaced by the object the host
     * activity returns.
     */
    private ShopDecorationInfo shopDecorationInfo;
    private ShopDecorationTemplateResponseObj shopDecorationResponseObj;
    private FrontCoverPagerAdapter frontCoverPagerAdapter;// 封面
    private ShopSignsPagerAdapter shopSignsPagerAdapter;
    private ShopDecoGoodsListPagerAdapter shopDecoGoodsListPagerAdapter;// 商品
    private ShopNavPagerAdapter shopNavPagerAdapter;// 导航
    /**
     * Both stay 0 until the first layout pass with a measured pager. The zero check in initUI
     * relies on this to build the adapter once.
     */
    private int viewPagerWidth;
    private int viewPagerHeight;
    private Shop shopDetail;

    /**
     * Values waiting to be applied. The request methods or onActivityResult write them, and the
     * modify methods read them after a save succeeds or a picker returns.
     */
    private String saveTemplateId;
    private String saveImgCoverUrl;
    /**
     * Slideshow save flags: when isOnlyChangeSlideShow is true, facade statuses are left as they
     * are; isSelected marks the saved facade as the one in use.
     */
    private boolean isOnlyChangeSlideShow;
    private boolean isSelected;
    private List<String> slideShowImgList;

    /**
     * Timestamp written into the outgoing request and passed to the host in the modify methods.
     * refreshUI sets it to null after each successful save.
     */
    private String updateTime;

    /**
     * Reward result taken from a successful save reply; refreshUI checks it after every task.
     */
    private EarnResultResponse earnResultResponse;

    /**
     * Packs every input into the argument Bundle, so the lists and entities must be Serializable.
     * Nothing is read back until initViewPager runs.
     */
    public static ShopDecorationV1_2Fragment newInstance(int typeDecoration,
            ArrayList<ShopDecorationTemplate> shopDecorationList, ShopDecorationInfo shopDecorationInfo,
            ShopDecorationTemplateResponseObj shopDecorationResponseObj, Shop shopDetail) {
        ShopDecorationV1_2Fragment shopDecorationV1_2Fragment = new ShopDecorationV1_2Fragment_();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE_DECORATION_KEY, typeDecoration);
        args.putSerializable(EXTRA_SHOP_DECORATION_LIST_KEY, shopDecorationList);
        args.putSerializable(EXTRA_SHOP_DECORATION_INFO_LIST_KEY, shopDecorationInfo);
        args.putSerializable(EXTRA_SHOP_DECORATION_RESPONSE_OBJ_KEY, shopDecorationResponseObj);
        args.putSerializable(EXTRA_SHOP_DETAIL_KEY, shopDetail);
        shopDecorationV1_2Fragment.setArguments(args);
        return shopDecorationV1_2Fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_BG_REQUEST_CODE:// modify shop cover
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The background picker returns the id and cover url it chose. modifyShopCover
                    // then passes them and the current updateTime to the host.
                    saveTemplateId = data.getStringExtra("saveTemplateId");
                    saveImgCoverUrl = data.getStringExtra("saveImgCoverUrl");
                    modifyShopCover();
                }
                break;
            case SELECT_SINGLE_SLIDE_SHOW_REQUEST_CODE:// modify shop sign single
                // template
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Marks the single-slide template as selected. isOnlyChangeSlideShow keeps
                    // whatever value the last signs request left in it.
                    isSelected = true;
                    saveTemplateId = data.getStringExtra("saveTemplateId");
                    String imgUrl = data.getStringExtra("saveImgCoverUrl");
                    // Arrays.asList gives a fixed-size list holding the one returned image url.
                    slideShowImgList = Arrays.asList(new String[] { imgUrl });
                    modifyShopSignsTemplate();
                }
                break;
            case SELECT_MUTIL_SLIDE_SHOW_REQUEST_CODE:// modify shop sign mutil
                // template
                if (resultCode == Activity.RESULT_OK && data != null) {
                    saveTemplateId = data.getStringExtra("templateId");
                    @SuppressWarnings("unchecked")
                    List<String> imgUrlList = (List<String>) data
                            .getSerializableExtra("imgUrlList");
                    // Passing true and false saves only the image list of this facade and leaves
                    // every facade status unchanged.
                    requestSaveShopSignsTemplate(true, false, saveTemplateId, imgUrlList);

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the adapter timers and releases the adapters when the fragment goes away.
        super.onDestroy();
        clearData();
    }

    @Override
    public void initUI() {
        usedDrawable = getResources().getDrawable(R.drawable.btn_shiyong);
        noUsedDrawable = getResources().getDrawable(R.drawable.btn_queren);
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if (viewPagerWidth == 0 || viewPagerHeight == 0) {
                    viewPagerWidth = viewPager.getWidth();
                    viewPagerHeight = viewPager.getHeight();
                    initViewPager();
                }
            }
        });
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case SAVE_SHOP_COVER_TASK_ID:
                if (msg.getIsSuccess()) {
                    // Runs before updateTime is cleared, because the modify method hands
                    // updateTime to the host activity.
                    modifyShopCover();
                    updateTime = null;
                    if (!msg.isNull() && msg.getObj() != null) {
                        earnResultResponse = (EarnResultResponse) msg.getObj();
                    }
                }
                dismissProgressDialog();
                break;
            case SAVE_SHOP_GOODS_LIST_TASK_ID:
                if (msg.getIsSuccess()) {
                    modifyShopGoodsListTemplate();
                    updateTime = null;
                    if (!msg.isNull() && msg.getObj() != null) {
                        earnResultResponse = (EarnResultResponse) msg.getObj();
                    }
                }
                dismissProgressDialog();
                break;
            case SAVE_SHOP_NAV_TASK_ID:
                if (msg.getIsSuccess()) {
                    modifyShopNavTemplate();
                    updateTime = null;
                    if (!msg.isNull() && msg.getObj() != null) {
                        earnResultResponse = (EarnResultResponse) msg.getObj();
                    }
                }
                dismissProgressDialog();
                break;
            case SAVE_SHOP_SIGNS_TASK_ID:
                if (msg.getIsSuccess()) {
                    modifyShopSignsTemplate();
                    updateTime = null;
                    if (!msg.isNull() && msg.getObj() != null) {
                        earnResultResponse = (EarnResultResponse) msg.getObj();
                    }
                }
                dismissProgressDialog();
                break;
            // A category-based goods-list template is saved only when the shop already has at
            // least one category. A null or empty list shows the tip dialog instead, and a failed
            // request only closes the dialog.
            case CATEGORY_LIST_TASK_ID:
                if (msg.getIsSuccess()) {
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
                    if (responseObj != null && responseObj.getDatalist() != null && responseObj.getDatalist().size() != 0) {
                        ShopDecorationTemplate shopDecorationTemplate = getCurrDecorationTemplate();
                        if (shopDecorationTemplate == null) {
                            dismissProgressDialog();
                            // Returning here also skips the reward check at the end of this
                            // method.
                            return;
                        }
                        // The progress dialog from requestCategory stays open, because
                        // requestSaveGoodsListTemplate does not show its own. The
                        // SAVE_SHOP_GOODS_LIST reply later dismisses it.
                        requestSaveGoodsListTemplate(shopDecorationTemplate.getImage_sn());
                        break;
                    }
                    dismissProgressDialog();
                    showCategoryTipDialog();
                } else {
                    dismissProgressDialog();
                }
                break;
            default:
                break;
        }
        // earnResultResponse is set only from a successful save's result object, and it is
        // cleared once the completion screen has been launched.
        if (earnResultResponse != null && earnResultResponse.isTaskCompleted()) {
            BeginnerCompleteActivity.startActivity(getActivity(), earnResultResponse);
            earnResultResponse = null;
        }
    }

    /**
     * Only the positive button has an action, which opens the category screen. Any other button
     * only closes the dialog.
     */
    private void showCategoryTipDialog() {
        D.show(getActivity(), null, "掌柜，您的店铺尚未创建商品分类，还不能使用此分类模板哦~", "知道啦", "新建分类", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        CategoriesActivity.startActivity(getActivity(), "商品分类", false);
                        break;
                }
            }
        });
    }

    /**
     * Each adapter is null-checked, because initViewPager creates only the one that matches
     * typeDecoration. The cover and navigation adapters also have their timers stopped before they
     * are destroyed.
     */
    public void clearData() {
        if (frontCoverPagerAdapter != null) {
            frontCoverPagerAdapter.endTimer();
            frontCoverPagerAdapter.destroy();
        }
        if (shopSignsPagerAdapter != null) {
            shopSignsPagerAdapter.destroy();
        }
        if (shopDecoGoodsListPagerAdapter != null) {
            shopDecoGoodsListPagerAdapter.destroy();
        }
        if (shopNavPagerAdapter != null) {
            shopNavPagerAdapter.endTimer();
            shopNavPagerAdapter.destroy();
        }
    }

    /**
     * Reads the arguments and replaces a missing template list or decoration info with empty
     * objects, so the adapters and the switch methods never see null for them. The goods-list
     * adapter is the only one built without the response object and shop detail.
     */
    private void initViewPager() {
        ArrayList<ShopDecorationTemplate> shopDecorationList = null;
        if (getArguments() != null) {
            typeDecoration = getArguments().getInt(EXTRA_TYPE_DECORATION_KEY);
            shopDecorationList = (ArrayList<ShopDecorationTemplate>) getArguments().getSerializable(EXTRA_SHOP_DECORATION_LIST_KEY);
            shopDecorationInfo = (ShopDecorationInfo) getArguments().getSerializable(EXTRA_SHOP_DECORATION_INFO_LIST_KEY);
            shopDecorationResponseObj = (ShopDecorationTemplateResponseObj) getArguments().getSerializable(EXTRA_SHOP_DECORATION_RESPONSE_OBJ_KEY);
            shopDetail = (Shop) getArguments().getSerializable(EXTRA_SHOP_DETAIL_KEY);
        }
        if (shopDecorationList == null) {
            shopDecorationList = new ArrayList<ShopDecorationTemplate>();
        }
        if (shopDecorationInfo == null) {
            shopDecorationInfo = new ShopDecorationInfo();
        }
        if (typeDecoration == VKConstants.FRONT_COVER_GUIDE_MENU.getType()) {
            frontCoverPagerAdapter = new FrontCoverPagerAdapter(this);
            frontCoverPagerAdapter.setImgWidth(viewPagerWidth);
            frontCoverPagerAdapter.setContentImgHeight(viewPagerHeight);
            frontCoverPagerAdapter.setShopDecorationInfo(shopDecorationInfo);
            frontCoverPagerAdapter.setShopDecorationTemplateResponseObj(shopDecorationResponseObj);
            frontCoverPagerAdapter.setShopDetail(shopDetail);
            frontCoverPagerAdapter.getDataList().addAll(shopDecorationList);
            // The cover pager gets one extra page at the end whose image_sn is "-1". For example,
            // 3 server templates give 4 pages, with the "-1" page at index 3.
            frontCoverPagerAdapter.getDataList().add(getNoCoverTemplate());
            viewPager.setAdapter(frontCoverPagerAdapter);
        } else if (typeDecoration == VKConstants.SHOP_SIGNS_GUIDE_MENU.getType()) {
            shopSignsPagerAdapter = new ShopSignsPagerAdapter(this);
            shopSignsPagerAdapter.setImgWidth(viewPagerWidth);
            shopSignsPagerAdapter.setContentImgHeight(viewPagerHeight);
            shopSignsPagerAdapter.setShopDecorationInfo(shopDecorationInfo);
            shopSignsPagerAdapter.setShopDecorationTemplateResponseObj(shopDecorationResponseObj);
            shopSignsPagerAdapter.setShopDetail(shopDetail);
            shopSignsPagerAdapter.getDataList().addAll(shopDecorationList);
            viewPager.setAdapter(shopSignsPagerAdapter);
        } else if (typeDecoration == VKConstants.LIST_GUIDE_MENU.getType()) {
            shopDecoGoodsListPagerAdapter = new ShopDecoGoodsListPagerAdapter(this);
            shopDecoGoodsListPagerAdapter.setImgWidth(viewPagerWidth);
            shopDecoGoodsListPagerAdapter.setContentImgHeight(viewPagerHeight);
            shopDecoGoodsListPagerAdapter.setShopDecorationInfo(shopDecorationInfo);
            shopDecoGoodsListPagerAdapter.getDataList().addAll(shopDecorationList);
            viewPager.setAdapter(shopDecoGoodsListPagerAdapter);
        } else {
            shopNavPagerAdapter = new ShopNavPagerAdapter(this);
            shopNavPagerAdapter.setImgWidth(viewPagerWidth);
            shopNavPagerAdapter.setContentImgHeight(viewPagerHeight);
            shopNavPagerAdapter.setShopDecorationInfo(shopDecorationInfo);
            shopNavPagerAdapter.setShopDecorationTemplateResponseObj(shopDecorationResponseObj);
            shopNavPagerAdapter.setShopDetail(shopDetail);
            shopNavPagerAdapter.getDataList().addAll(shopDecorationList);
            viewPager.setAdapter(shopNavPagerAdapter);
        }
        // Any page change, whether swiped or set by the arrows, refreshes the arrows and the
        // header and confirm views for the newly shown template.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switchPreNextBtnState();
                switchViews();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Called once directly so that page 0 is drawn; the listener only fires on later page
        // changes.
        switchPreNextBtnState();
        switchViews();
    }

    private void requestCategory() {
        // The category reply is handled in refreshUI under CATEGORY_LIST_TASK_ID, which decides
        // whether the goods-list save goes ahead.
        showProgressDialog();
        CategoryRestUsage.categoryLists(CATEGORY_LIST_TASK_ID, getIdentification(), getActivity());
    }

    /**
     * 请求保存店铺封面
     *
     * @param templateId
     * @param imgCover
     */
    public void requestSaveShopCover(String templateId, String imgCover) {
        // Edits only a Gson clone, so shopDecorationInfo stays as it was until the server
        // confirms. If the clone fails, the dialog is closed, a toast is shown and nothing is
        // sent.
        showProgressDialog();
        ShopDecorationInfo requestShopDecorInfo = cloneShopDecorationInfo();
        if (requestShopDecorInfo == null) {
            dismissProgressDialog();
            ToastUtil.showCenter(getActivity(), "数据克隆失败");
            return;
        }
        // A missing cover or value is created, so the request always carries a cover block with
        // its template id and time set.
        ShopCover shopCover = requestShopDecorInfo.getShop_cover();
        if (shopCover == null) {
            shopCover = new ShopCover();
            requestShopDecorInfo.setShop_cover(shopCover);
        }
        shopCover.setTemplate_id(templateId);
        updateTime = DateUtil.getNowString();
        shopCover.setUpdate_time(updateTime);
        ShopDecorationValue shopDecorationValue = shopCover.getValue();
        if (shopDecorationValue == null) {
            shopDecorationValue = new ShopDecorationValue();
            shopCover.setValue(shopDecorationValue);
        }
        // A null or empty url is sent as "", while saveImgCoverUrl keeps the raw value and passes
        // it to the host after success.
        shopDecorationValue.setImg_cover(Util.isEmpty(imgCover) ? "" : imgCover);
        saveTemplateId = templateId;
        saveImgCoverUrl = imgCover;
        ShopRestUsage.saveShopDecoration(SAVE_SHOP_COVER_TASK_ID, getIdentification(), getActivity(), requestShopDecorInfo);
    }

    /**
     * 请求保存店铺商品列表模板
     *
     * @param templateId
     */
    public void requestSaveGoodsListTemplate(String templateId) {
        // Unlike the other save methods, this one does not show the progress dialog. Its callers
        // (the confirm click and the category reply) show it first, and this method only dismisses
        // it when the clone fails.
        ShopDecorationInfo requestShopDecorInfo = cloneShopDecorationInfo();
        if (requestShopDecorInfo == null) {
            dismissProgressDialog();
            ToastUtil.showCenter(getActivity(), "数据克隆失败");
            return;
        }
        ShopGoodsListObj goodsListObj = requestShopDecorInfo.getGoods_list();
        if (goodsListObj == null) {
            goodsListObj = new ShopGoodsListObj();
            requestShopDecorInfo.setGoods_list(goodsListObj);
        }
        // The same timestamp goes into the request and into updateTime, so the host stores the
        // time that was sent.
        updateTime = DateUtil.getNowString();
        goodsListObj.setUpdate_time(updateTime);
        goodsListObj.setTemplate_id(templateId);
        saveTemplateId = templateId;
        ShopRestUsage.saveShopDecoration(SAVE_SHOP_GOODS_LIST_TASK_ID, getIdentification(), getActivity(), requestShopDecorInfo);
    }

    /**
     * 请求保存店铺导航模板
     *
     * @param templateId
     */
    public void requestSaveShopNavTemplate(String templateId) {
        showProgressDialog();
        // Same clone-edit-send order as the cover save; the reply arrives under
        // SAVE_SHOP_NAV_TASK_ID.
        ShopDecorationInfo requestShopDecorInfo = cloneShopDecorationInfo();
        if (requestShopDecorInfo == null) {
            dismissProgressDialog();
            ToastUtil.showCenter(getActivity(), "数据克隆失败");
            return;
        }
        ShopNav shopNav = requestShopDecorInfo.getShop_nav();
        if (shopNav == null) {
            shopNav = new ShopNav();
            requestShopDecorInfo.setShop_nav(shopNav);
        }
        updateTime = DateUtil.getNowString();
        shopNav.setUpdate_time(updateTime);
        shopNav.setTemplate_id(templateId);
        saveTemplateId = templateId;
        ShopRestUsage.saveShopDecoration(SAVE_SHOP_NAV_TASK_ID, getIdentification(), getActivity(), requestShopDecorInfo);
    }

    /**
     * 请求保存店铺模板
     *
     * @param templateId
     */
    public void requestSaveShopSignsTemplate(boolean isOnlyChangeSlideShow, boolean isSelected, String templateId, List<String> imgList) {
        showProgressDialog();
        // templateId must be non-null, because equals is called on it for each facade.
        ShopDecorationInfo requestShopDecorInfo = cloneShopDecorationInfo();
        if (requestShopDecorInfo == null) {
            dismissProgressDialog();
            ToastUtil.showCenter(getActivity(), "数据克隆失败");
            return;
        }
        // When a template is being selected (isOnlyChangeSlideShow false and isSelected true),
        // every facade's status is first reset to "0", so after the save at most this one facade
        // holds "1". If several facades share the id, the last one in the list is used.
        List<ShopFacade> facadeList = requestShopDecorInfo.getShop_facade();
        if (facadeList == null) {
            facadeList = new ArrayList<ShopFacade>();
            requestShopDecorInfo.setShop_facade(facadeList);
        }
        ShopFacade shopFacade = null;
        for (ShopFacade tmpShopFacade : facadeList) {
            if (!isOnlyChangeSlideShow && isSelected) {
                tmpShopFacade.setStatus("0");
            }
            if (templateId.equals(tmpShopFacade.getTemplate_id())) {
                shopFacade = tmpShopFacade;
            }
        }
        // A template with no facade yet gets a new one with status "0", added to the end of the
        // list.
        if (shopFacade == null) {
            shopFacade = new ShopFacade();
            shopFacade.setTemplate_id(templateId);
            shopFacade.setStatus("0");
            facadeList.add(shopFacade);
        }
        updateTime = DateUtil.getNowString();
        shopFacade.setUpdate_time(updateTime);
        // Example: facades A with status "1" and B with status "0". Selecting B resets both to "0"
        // in the loop, and this line sets B to "1". A slideshow-only save of B skips both steps
        // and only replaces B's images.
        if (!isOnlyChangeSlideShow) {
            shopFacade.setStatus(isSelected ? "1" : "0");
        }
        ShopDecorationValue value = shopFacade.getValue();
        if (value == null) {
            value = new ShopDecorationValue();
            shopFacade.setValue(value);
        }
        // Replaces the whole image list, and it may be null when the confirm click finds no facade
        // for this template.
        value.setImg_shop(imgList);

        // Kept so that modifyShopSignsTemplate can replay the same change on the host after a
        // successful save.
        this.isOnlyChangeSlideShow = isOnlyChangeSlideShow;
        this.isSelected = isSelected;
        saveTemplateId = templateId;
        slideShowImgList = imgList;
        ShopRestUsage.saveShopDecoration(SAVE_SHOP_SIGNS_TASK_ID, getIdentification(), getActivity(), requestShopDecorInfo);
    }

    /**
     * Does nothing unless the host is ShopDecorationV1_2Activity. It uses frontCoverPagerAdapter,
     * so it only fits the cover type, where that adapter exists.
     */
    private void modifyShopCover() {
        if (getActivity() instanceof ShopDecorationV1_2Activity) {
            shopDecorationInfo = ((ShopDecorationV1_2Activity) getActivity()).modifyShopCover(saveTemplateId, saveImgCoverUrl, updateTime);
            frontCoverPagerAdapter.setShopDecorationInfo(shopDecorationInfo);
            frontCoverPagerAdapter.notifyDataSetChanged();
            switchViews();
        }
    }

    private void modifyShopGoodsListTemplate() {
        if (getActivity() instanceof ShopDecorationV1_2Activity) {
            shopDecorationInfo = ((ShopDecorationV1_2Activity) getActivity()).modifyShopGoodsListTemplate(saveTemplateId, updateTime);
            shopDecoGoodsListPagerAdapter.setShopDecorationInfo(shopDecorationInfo);
            shopDecoGoodsListPagerAdapter.notifyDataSetChanged();
            switchViews();
        }
    }

    private void modifyShopNavTemplate() {
        if (getActivity() instanceof ShopDecorationV1_2Activity) {
            shopDecorationInfo = ((ShopDecorationV1_2Activity) getActivity()).modifyShopNavTemplate(saveTemplateId, updateTime);
            shopNavPagerAdapter.setShopDecorationInfo(shopDecorationInfo);
            shopNavPagerAdapter.notifyDataSetChanged();
            switchViews();
        }
    }

    /**
     * Besides refreshing the sign pager, it writes the new info as JSON into the application's
     * shop object.
     */
    private void modifyShopSignsTemplate() {
        if (getActivity() instanceof ShopDecorationV1_2Activity) {
            shopDecorationInfo = ((ShopDecorationV1_2Activity) getActivity()).modifyShopSignsTemplate(isOnlyChangeSlideShow, isSelected, saveTemplateId, slideShowImgList, updateTime);
            shopSignsPagerAdapter.setShopDecorationInfo(shopDecorationInfo);
            shopSignsPagerAdapter.notifyDataSetChanged();
            switchViews();
            VkerApplication.getInstance().getShop().setDecoration_info(new Gson().toJson(shopDecorationInfo));
        }
    }

    /**
     * A Gson round trip gives a deep copy of the serialized fields, so request edits never reach
     * this.shopDecorationInfo. Any exception is swallowed and yields null, which every caller
     * treats as a failed clone.
     */
    private ShopDecorationInfo cloneShopDecorationInfo() {
        ShopDecorationInfo shopDecorationInfo = null;
        try {
            Gson gson = new Gson();
            String json = gson.toJson(this.shopDecorationInfo);
            shopDecorationInfo = gson.fromJson(json, ShopDecorationInfo.class);
        } catch (Exception e) {
        }
        return shopDecorationInfo;
    }

    /**
     * The "-1" image_sn is the marker that switchChangeBg and switchTopTxtBtn check to hide the
     * background and the button row on this extra page.
     */
    private ShopDecorationTemplate getNoCoverTemplate() {
        ShopDecorationTemplate shopDecoration = new ShopDecorationTemplate();
        shopDecoration.setImage_sn("-1");
        return shopDecoration;
    }

    private void switchViews() {
        // Order: background first, then the header button, then the confirm button. Each one reads
        // the template on the current page.
        switchChangeBg();
        switchTopTxtBtn();
        switchOkBtnState();
    }

    /**
     * For covers, the background image is sized to the pager and loaded from the saved cover url
     * with memory and disk caching. It is hidden on the "-1" page. Every other type always hides
     * it.
     */
    private void switchChangeBg() {
        if (typeDecoration == VKConstants.FRONT_COVER_GUIDE_MENU.getType()) {
            if ("-1".equals(getCurrDecorationTemplate().getImage_sn())) {
                txtBtnLinLay.setVisibility(View.INVISIBLE);
                bgImgView.setVisibility(View.GONE);
            } else {
                txtBtnLinLay.setVisibility(View.VISIBLE);
                bgImgView.setVisibility(View.VISIBLE);
            }
            bgImgView.getLayoutParams().width = viewPagerWidth;
            bgImgView.getLayoutParams().height = viewPagerHeight;
            if (shopDecorationInfo != null && shopDecorationInfo.getShop_cover() != null && shopDecorationInfo.getShop_cover().getValue() != null) {
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
                ImageLoaderUtil.displayImage(getActivity(), shopDecorationInfo.getShop_cover().getValue().getImg_cover(), bgImgView, options);
            }
        } else if (typeDecoration == VKConstants.SHOP_SIGNS_GUIDE_MENU.getType()) {
            bgImgView.setVisibility(View.GONE);
        } else if (typeDecoration == VKConstants.LIST_GUIDE_MENU.getType()) {
            bgImgView.setVisibility(View.GONE);
        } else {
            bgImgView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the subtitle and the button's label, icon and listener for the template on the current
     * page. The listeners capture that template, which is why this runs again on each page change.
     * For goods-list and navigation types no listener is attached, and typeDecoration never
     * changes after setup.
     */
    private void switchTopTxtBtn() {
        final ShopDecorationTemplate shopDecorationTemplate = getCurrDecorationTemplate();
        if (shopDecorationTemplate != null) {
            changeBgBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.write), null, null, null);
            changeBgBtn.setCompoundDrawablePadding(10);
            subTitleTxtView.setText(shopDecorationTemplate.getImage_subtitle());
            if (typeDecoration == VKConstants.FRONT_COVER_GUIDE_MENU.getType()) {// 封面有changeBg按钮
                changeBgBtn.setText("更换背景");
                changeBgBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SelectRecomitoV1_2Activity.startActivityForResult(ShopDecorationV1_2Fragment.this, SELECT_BG_REQUEST_CODE, shopDecorationTemplate, shopDecorationInfo);
                    }
                });
                if ("-1".equals(shopDecorationTemplate.getImage_sn())) {
                    txtBtnLinLay.setVisibility(View.INVISIBLE);
                    bgImgView.setVisibility(View.GONE);
                } else {
                    txtBtnLinLay.setVisibility(View.VISIBLE);
                    bgImgView.setVisibility(View.VISIBLE);
                }
            } else if (typeDecoration == VKConstants.SHOP_SIGNS_GUIDE_MENU.getType()) {
                bgImgView.setVisibility(View.GONE);
                changeBgBtn.setText("设置幻灯片");
                changeBgBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // For a multi-slide template, the images already saved for its facade are
                        // copied into a new list that seeds the slideshow editor. If there is no
                        // facade yet, the list is empty.
                        if (shopDecorationTemplate.isSupportMutil()) {// 多侧滑
                            ArrayList<String> imgUrlList = new ArrayList<String>();
                            ShopFacade shopFacade = getHistroyShopFacade(shopDecorationTemplate.getImage_sn());
                            if (shopFacade != null && shopFacade.getValue() != null && shopFacade.getValue().getImg_shop() != null) {
                                imgUrlList.addAll(shopFacade.getValue().getImg_shop());
                            }
                            SlideshowManagerV1_2Activity.startActivityForResult(ShopDecorationV1_2Fragment.this, shopDecorationTemplate.getImage_sn(), imgUrlList,
                                    SELECT_MUTIL_SLIDE_SHOW_REQUEST_CODE);
                        } else {
                            // For a single-slide template, the picker is opened with the current
                            // info and response object; its result arrives as
                            // SELECT_SINGLE_SLIDE_SHOW_REQUEST_CODE.
                            SelectRecomitoV1_2Activity.startActivitySlideshowForResult(ShopDecorationV1_2Fragment.this, SELECT_SINGLE_SLIDE_SHOW_REQUEST_CODE, shopDecorationTemplate,
                                    shopDecorationInfo, shopDecorationResponseObj);// 单侧滑
                        }

                    }
                });
            } else if (typeDecoration == VKConstants.LIST_GUIDE_MENU.getType()) {
                bgImgView.setVisibility(View.GONE);
                changeBgBtn.setText(shopDecorationTemplate.getImage_title());
                changeBgBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                changeBgBtn.setCompoundDrawablePadding(0);
            } else {// 标题
                bgImgView.setVisibility(View.GONE);
                changeBgBtn.setText(shopDecorationTemplate.getImage_title());
                changeBgBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                changeBgBtn.setCompoundDrawablePadding(0);
            }
        }
    }

    public void switchOkBtnState() {
        // First puts the button in the "confirm" state with a save listener. The checks further
        // down switch it to the "in use" state and remove the listener when the current template
        // is already applied.
        okBtn.setText(noUsedTxt);
        okBtn.setBackgroundDrawable(noUsedDrawable);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShopDecorationTemplate shopDecorationTemplate = getCurrDecorationTemplate();
                if (shopDecorationTemplate != null) {
                    if (typeDecoration == VKConstants.FRONT_COVER_GUIDE_MENU.getType()) {// 封面
                        // The currently saved background url is reused, so choosing another cover
                        // template keeps the existing background.
                        String imgCoverUrl = null;
                        if (shopDecorationInfo != null && shopDecorationInfo.getShop_cover() != null && shopDecorationInfo.getShop_cover().getValue() != null) {
                            imgCoverUrl = shopDecorationInfo.getShop_cover().getValue().getImg_cover();
                        }
                        requestSaveShopCover(shopDecorationTemplate.getImage_sn(), imgCoverUrl);
                    } else if (typeDecoration == VKConstants.SHOP_SIGNS_GUIDE_MENU.getType()) {// 侧滑
                        ShopFacade shopFacade = getFacadeByTemplateId(shopDecorationTemplate.getImage_sn());
                        List<String> imgList = null;
                        if (shopFacade != null && shopFacade.getValue() != null) {
                            imgList = shopFacade.getValue().getImg_shop();
                        }
                        // Saves this facade as the selected one with its existing images, or with
                        // null images if no facade exists for it yet.
                        requestSaveShopSignsTemplate(false, true, shopDecorationTemplate.getImage_sn(), imgList);
                    } else if (typeDecoration == VKConstants.LIST_GUIDE_MENU.getType()) {// 商品列表
                        // A category-based template first needs a category lookup; the save then
                        // continues from refreshUI.
                        if (shopDecorationTemplate.isCategory()) {
                            requestCategory();
                        } else {
                            showProgressDialog();
                            requestSaveGoodsListTemplate(shopDecorationTemplate.getImage_sn());
                        }
                    } else {// 导航
                        requestSaveShopNavTemplate(shopDecorationTemplate.getImage_sn());
                    }
                }
            }
        });
        // Cover, goods-list and navigation compare the template's image_sn with the stored
        // template_id, and an empty image_sn never counts as in use. Signs use the facade's own
        // selected flag instead.
        final ShopDecorationTemplate shopDecorationTemplate = getCurrDecorationTemplate();
        if (shopDecorationTemplate != null) {
            if (typeDecoration == VKConstants.FRONT_COVER_GUIDE_MENU.getType()) {// 封面
                if (shopDecorationInfo != null && shopDecorationInfo.getShop_cover() != null) {
                    if (!Util.isEmpty(shopDecorationTemplate.getImage_sn()) && shopDecorationTemplate.getImage_sn().equals(shopDecorationInfo.getShop_cover().getTemplate_id())) {
                        okBtn.setText(usedTxt);
                        okBtn.setBackgroundDrawable(usedDrawable);
                        okBtn.setOnClickListener(null);
                    }
                }
            } else if (typeDecoration == VKConstants.SHOP_SIGNS_GUIDE_MENU.getType()) {
                ShopFacade shopFacade = getFacadeByTemplateId(shopDecorationTemplate.getImage_sn());
                if (shopFacade != null && shopFacade.isSelected()) {
                    okBtn.setText(usedTxt);
                    okBtn.setBackgroundDrawable(usedDrawable);
                    okBtn.setOnClickListener(null);
                }
            } else if (typeDecoration == VKConstants.LIST_GUIDE_MENU.getType()) {// 商品列表
                if (shopDecorationInfo != null && shopDecorationInfo.getGoods_list() != null) {
                    if (!Util.isEmpty(shopDecorationTemplate.getImage_sn()) && shopDecorationTemplate.getImage_sn().equals(shopDecorationInfo.getGoods_list().getTemplate_id())) {
                        okBtn.setText(usedTxt);
                        okBtn.setBackgroundDrawable(usedDrawable);
                        okBtn.setOnClickListener(null);
                    }
                }
            } else {// 导航
                if (shopDecorationInfo != null && shopDecorationInfo.getShop_nav() != null) {
                    if (!Util.isEmpty(shopDecorationTemplate.getImage_sn()) && shopDecorationTemplate.getImage_sn().equals(shopDecorationInfo.getShop_nav().getTemplate_id())) {
                        okBtn.setText(usedTxt);
                        okBtn.setBackgroundDrawable(usedDrawable);
                        okBtn.setOnClickListener(null);
                    }
                }
            }
        }
    }

    /**
     * Takes the pager's current index from the adapter that matches typeDecoration. It must not
     * run before initViewPager, because the adapters are null until then.
     */
    private ShopDecorationTemplate getCurrDecorationTemplate() {
        ShopDecorationTemplate shopDecorationTemplate;
        int position = viewPager.getCurrentItem();
        if (typeDecoration == VKConstants.FRONT_COVER_GUIDE_MENU.getType()) {
            shopDecorationTemplate = frontCoverPagerAdapter.getItem(position);
        } else if (typeDecoration == VKConstants.SHOP_SIGNS_GUIDE_MENU.getType()) {
            shopDecorationTemplate = shopSignsPagerAdapter.getItem(position);
        } else if (typeDecoration == VKConstants.LIST_GUIDE_MENU.getType()) {
            shopDecorationTemplate = shopDecoGoodsListPagerAdapter.getItem(position);
        } else {
            shopDecorationTemplate = shopNavPagerAdapter.getItem(position);
        }
        return shopDecorationTemplate;
    }

    /**
     * Returns the first facade whose id equals templateId, or null when templateId is empty or
     * nothing matches.
     */
    private ShopFacade getFacadeByTemplateId(String templateId) {
        if (shopDecorationInfo != null && shopDecorationInfo.getShop_facade() != null) {
            Iterator<ShopFacade> iterator = shopDecorationInfo.getShop_facade().iterator();
            while (iterator.hasNext()) {
                ShopFacade shopFacade = iterator.next();
                if (!Util.isEmpty(templateId) && templateId.equals(shopFacade.getTemplate_id())) {
                    return shopFacade;
                }
            }
        }
        return null;
    }

    /**
     * Also returns the first match, but it calls equals on the facade's id and skips facades with
     * an empty id. For non-empty ids on both sides, it gives the same result as
     * getFacadeByTemplateId.
     */
    private ShopFacade getHistroyShopFacade(String templateId) {
        if (shopDecorationInfo != null && shopDecorationInfo.getShop_facade() != null) {
            Iterator<ShopFacade> iterator = shopDecorationInfo.getShop_facade().iterator();
            while (iterator.hasNext()) {
                ShopFacade shopFacade = iterator.next();
                if (!Util.isEmpty(shopFacade.getTemplate_id()) && shopFacade.getTemplate_id().equals(templateId)) {
                    return shopFacade;
                }
            }
        }
        return null;
    }

    /**
     * With no adapter, both arrows are hidden. Index 0 shows only the next arrow, the last index
     * shows only the previous arrow, and any other index shows both. For example, with 4 pages,
     * index 3 shows only the previous arrow.
     */
    private void switchPreNextBtnState() {
        if (viewPager.getAdapter() == null) {
            preImgVIew.setVisibility(View.INVISIBLE);
            nextImgVIew.setVisibility(View.INVISIBLE);
            return;
        }
        if (viewPager.getCurrentItem() == 0) {
            preImgVIew.setVisibility(View.INVISIBLE);
            nextImgVIew.setVisibility(View.VISIBLE);
            return;
        }
        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
            preImgVIew.setVisibility(View.VISIBLE);
            nextImgVIew.setVisibility(View.INVISIBLE);
            return;
        }
        preImgVIew.setVisibility(View.VISIBLE);
        nextImgVIew.setVisibility(View.VISIBLE);

    }

    @Click(R.id.pre_img_view)
    public void preClick() {
        // Does nothing at the first page or when there is no adapter yet. The smooth move also
        // fires onPageSelected, which refreshes the views.
        if (viewPager.getAdapter() == null) {
            return;
        }
        if (viewPager.getCurrentItem() == 0) {
            return;
        }
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        switchPreNextBtnState();
    }

    @Click(R.id.next_img_view)
    public void nextClick() {
        // Mirror of preClick: it stops at the last index, count minus one, so it never moves past
        // the end.
        if (viewPager.getAdapter() == null) {
            return;
        }
        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
            return;
        }
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        switchPreNextBtnState();
    }

}

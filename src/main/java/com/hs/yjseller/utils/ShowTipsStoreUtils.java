/*
 * Supplies the step lists for in-app guided walkthroughs and remembers which tips were already
 * shown. Each walkthrough is a group of parallel arrays read at the same index. getShowTipsObjects
 * picks one group by task number and mode and turns each index into one ShowTipsObject. getShownId
 * and storeShownId read and write boolean flags under caller-supplied keys in the one private
 * SharedPreferences file named by STORE_NAME. A caller can therefore check a key before showing a
 * walkthrough and mark it afterwards.
 */
package com.hs.yjseller.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.ShowTipsObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Every table is a per-instance final field, so each new object builds its own copies of these
 * arrays from VKConstants.CACHE_ROOT when it is constructed.
 */
public class ShowTipsStoreUtils {

    /**
     * Name of the preferences file used by both getShownId and storeShownId; changing it makes
     * every previously stored flag read as false.
     */
    private final String STORE_NAME = "showTipsStore";

    /**
     * Used only to open the preferences file, and kept for the object's lifetime.
     */
    private Context context;

    /**
     * 启动教程
     */
    //完善店铺启动任务
    private final int[] wanShanDianPuTaskCloseLocation = {0, 0, 0, 0, 0};
    /**
     * Within each group, getShowTipsObjects reads the CloseLocation, BackImageUrl and
     * FrontImageUrl arrays at the same index in a loop bounded by the CloseLocation length, so all
     * three must have equal length; a shorter image array throws ArrayIndexOutOfBoundsException
     * there. Index 0 of each image array in this group is an empty string, paired with close
     * location 0.
     */
    private final String[] wanShanDianPuTaskBackImageUrl = {"", VKConstants.CACHE_ROOT + "shopInformation/1.png", VKConstants.CACHE_ROOT + "shopInformation/1.png", VKConstants.CACHE_ROOT + "shopInformation/2.png", VKConstants.CACHE_ROOT + "shopInformation/2.png"};
    /**
     * Front images step through numbered sub-images of a shared back image: entries 1 and 2 both
     * sit on 1.png, and entries 3 and 4 both sit on 2.png.
     */
    private final String[] wanShanDianPuTaskFrontImageUrl = {"", VKConstants.CACHE_ROOT + "shopInformation/1_1.png", VKConstants.CACHE_ROOT + "shopInformation/1_2.png", VKConstants.CACHE_ROOT + "shopInformation/2_1.png", VKConstants.CACHE_ROOT + "shopInformation/2_2.png"};
    //完善店铺启动教程
    private final int[] wanShanDianPuStudyCloseLocation = {0, 0, 0, 0, 0};
    /**
     * The Study tables equal the Task tables except for the last front image, which is 2_3.png
     * instead of 2_2.png; the consignmentGoods and apprentice groups differ in the same way.
     */
    private final String[] wanShanDianPuStudyBackImageUrl = {"", VKConstants.CACHE_ROOT + "shopInformation/1.png", VKConstants.CACHE_ROOT + "shopInformation/1.png", VKConstants.CACHE_ROOT + "shopInformation/2.png", VKConstants.CACHE_ROOT + "shopInformation/2.png"};
    private final String[] wanShanDianPuStudyFrontImageUrl = {"", VKConstants.CACHE_ROOT + "shopInformation/1_1.png", VKConstants.CACHE_ROOT + "shopInformation/1_2.png", VKConstants.CACHE_ROOT + "shopInformation/2_1.png", VKConstants.CACHE_ROOT + "shopInformation/2_3.png"};
    //装修店铺启动任务
    private final int[] zhuangXiuDianPuTaskCloseLocation = {0, 0, 0, 0, 1, 1,1, 1, 1,1,1};
    /**
     * These 11-entry tables are the longest; their CloseLocation array switches from 0 to 1 at
     * index 4, the first step whose back image is 3.png.
     */
    private final String[] zhuangXiuDianPuTaskBackImageUrl = {"", VKConstants.CACHE_ROOT + "shopDecoration/1.png", VKConstants.CACHE_ROOT + "shopDecoration/1.png", VKConstants.CACHE_ROOT + "shopDecoration/2.png", VKConstants.CACHE_ROOT + "shopDecoration/3.png", VKConstants.CACHE_ROOT + "shopDecoration/3.png" , VKConstants.CACHE_ROOT + "shopDecoration/4.png", VKConstants.CACHE_ROOT + "shopDecoration/4.png", VKConstants.CACHE_ROOT + "shopDecoration/4.png", VKConstants.CACHE_ROOT + "shopDecoration/4.png", VKConstants.CACHE_ROOT + "shopDecoration/5.png"};
    private final String[] zhuangXiuDianPuTaskFrontImageUrl = {"", VKConstants.CACHE_ROOT + "shopDecoration/1_1.png", VKConstants.CACHE_ROOT + "shopDecoration/1_2.png", VKConstants.CACHE_ROOT + "shopDecoration/2_1.png", VKConstants.CACHE_ROOT + "shopDecoration/3_1.png", VKConstants.CACHE_ROOT + "shopDecoration/3_2.png" , VKConstants.CACHE_ROOT + "shopDecoration/4_1.png", VKConstants.CACHE_ROOT + "shopDecoration/4_2.png", VKConstants.CACHE_ROOT + "shopDecoration/4_3.png", VKConstants.CACHE_ROOT + "shopDecoration/4_4.png", VKConstants.CACHE_ROOT + "shopDecoration/5_1.png"};
    //装修店铺启动教程
    private final int[] zhuangXiuDianPuStudyCloseLocation = {0, 0, 0, 0, 1, 1,1, 1, 1,1,1};
    /**
     * Differs from the Task version only in its final front image, 5_2.png instead of 5_1.png.
     */
    private final String[] zhuangXiuDianPuStudyBackImageUrl = {"", VKConstants.CACHE_ROOT + "shopDecoration/1.png", VKConstants.CACHE_ROOT + "shopDecoration/1.png", VKConstants.CACHE_ROOT + "shopDecoration/2.png", VKConstants.CACHE_ROOT + "shopDecoration/3.png", VKConstants.CACHE_ROOT + "shopDecoration/3.png" , VKConstants.CACHE_ROOT + "shopDecoration/4.png", VKConstants.CACHE_ROOT + "shopDecoration/4.png", VKConstants.CACHE_ROOT + "shopDecoration/4.png", VKConstants.CACHE_ROOT + "shopDecoration/4.png", VKConstants.CACHE_ROOT + "shopDecoration/5.png"};
    private final String[] zhuangXiuDianPuStudyFrontImageUrl = {"", VKConstants.CACHE_ROOT + "shopDecoration/1_1.png", VKConstants.CACHE_ROOT + "shopDecoration/1_2.png", VKConstants.CACHE_ROOT + "shopDecoration/2_1.png", VKConstants.CACHE_ROOT + "shopDecoration/3_1.png", VKConstants.CACHE_ROOT + "shopDecoration/3_2.png" , VKConstants.CACHE_ROOT + "shopDecoration/4_1.png", VKConstants.CACHE_ROOT + "shopDecoration/4_2.png", VKConstants.CACHE_ROOT + "shopDecoration/4_3.png", VKConstants.CACHE_ROOT + "shopDecoration/4_4.png", VKConstants.CACHE_ROOT + "shopDecoration/5_2.png"};
    //代销商品启动任务
    private final int[] daiXiaoShangPingTaskCloseLocation = {0, 0, 0, 0, 0};
    private final String[] daiXiaoShangPingTaskBackImageUrl = {"", VKConstants.CACHE_ROOT + "consignmentGoods/1.png", VKConstants.CACHE_ROOT + "consignmentGoods/1.png", VKConstants.CACHE_ROOT + "consignmentGoods/2.png", VKConstants.CACHE_ROOT + "consignmentGoods/2.png"};
    private final String[] daiXiaoShangPingTaskFrontImageUrl = {"", VKConstants.CACHE_ROOT + "consignmentGoods/1_1.png", VKConstants.CACHE_ROOT + "consignmentGoods/1_2.png", VKConstants.CACHE_ROOT + "consignmentGoods/2_1.png", VKConstants.CACHE_ROOT + "consignmentGoods/2_2.png"};
    //代销商品启动教程
    private final int[] daiXiaoShangPingStudyCloseLocation = {0, 0, 0, 0, 0};
    private final String[] daiXiaoShangPingStudyBackImageUrl = {"", VKConstants.CACHE_ROOT + "consignmentGoods/1.png", VKConstants.CACHE_ROOT + "consignmentGoods/1.png", VKConstants.CACHE_ROOT + "consignmentGoods/2.png", VKConstants.CACHE_ROOT + "consignmentGoods/2.png"};
    private final String[] daiXiaoShangPingStudyFrontImageUrl = {"", VKConstants.CACHE_ROOT + "consignmentGoods/1_1.png", VKConstants.CACHE_ROOT + "consignmentGoods/1_2.png", VKConstants.CACHE_ROOT + "consignmentGoods/2_1.png", VKConstants.CACHE_ROOT + "consignmentGoods/2_3.png"};
    //实名认证 启动任务
    private final int[] shiMingRenZhengTaskCloseLocation = {0,0,0};
    /**
     * Unlike the other groups, these entries are the digit strings "0" to "2" rather than paths
     * under CACHE_ROOT, and index 0 is "0", not an empty string.
     */
    private final String[] shiMingRenZhengTaskBackImageUrl = {"0", "1", "2"};
    private final String[] shiMingRenZhengTaskFrontImageUrl = {"0", "1", "2"};
    //实名认证 启动教程
    private final int[] shiMingRenZhengStudyCloseLocation = {0,0,0,0};
    /**
     * The Study variant has four steps, one more than the Task variant, and its three arrays match
     * in length.
     */
    private final String[] shiMingRenZhengStudyBackImageUrl = {"0", "1","2","3"};
    private final String[] shiMingRenZhengStudyFrontImageUrl = {"0", "1","2","3"};

    //依元购物挂机流程
    private final int[] yiYuanGouWuTaskViewId = {-1,R.id.goods_detial_bottom_buy_txt,R.id.noAddressInfoReLay,R.id.okBtn,R.id.viewFlipper,R.id.viewFlipper,R.id.viewFlipper};
    /**
     * These three arrays describe a seven-step sequence keyed by view ids instead of images;
     * getShowTipsObjects passes them to the four-argument ShowTipsObject constructor with null as
     * the second argument. Index 0 holds -1 and empty text, and the last three steps all use
     * R.id.viewFlipper, so only their titles tell them apart.
     */
    private final String[] yiYuanGouWuTaskTitle = {"","购买商品","填写收货地址","确定订单，开始付款","绑定银行卡","选择银行卡","获取验证码并输入"};
    /**
     * Only step 1 has a description; its trailing newlines are part of the string and are passed
     * through unchanged.
     */
    private final String[] yiYuanGouWuTaskDescr = {"","萌主，此商品为任务体验商品，不发货的哦～\n\n\n\n","","","","",""};


    //收徒任务
    private final int[] shouTuTaskCloseLocation = {0,0,0,0,0};
    /**
     * Same layout as the consignmentGoods group, with images under apprentice/.
     */
    private final String[] shouTuTaskBackImageUrl = {"", VKConstants.CACHE_ROOT + "apprentice/1.png", VKConstants.CACHE_ROOT + "apprentice/1.png", VKConstants.CACHE_ROOT + "apprentice/2.png", VKConstants.CACHE_ROOT + "apprentice/2.png"};
    private final String[] shouTuTaskFrontImageUrl = {"", VKConstants.CACHE_ROOT + "apprentice/1_1.png", VKConstants.CACHE_ROOT + "apprentice/1_2.png", VKConstants.CACHE_ROOT + "apprentice/2_1.png", VKConstants.CACHE_ROOT + "apprentice/2_2.png"};
    //收徒教程
    private final int[] shouTuStudyCloseLocation = {0,0,0,0,0};
    private final String[] shouTuStudyBackImageUrl = {"", VKConstants.CACHE_ROOT + "apprentice/1.png", VKConstants.CACHE_ROOT + "apprentice/1.png", VKConstants.CACHE_ROOT + "apprentice/2.png", VKConstants.CACHE_ROOT + "apprentice/2.png"};
    private final String[] shouTuStudyFrontImageUrl = {"", VKConstants.CACHE_ROOT + "apprentice/1_1.png", VKConstants.CACHE_ROOT + "apprentice/1_2.png", VKConstants.CACHE_ROOT + "apprentice/2_1.png", VKConstants.CACHE_ROOT + "apprentice/2_3.png"};

    /**
     * The context is dereferenced only when getShownId or storeShownId gets a non-empty key;
     * getShowTipsObjects never uses it.
     */
    public ShowTipsStoreUtils(Context context){
        this.context = context;
    }

    //true为已显示
    //false为未显示
    public boolean getShownId(String key){
        // Stays false without opening preferences when Util.isEmpty reports the key empty; a key
        // that was never stored also reads false, so an unknown key means not shown yet.
        boolean result = false;
        if(!Util.isEmpty(key)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
            result = sharedPreferences.getBoolean(key, false);
        }
        return result;
    }

    /**
     * Only ever writes true, and nothing in this class clears a flag, so a stored key keeps
     * reading as shown. Empty keys are ignored, as in getShownId.
     */
    public void storeShownId(String key){
        if(!Util.isEmpty(key)){
            SharedPreferences sharedPreferences = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
            // apply() updates the in-memory preferences at once and writes to disk asynchronously,
            // so a later getShownId for the same key already sees true.
            sharedPreferences.edit().putBoolean(key, true).apply();
        }
    }

    /**
     *
     * @param taskId 任务编号，1至6
     * @param type 0是挂机，其余是教程
     * @return 提示列表，未知任务时为空
     */
    public List<ShowTipsObject> getShowTipsObjects(int taskId, int type){
        // A fresh list is built per call; an unknown taskId such as 0 or 7 matches no case and
        // returns it empty, never null.
        List<ShowTipsObject> showTipsObjectsList = new ArrayList<ShowTipsObject>();
        switch (taskId){
            case 1:{//完善店铺启动
                // type 0 selects the Task arrays; any other value, including negatives, selects
                // the Study arrays.
                if(type == 0) {
                    // For example, taskId 1 with type 0 yields five objects, the first built from
                    // (0, "", "") and the last from (0, shopInformation/2.png,
                    // shopInformation/2_2.png).
                    for (int i = 0; i < wanShanDianPuTaskCloseLocation.length; i++) {
                        showTipsObjectsList.add(new ShowTipsObject(wanShanDianPuTaskCloseLocation[i], wanShanDianPuTaskBackImageUrl[i], wanShanDianPuTaskFrontImageUrl[i]));
                    }
                } else {
                    for (int i = 0; i < wanShanDianPuStudyCloseLocation.length; i++) {
                        showTipsObjectsList.add(new ShowTipsObject(wanShanDianPuStudyCloseLocation[i], wanShanDianPuStudyBackImageUrl[i], wanShanDianPuStudyFrontImageUrl[i]));
                    }
                }
                break;
            }
            case 2: {//装修店铺启动
                if(type == 0) {
                    // Builds 11 objects, each from index 4 on carrying close location 1.
                    for (int i = 0; i < zhuangXiuDianPuTaskCloseLocation.length; i++) {
                        showTipsObjectsList.add(new ShowTipsObject(zhuangXiuDianPuTaskCloseLocation[i], zhuangXiuDianPuTaskBackImageUrl[i], zhuangXiuDianPuTaskFrontImageUrl[i]));
                    }
                } else {
                    for (int i = 0; i < zhuangXiuDianPuStudyCloseLocation.length; i++) {
                        showTipsObjectsList.add(new ShowTipsObject(zhuangXiuDianPuStudyCloseLocation[i], zhuangXiuDianPuStudyBackImageUrl[i], zhuangXiuDianPuStudyFrontImageUrl[i]));
                    }
                }
                break;
            }
            case 3: {//代销商品启动
                if(type == 0) {
                    for (int i = 0; i < daiXiaoShangPingTaskCloseLocation.length; i++) {
                        showTipsObjectsList.add(new ShowTipsObject(daiXiaoShangPingTaskCloseLocation[i], daiXiaoShangPingTaskBackImageUrl[i], daiXiaoShangPingTaskFrontImageUrl[i]));
                    }
                } else {
                    for (int i = 0; i < daiXiaoShangPingStudyCloseLocation.length; i++) {
                        showTipsObjectsList.add(new ShowTipsObject(daiXiaoShangPingStudyCloseLocation[i], daiXiaoShangPingStudyBackImageUrl[i], daiXiaoShangPingStudyFrontImageUrl[i]));
                    }
                }
                break;
            }
            case 4: {//实名认证 启动
                if(type == 0) {
                    for (int i = 0; i < shiMingRenZhengTaskCloseLocation.length; i++) {
                        showTipsObjectsList.add(new ShowTipsObject(shiMingRenZhengTaskCloseLocation[i], shiMingRenZhengTaskBackImageUrl[i], shiMingRenZhengTaskFrontImageUrl[i]));
                    }
                } else {
                    for (int i = 0; i < shiMingRenZhengStudyCloseLocation.length; i++) {
                        showTipsObjectsList.add(new ShowTipsObject(shiMingRenZhengStudyCloseLocation[i], shiMingRenZhengStudyBackImageUrl[i], shiMingRenZhengStudyFrontImageUrl[i]));
                    }
                }
                break;
            }
            case 5: {//依元购物挂机流程
                // type is ignored here, so both modes get the same seven view-id steps.
                for (int i = 0; i < yiYuanGouWuTaskViewId.length; i++) {
                    showTipsObjectsList.add(new ShowTipsObject(yiYuanGouWuTaskViewId[i],null,yiYuanGouWuTaskTitle[i],yiYuanGouWuTaskDescr[i]));
                }
                break;
            }
            case 6: {//收徒任务
                if(type == 0) {
                    for (int i = 0; i < shouTuTaskCloseLocation.length; i++) {
                        showTipsObjectsList.add(new ShowTipsObject(shouTuTaskCloseLocation[i], shouTuTaskBackImageUrl[i], shouTuTaskFrontImageUrl[i]));
                    }
                } else {
                    for (int i = 0; i < shouTuStudyCloseLocation.length; i++) {
                        showTipsObjectsList.add(new ShowTipsObject(shouTuStudyCloseLocation[i], shouTuStudyBackImageUrl[i], shouTuStudyFrontImageUrl[i]));
                    }
                }
                break;
            }
        }
        return showTipsObjectsList;
    }
}

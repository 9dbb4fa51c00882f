/*
 * Read-only buyer home response. Each block is a MaterialInfo, the topics come as a list, and the
 * nested RefreshTips holds the pull-to-refresh title and colour. Nothing is computed, so a block
 * the server leaves out stays null and callers must check before use.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import java.util.List;

/**
 * Buyer home page: banner (tuijian), shortcut grid (sykuaijie), topic list and the activity
 * entries.
 */
public class GetBuyerHomeResp extends BaseEntities {

    private MaterialInfo tuijian;
    private MaterialInfo sykuaijie;
    private List<MaterialInfo> home_zhuanchang;
    /**
     * Activity entries, one MaterialInfo each, named as they stand: miaosha, pintuan, yiyuangou
     * and pinpaiguan.
     */
    private MaterialInfo miaosha;
    private MaterialInfo pintuan;
    private MaterialInfo yiyuangou;
    private MaterialInfo pinpaiguan;
    /**
     * One more MaterialInfo block besides those named in the class doc.
     */
    private MaterialInfo self_url_value;
    private String home_special_title;
    private RefreshTips refresh_tips;

    public MaterialInfo getTuijian() {
        return tuijian;
    }

    public MaterialInfo getSykuaijie() {
        return sykuaijie;
    }

    public List<MaterialInfo> getHome_zhuanchang() {
        return home_zhuanchang;
    }

    public MaterialInfo getMiaosha() {
        return miaosha;
    }

    public MaterialInfo getPintuan() {
        return pintuan;
    }

    public MaterialInfo getYiyuangou() {
        return yiyuangou;
    }

    public MaterialInfo getPinpaiguan() {
        return pinpaiguan;
    }

    public MaterialInfo getSelf_url_value() {
        return self_url_value;
    }

    public String getHome_special_title() {
        return home_special_title;
    }

    public RefreshTips getRefresh_tips() {
        return refresh_tips;
    }

    /**
     * Text and colour of the pull-to-refresh labels.
     */
    public static class RefreshTips extends BaseEntities {

        private String title;
        /**
         * Kept as a string; turning it into a colour value is left to the caller.
         */
        private String color;

        public String getTitle() {
            return title;
        }

        public String getColor() {
            return color;
        }
    }
}

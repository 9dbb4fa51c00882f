/*
 * Read-only reply bean grouping page data: two BizContainer objects, a list of MaterialInfo blocks
 * and two single MaterialInfo values.
 */
package com.wellatra.library.net.bean.model.Vo.Hermes;

import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.wellatra.library.net.bean.model.Business.Hermes.BizContainer;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class HermesIndexVo extends BaseObject {
    private BizContainer dxzContainer;
    private BizContainer fxzContainer;
    private List<MaterialInfo> iconBlocks;
    /**
     * iconList is one MaterialInfo, not a list, despite its name. iconBlocks is the field that
     * holds a list.
     */
    private MaterialInfo iconList;
    private MaterialInfo web;

    public BizContainer getDxzContainer() {
        return dxzContainer;
    }

    public BizContainer getFxzContainer() {
        return fxzContainer;
    }

    public List<MaterialInfo> getIconBlocks() {
        return iconBlocks;
    }

    public MaterialInfo getIconList() {
        return iconList;
    }

    public MaterialInfo getWeb() {
        return web;
    }
}

/*
 * Response holding MaterialInfo entries in materialList, read-only.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import java.util.List;

public class RecommendBubbleResp extends BaseEntities {

    private List<MaterialInfo> materialList;

    public List<MaterialInfo> getMaterialList() {
        return materialList;
    }
}

/*
 * Read-only reply bean: a total reward kept as a string, and the list of FxFdPictureInfo rows,
 * returned as the same list the bean holds.
 */
package com.wellatra.library.net.bean.model.Vo.FixedFund;

import com.wellatra.library.net.bean.model.PictureInfo.FxFdPictureInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class FxFdRewardList extends BaseObject {
    private String totalReward;
    private List<FxFdPictureInfo> rewardList;

    public String getTotalReward() {
        return totalReward;
    }

    public List<FxFdPictureInfo> getRewardList() {
        return rewardList;
    }
}

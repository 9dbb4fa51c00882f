/*
 * Read-only reply bean with three amounts kept as strings: total money, balance and profits. Being
 * text, each must be parsed before any arithmetic.
 */
package com.wellatra.library.net.bean.model.Vo.FixedFund;

import com.wellatra.library.net.bean.model.base.BaseObject;

public class FxFdAssetVo extends BaseObject {
    private String totalMoney;
    private String totalBalance;
    private String totalProfits;

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getTotalBalance() {
        return totalBalance;
    }

    public String getTotalProfits() {
        return totalProfits;
    }
}

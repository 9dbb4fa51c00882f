/*
 * Income response in three parts: openShopIncome, mengIncome and totalIncome. Each part is its own
 * response type, read through its getter.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;

public class FinanceIncomeResp extends BaseEntities {

    private ShopFinanceResp openShopIncome;
    private MengFinanceResp mengIncome;
    private TotalFinanceResp totalIncome;

    public ShopFinanceResp getOpenShopIncome() {
        return openShopIncome;
    }

    public MengFinanceResp getMengIncome() {
        return mengIncome;
    }

    public TotalFinanceResp getTotalIncome() {
        return totalIncome;
    }
}

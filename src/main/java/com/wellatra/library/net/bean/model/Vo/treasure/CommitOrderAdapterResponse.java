/*
 * Reply bean with public fields and no getters, read directly: a long payment number, an amount
 * string, a list of long order numbers and an int isSupportBank.
 */
package com.wellatra.library.net.bean.model.Vo.treasure;

import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class CommitOrderAdapterResponse extends BaseObject {
    public long paymentNo;
    public String amount;
    public List<Long> orderNos;
    public int isSupportBank;
}

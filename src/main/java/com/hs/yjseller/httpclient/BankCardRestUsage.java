/*
 * Wraps the bank-card account endpoints: listing bound cards, looking up a card by number, sending
 * a verification code, binding a card and deleting one. Each call builds or fills a BankCard, or
 * an empty BaseEntities for the list. It then sends it through executeRequest with a
 * GsonHttpResponseHandler keyed by taskId and identification, with false as the handler's last
 * constructor argument. The expected results are ArrayList<BankCard> for the list, BankCard for
 * lookup and add, and String for the code and delete calls.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.holders.GlobalHolder;

import java.util.ArrayList;

public class BankCardRestUsage extends BaseV2RestUsage {
    private static final String GET_BANK_CARD_LIST_URL = "/v2/account/getBindBankCardList";
    private static final String ADD_BANK_CARD_URL = "/v2/account/addBindBankCard";
    private static final String GET_BANK_CARD_TYPE_URL = "/v2/account/getBankCard";
    private static final String SEND_BANK_CARD_CODE_URL = "/v2/account/sendBankCardCode";
    private static final String DELETE_BANK_CARD_URL = "/v2/account/deleteBindBankCard";


    /**
     * 获取绑定的银行卡的信息
     */
    public static void getBankCardList(int taskId, String identification, Context ctx) {
        BaseEntities info = new BaseEntities();
        // The anonymous TypeToken subclass captures the generic ArrayList<BankCard>, which a plain
        // class literal cannot express because of type erasure.
        executeRequest(ctx, GET_BANK_CARD_LIST_URL, info, new GsonHttpResponseHandler(taskId, identification, new TypeToken<ArrayList<BankCard>>() {
        }.getType(), false));
    }

    /**
     * 根据卡号获取银行卡相关信息
     *
     * @param cardNum 卡号
     */
    public static void getBankCard(int taskId, String identification, Context ctx, String cardNum) {
        // The number goes into card_no, and the reply is parsed as a BankCard.
        BankCard info = new BankCard();
        info.setCard_no(cardNum);
        executeRequest(ctx, GET_BANK_CARD_TYPE_URL, info, new GsonHttpResponseHandler(taskId, identification, BankCard.class, false));
    }

    /**
     * 添加银行卡
     *
     * @param info
     */
    public static void addBankCard(int taskId, String identification, Context ctx, BankCard info) {
        // Overwrites shop_id on the caller's BankCard with the current user's, so GlobalHolder
        // must hold a user.
        info.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        executeRequest(ctx, ADD_BANK_CARD_URL, info, new GsonHttpResponseHandler(taskId, identification, BankCard.class, false));
    }

    /**
     * 获取添加银行卡验证码
     *
     * @param info
     */
    public static void sendBankCardCode(int taskId, String identification, Context ctx, BankCard info) {
        // As in addBankCard, the caller's object gets the current user's shop_id before sending.
        info.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        executeRequest(ctx, SEND_BANK_CARD_CODE_URL, info, new GsonHttpResponseHandler(taskId, identification, String.class, false));
    }

    /**
     * 删除银行卡
     *
     * @param cardNum  卡号id
     * @param password 支付密码
     */
    public static void deleteBankCard(int taskId, String identification, Context ctx, String cardNum, String password) {
        // cardNum is stored in card_id, not card_no, together with the payment password; no
        // shop_id is set here, unlike add.
        BankCard info = new BankCard();
        info.setCard_id(cardNum);
        info.setPayment_password(password);
        executeRequest(ctx, DELETE_BANK_CARD_URL, info, new GsonHttpResponseHandler(taskId, identification, String.class, false));
    }
}

/*
 * Exposes the bank card account endpoints as static calls: listing bound cards, looking up a card
 * by number, binding a card, sending a verification code and unbinding. Each call builds or fills
 * a BankCard or BaseEntities body and passes it to executeRequest. Every call uses the
 * four-argument GsonHttpResponseHandler constructor with false as its last argument. The list call
 * parses into an ArrayList of BankCard; the others parse into BankCard or String.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.BankCard;
import com.wellatra.indiana.entities.BaseEntities;
import com.wellatra.indiana.utils.GlobalHolder;

import java.util.ArrayList;

public class BankCardRestUsage extends BaseV2RestUsage {

    private static final String GET_BANK_CARD_TYPE_URL = "/v2/account/getBankCard";
    private static final String GET_BANK_CARD_LIST_URL = "/v2/account/getBindBankCardList";
    private static final String ADD_BANK_CARD_URL = "/v2/account/addBindBankCard";
    private static final String SEND_BANK_CARD_CODE_URL = "/v2/account/sendBankCardCode";
    private static final String DELETE_BANK_CARD_URL = "/v2/account/deleteBindBankCard";

    //  绑定银行卡列表
    public static void getBankCardList(int taskId, String taskParam, Context context) {
        BaseEntities info = new BaseEntities();
        // The anonymous TypeToken subclass captures the generic ArrayList<BankCard> type, which a
        // plain class literal cannot express.
        executeRequest(context, GET_BANK_CARD_LIST_URL, info, new GsonHttpResponseHandler(taskId, taskParam, new TypeToken<ArrayList<BankCard>>() {
        }.getType(), false));
    }

    //  根据卡号查询银行卡
    public static void getBankCard(int taskId, String taskParam, Context context, String cardNum) {
        BankCard info = new BankCard();
        info.setCard_no(cardNum);
        executeRequest(context, GET_BANK_CARD_TYPE_URL, info, new GsonHttpResponseHandler(taskId, taskParam, BankCard.class, false));
    }

    //  添加银行卡
    public static void addBankCard(int taskId, String taskParam, Context context, BankCard info) {
        // The caller's BankCard is changed in place: shop_id is overwritten with the logged-in
        // user's, so GlobalHolder must hold a user.
        info.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        executeRequest(context, ADD_BANK_CARD_URL, info, new GsonHttpResponseHandler(taskId, taskParam, BankCard.class, false));
    }

    //  发送验证码
    public static void sendBankCardCode(int taskId, String taskParam, Context context, BankCard info) {
        // As in addBankCard, shop_id comes from the current user and replaces any value the caller
        // set.
        info.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        executeRequest(context, SEND_BANK_CARD_CODE_URL, info, new GsonHttpResponseHandler(taskId, taskParam, String.class, false));
    }

    //  删除银行卡
    public static void deleteBankCard(int taskId, String taskParam, Context context, String cardId, String password) {
        // Only the card id and payment password go on a fresh BankCard; no shop_id is added for
        // deletion.
        BankCard info = new BankCard();
        info.setCard_id(cardId);
        info.setPayment_password(password);
        executeRequest(context, DELETE_BANK_CARD_URL, info, new GsonHttpResponseHandler(taskId, taskParam, String.class, false));
    }
}

/*
 * Checks whether the current user has saved bank cards and moves on to the matching screen,
 * without setting a layout of its own. onCreate makes the window fullscreen and requests the card
 * list for the user's wid behind a progress dialog that cannot be cancelled. refreshUI then opens
 * FxFdBankCardActivity if the list has entries, or EditCardActivity if not, and finishes this
 * screen. A failed reply shows a message through showToastMsgAndFinish instead.
 */
package com.hs.yjseller.module.financial.fixedfund.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.FxFdRestUsage;
import com.hs.yjseller.module.financial.fixedfund.FxFdBaseActivity;
import com.wellatra.library.net.bean.model.FindBankCardList;

public class FxFdGetCard extends FxFdBaseActivity {

    private final int REQ_ID_FIND_CARD_LIST = 1002; // 获取银行卡列表

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, FxFdGetCard.class);
        activity.startActivity(intent);
    }

    /**
     * Use this form when a result is wanted, because the next screen is opened with
     * FLAG_ACTIVITY_FORWARD_RESULT and delivers its result to this caller.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FxFdGetCard.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findBankCardList();
    }

    @Override
    public void refreshUI(int taskId, final MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQ_ID_FIND_CARD_LIST:
                if (msg.getIsSuccess()) {
                    // A success with a null object only closes the dialog and leaves this screen
                    // open.
                    BankCard bankInfo = (BankCard) msg.getObj();
                    if (bankInfo != null) {
                        switchPage(bankInfo);
                    }
                } else {
                    showToastMsgAndFinish("服务端数据异常");
                }
                break;
        }
        // Runs after the switch for every task id.
        dismissProgressDialog();
    }

    private void switchPage(BankCard bankInfo) {
        if (bankInfo.getBankInfoList() != null && bankInfo.getBankInfoList().size() > 0) {
            // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's pending result request to the
            // next screen, and finish below takes this one off the stack.
            FxFdBankCardActivity.startActivityAddFlag(this, bankInfo, Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        } else {
            EditCardActivity.startActivityAddFlag(this, Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }
        finish();
    }

    private void findBankCardList() {
        showProgressDialogNoCancelable();
        FindBankCardList info = new FindBankCardList();
        info.setWid(GlobalHolder.getHolder().getUser().wid);
        FxFdRestUsage.findBankCardList(this, REQ_ID_FIND_CARD_LIST, getIdentification(), info);
    }
}

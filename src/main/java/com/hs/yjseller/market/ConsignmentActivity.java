/*
 * Hosts a single ConsignmentFragment chosen by a menu index extra, and the static helpers start it
 * with different indexes. Results received by the activity are passed on to that fragment.
 */
package com.hs.yjseller.market;

import android.content.Context;
import android.content.Intent;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseFragmentActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_consignment)
public class ConsignmentActivity extends BaseFragmentActivity {

    /**
     * Falls back to MENU_INDEX_RECOM when the intent carries no "menuIndex" extra.
     */
    @Extra(EXTRA_MENU_INDEX_KEY) int menuIndex = MENU_INDEX_RECOM;

    private static final String EXTRA_MENU_INDEX_KEY = "menuIndex";
    private static final int MENU_INDEX_RECOM = 0x1;
    private static final int MENU_INDEX_CATEGORY_FIRST = 0x2;
    private ConsignmentFragment_ currConsignmentFragment;

    public static void startActivity(Context context){
        ConsignmentActivity_.intent(context).start();
    }

    public static void startActivityMenuIndex(Context context){
        ConsignmentActivity_.intent(context).extra(EXTRA_MENU_INDEX_KEY,MENU_INDEX_CATEGORY_FIRST).start();
    }

    public static void startActivityForResultMenuIndex(Context context, int requestCode){
        ConsignmentActivity_.intent(context).extra(EXTRA_MENU_INDEX_KEY,MENU_INDEX_RECOM).startForResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currConsignmentFragment != null){
            // Masks the request code to its low 16 bits before passing it on, so 0x10065 reaches
            // the fragment as 0x65.
            currConsignmentFragment.onActivityResult(0xffff & requestCode, resultCode, data);
        }
    }

    @Override
    public void initUI() {
        currConsignmentFragment = ConsignmentFragment.newInstance(true,menuIndex);
        replaceFragment(R.id.consignmentFrameLay, currConsignmentFragment, false, false);

    }

}

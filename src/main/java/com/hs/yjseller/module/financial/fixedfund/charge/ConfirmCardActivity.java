/*
 * Activity that only runs its base class's creation and sets no layout of its own.
 */
package com.hs.yjseller.module.financial.fixedfund.charge;

import android.os.Bundle;

import com.hs.yjseller.module.financial.fixedfund.FxFdBaseActivity;

public class ConfirmCardActivity extends FxFdBaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}

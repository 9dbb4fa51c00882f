package com.hs.yjseller.home.popmanager.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.hs.yjseller.base.BaseActivity;

/**
 * Base of the pop-up screens PopActivityManager shows over the home screen one after another: a
 * dimmed window that opens and closes without a transition. The home screen shows the next pop-up
 * when it comes back on top.
 */
public class BasePopDialog extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}

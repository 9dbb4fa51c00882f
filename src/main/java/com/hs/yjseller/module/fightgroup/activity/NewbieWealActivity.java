/*
 * Shows the activity_newbie_weal layout; every other behaviour comes from BaseActivity.
 */
package com.hs.yjseller.module.fightgroup.activity;

import android.os.Bundle;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;

public class NewbieWealActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newbie_weal);
    }
}

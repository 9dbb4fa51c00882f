/*
 * Shows the newbie guide layout as a pop-up screen and finishes it as soon as the guide view is
 * tapped. It reads no extras here, so it needs no data from the pop manager.
 */
package com.hs.yjseller.home.popmanager.dialog;

import android.os.Bundle;
import android.view.View;

import com.hs.yjseller.R;
import com.hs.yjseller.home.popmanager.base.BasePopDialog;

public class NewbieGuideDialog extends BasePopDialog {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newbie_guide);
        this.findViewById(R.id.new_function_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewbieGuideDialog.this.finish();
            }
        });
    }
}

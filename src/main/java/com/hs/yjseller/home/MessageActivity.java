package com.hs.yjseller.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseFragmentActivity;

/**
 * The message tab (MessageFragment) as a screen of its own.
 */
public class MessageActivity extends BaseFragmentActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, new MessageFragment())
                    .commit();
        }
    }
}

/*
 * Read-only screen showing a verified name and a masked ID number taken from an IdCardInfo passed
 * as a serializable extra; it closes at once when that extra is missing.
 */
package com.hs.yjseller.icenter.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.Model.account.IdCardInfo;

import java.util.Locale;

public class NameAuthedActivity extends BaseActivity {
    private IdCardInfo mInfo = null;

    private TextView activity_name_authed_name_result = null;
    private TextView activity_name_authed_id_result = null;

    private static final String EXTRA_KEY_IDCARD_INFO = "idCardInfo";

    public static void startActivity(Context context, IdCardInfo info) {
        Intent it = new Intent(context, NameAuthedActivity.class);
        it.putExtra(EXTRA_KEY_IDCARD_INFO, info);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_authed);
        mInfo = (IdCardInfo) getIntent().getSerializableExtra(EXTRA_KEY_IDCARD_INFO);
        // finish and return come before the view setup, so initView never reads a null mInfo.
        if (mInfo == null) {
            finish();
            return;
        }
        initTitlebar();
        initView();
    }

    /** titlebar */
    private void initTitlebar() {
        TextView tv_title = (TextView) findViewById(R.id.titleTxtView);
        tv_title.setText(R.string.activity_name_auth_title);
    }

    /** main_view */
    private void initView() {
        activity_name_authed_name_result = (TextView) findViewById(R.id.activity_name_authed_name_result);
        activity_name_authed_id_result = (TextView) findViewById(R.id.activity_name_authed_id_result);
        activity_name_authed_name_result.setText(mInfo.getIdname());
        // Keeps the first and last characters and turns every character in between into '*'. For
        // example, "12345" gives one kept character, three asterisks, one kept character: "1***5".
        // With two characters or fewer, the ID view keeps its layout text.
        if (mInfo.getIdnum().length() > 2) {
            char[] ca = new char[mInfo.getIdnum().length() - 2];
            for (int i = 0; i < ca.length; i++) {
                ca[i] = '*';
            }
            String num = String.format(Locale.getDefault(), "%s%s%s", mInfo.getIdnum().substring(0, 1), new String(ca),
                    mInfo.getIdnum().substring(mInfo.getIdnum().length() - 1, mInfo.getIdnum().length()));
            activity_name_authed_id_result.setText(num);
        }
    }

}

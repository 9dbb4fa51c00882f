/*
 * Hosts two college fragments in one container: cards, shown first, and a full list. It switches
 * between them with the top-right button and asks the server for the article list on start. The
 * reply is parsed into the shared CollegeHolder, which both fragments read. The tag on the
 * top-right view, "rhythm" or "list", records which fragment is showing, and both toggle and back
 * handling branch on it.
 */
package com.hs.yjseller.college;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.entities.ArticleListObject;
import com.hs.yjseller.holders.CollegeHolder;
import com.hs.yjseller.httpclient.BaseRestUsage;
import com.hs.yjseller.httpclient.CollegeRestUsage;
import com.hs.yjseller.httpclient.IJsonHttpResponseHandler;
import com.hs.yjseller.utils.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class CollegeMainActivity extends BaseFragmentActivity {

    private TextView topLeft;
    private TextView topTitle;
    private TextView topRight;

    private FragmentManager fragmentManager;
    private Fragment rhythmCardFrgment;
    private Fragment listCardFragment;
    private CollegeHolder holder;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CollegeMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.college_main_layout);
        initUi();
        // Runs after initUi, because the reply handler writes into the holder set there.
        requestArticles();
    }

    private void initUi() {
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        topRight = (TextView) findViewById(R.id.common_toplayout_right);
        topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
        topTitle.setText(R.string.string1);
        topRight.setText(getString(R.string.quanbu));
        holder = CollegeHolder.getHolder();

        fragmentManager = getSupportFragmentManager();
        rhythmCardFrgment = new CollegeRhythmCardFragment_();
        listCardFragment = new CollegeListCardFragment_();
        // Only the card fragment is added at start; the list fragment is added the first time
        // toggle runs.
        fragmentManager.beginTransaction().replace(R.id.college_main_container, rhythmCardFrgment).commit();
        // Starts in the card state; toggle flips this tag.
        topRight.setTag("rhythm");
        topLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common_toplayout_left();
            }
        });
        topRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * From the cards, back closes the screen. From the list, it switches back to the cards.
     */
    private void common_toplayout_left() {
        if (topRight.getTag().toString().equals("rhythm")) {
            finish();
        } else {
            toggle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    common_toplayout_left();
                    // Back is handled here and super.onKeyDown is skipped, so its default back
                    // handling does not also run.
                    return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toggle() {
        if (topRight.getTag().toString().equals("rhythm")) {
            // On the first switch the list fragment is added and the cards hidden. On later
            // switches the already added list is shown again, which also calls its onHiddenChanged
            // refresh.
            if (fragmentManager.getFragments().contains(listCardFragment)) {
                fragmentManager.beginTransaction().show(listCardFragment).hide(rhythmCardFrgment).commit();
            } else {
                fragmentManager.beginTransaction().hide(rhythmCardFrgment).add(R.id.college_main_container, listCardFragment).commit();
            }
            topRight.setTag("list");
            // The label names the view a tap will switch to: jintian while the list shows, quanbu
            // while the cards show.
            topRight.setText(getString(R.string.jintian));
        } else {
            fragmentManager.beginTransaction().hide(listCardFragment).show(rhythmCardFrgment).commit();
            topRight.setTag("rhythm");
            topRight.setText(getString(R.string.quanbu));
        }
    }

    private IJsonHttpResponseHandler httpResponseHandler = new IJsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // On success the holder parses the response into the article list the fragments read.
            // Otherwise the server's error message is shown as a toast.
            if (BaseRestUsage.isSuccess(response)) {
                holder.setResponseJSONObjectAndParse(response);
            } else {
                ToastUtil.show(CollegeMainActivity.this, BaseRestUsage.errorMessage(response));
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // A failed request shows the error message taken from the error response.
            ToastUtil.show(CollegeMainActivity.this,
                    BaseRestUsage.errorMessage(errorResponse));
        }
    };

    private void requestArticles() {
        ArticleListObject object = new ArticleListObject();
        object.setNecessary(user);
        CollegeRestUsage.list(this, object, httpResponseHandler);
    }
}

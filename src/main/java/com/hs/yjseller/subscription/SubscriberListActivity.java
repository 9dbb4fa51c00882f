/*
 * Lists the locally stored subscription accounts by name. A tap passes the chosen account's aid to
 * SubscriptionActivity through a BaseSegueParams.
 */
package com.hs.yjseller.subscription;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.operation.SubscriberOperation;
import com.hs.yjseller.entities.Model.marketing.SubscriberInfo;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscription accounts (followed shops) kept locally; tapping one opens its messages.
 */
public class SubscriberListActivity extends BaseActivity {
    /**
     * Kept in the same order as the adapter's names, so a list position indexes both.
     */
    private List<SubscriberInfo> subscribers = new ArrayList<SubscriberInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_list);
        ((TextView) findViewById(R.id.titleTxtView)).setText("订阅号");
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A null result from storage is treated as no subscribers.
        List<SubscriberInfo> list = new SubscriberOperation().getSubscriberList();
        if (list != null) {
            subscribers.addAll(list);
        }
        List<String> names = new ArrayList<String>();
        for (SubscriberInfo info : subscribers) {
            names.add(info.getName());
        }
        ListView listView = (ListView) findViewById(R.id.listView);
        // The empty view shows when no subscribers are stored.
        listView.setEmptyView(findViewById(R.id.emptyTxtView));
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaseSegueParams segueParams = new BaseSegueParams();
                // The position maps straight into subscribers because names was built from it in
                // the same order.
                segueParams.setAid(subscribers.get(position).getAid());
                // SubscriptionActivity reads this aid back from its segue.
                BaseActivity.startActivity(SubscriberListActivity.this, SubscriptionActivity.class, segueParams);
            }
        });
    }
}

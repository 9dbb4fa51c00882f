/*
 * Shows one account's messages from local storage, then asks the server for unread messages. When
 * that result reaches refreshUI, the messages are stored and the list is reloaded from storage.
 * The messages list is the adapter's backing list and is refilled in place on each reload. Opening
 * the screen also clears the account's unread count when an aid is present.
 */
package com.hs.yjseller.subscription;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.database.operation.SubscriberOperation;
import com.hs.yjseller.database.operation.SubscriptionMsgOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.SubscriptionMsgContent;
import com.hs.yjseller.entities.Model.marketing.MarketingAdvertisement;
import com.hs.yjseller.entities.Model.marketing.SubscriberInfo;
import com.hs.yjseller.entities.resp.SubscriptoinMessageResp;
import com.hs.yjseller.httpclient.MessageRestUsage;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages of one subscription account (the segue's aid), newest last; opening it marks the
 * account's conversation read and fetches the unread subscription messages, which are stored and
 * listed.
 */
public class SubscriptionActivity extends BaseActivity {
    /**
     * Message type passed when clearing the account's unread count.
     */
    private static final String MESSAGE_TYPE_SUBSCRIPTION = "107";
    /**
     * Request id matched in refreshUI to recognise the unread-message result.
     */
    private static final int REQ_ID_UNREAD_MSG = 1001;

    private String aid;
    /**
     * Final because the adapter holds this exact list; showMessages clears and refills it rather
     * than replacing it.
     */
    private final List<SubscriptionMsgContent> messages = new ArrayList<SubscriptionMsgContent>();
    private ListView listView;
    private ArrayAdapter<SubscriptionMsgContent> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_list);
        // segue comes from BaseActivity. A null segue or aid means no unread clearing and an empty
        // list.
        aid = segue == null ? null : segue.getAid();
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String title = "订阅号";
        // The title falls back to the default when no subscriber matches or the first match has an
        // empty name.
        List<SubscriberInfo> subscribers = new SubscriberOperation().getSubscriberListByAid(aid);
        if (subscribers != null && subscribers.size() > 0 && !Util.isEmpty(subscribers.get(0).getName())) {
            title = subscribers.get(0).getName();
        }
        ((TextView) findViewById(R.id.titleTxtView)).setText(title);

        if (!Util.isEmpty(aid)) {
            new RefreshMessageOperation().cleanUnReadCountBySubscription(aid, MESSAGE_TYPE_SUBSCRIPTION);
        }
        listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.emptyTxtView));
        // super.getView fills text1 from the item's toString, and the override then replaces it
        // with the article text and puts the creation time in text2.
        adapter = new ArrayAdapter<SubscriptionMsgContent>(this, android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                SubscriptionMsgContent content = messages.get(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getText(content));
                ((TextView) view.findViewById(android.R.id.text2)).setText(content.getMessage_ctime());
                return view;
            }
        };
        listView.setAdapter(adapter);
        // Stored messages appear at once, before the network request returns.
        showMessages();
        // Runs asynchronously; the result arrives later in refreshUI under REQ_ID_UNREAD_MSG.
        MessageRestUsage.getUnReadMsg(REQ_ID_UNREAD_MSG, getIdentification(), this);
    }

    /**
     * Lists the stored messages of this account, oldest first, and scrolls to the newest.
     */
    private void showMessages() {
        messages.clear();
        if (!Util.isEmpty(aid)) {
            List<SubscriptionMsgContent> list = new SubscriptionMsgOperation().getSubscriptionMsgList(aid);
            if (list != null) {
                messages.addAll(list);
                // Reverses the order the query returns, giving oldest at the top and newest at the
                // bottom.
                Collections.reverse(messages);
            }
        }
        adapter.notifyDataSetChanged();
        // Selects the last row so the newest message is in view.
        listView.setSelection(messages.size() - 1);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // Other task ids, failures and null payloads leave the list as it is.
        if (taskId == REQ_ID_UNREAD_MSG && msg.getIsSuccess() && msg.getObj() != null) {
            // Writes the fetched list to storage, then reloads through showMessages, so only this
            // aid's stored messages are listed.
            new SubscriptionMsgOperation().replaceSubscriptionMsgList(((SubscriptoinMessageResp) msg.getObj()).getDatalist());
            showMessages();
        }
    }

    /**
     * The first article's name, or the raw content when it holds no articles.
     */
    private static String getText(SubscriptionMsgContent content) {
        List<MarketingAdvertisement> articles = content.getMessage();
        // When the message holds no parsed articles, the raw content is tried as a JSON array of
        // articles.
        if ((articles == null || articles.isEmpty()) && !Util.isEmpty(content.getMsgContent())) {
            try {
                articles = new Gson().fromJson(content.getMsgContent(), new TypeToken<ArrayList<MarketingAdvertisement>>() {
                }.getType());
            } catch (Exception e) {
                articles = null;
            }
        }
        // A null first article also falls back to the raw content.
        if (articles != null && !articles.isEmpty() && articles.get(0) != null) {
            return articles.get(0).getName();
        }
        return content.getMsgContent();
    }
}

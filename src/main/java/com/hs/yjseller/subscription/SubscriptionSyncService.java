/*
 * Syncs the local subscriber table with the server's followed-shop list while a user is signed in.
 * A sync starts on each start command and on each ACTION_SUBSCRIPTION_SYNC broadcast, and
 * isSyncing keeps only one request in flight. The result arrives in refreshUI, which deletes local
 * accounts missing from the fetched list and then writes the fetched list.
 */
package com.hs.yjseller.subscription;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseService;
import com.hs.yjseller.database.operation.SubscriberOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.ShopAttentionList;
import com.hs.yjseller.entities.Model.marketing.SubscriberInfo;
import com.hs.yjseller.entities.resp.CollectShopListResp;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.CollectRestUsage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the local list of followed shops (the subscription accounts) in step with the server:
 * synced when started and again on each VkerApplication.ACTION_SUBSCRIPTION_SYNC broadcast, while
 * a user is signed in. Shops no longer followed are dropped.
 */
public class SubscriptionSyncService extends BaseService {
    /**
     * Request id used to recognise the shop-list result in refreshUI.
     */
    private static final int SHOP_LIST_TASK_ID = 1001;
    /**
     * Only page 1 is requested, with up to this many shops.
     */
    private static final int PAGE_SIZE = 100;
    /**
     * Status written on every synced subscriber.
     */
    private static final String STATUS_FOLLOWING = "0";

    /**
     * Set when a request is sent and cleared when its result arrives, so overlapping triggers are
     * dropped.
     */
    private boolean isSyncing = false;

    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sync();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(syncReceiver, new IntentFilter(VkerApplication.ACTION_SUBSCRIPTION_SYNC));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sync();
        // START_STICKY lets the system recreate the service after it is killed, and the next start
        // command syncs again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(syncReceiver);
        super.onDestroy();
    }

    private void sync() {
        // Skips when a request is already pending or no user is signed in.
        if (isSyncing || !GlobalHolder.getHolder().hasSignIn()) {
            return;
        }
        isSyncing = true;
        CollectRestUsage.shopList(SHOP_LIST_TASK_ID, getIdentification(), this, 1, PAGE_SIZE);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        if (taskId != SHOP_LIST_TASK_ID) {
            return;
        }
        // Cleared before the success check, so a failed request does not block later syncs.
        isSyncing = false;
        if (!msg.getIsSuccess() || !(msg.getObj() instanceof CollectShopListResp)) {
            return;
        }
        List<ShopAttentionList> shops = ((CollectShopListResp) msg.getObj()).getDatalist();
        List<SubscriberInfo> subscribers = new ArrayList<SubscriberInfo>();
        Set<String> followedAids = new HashSet<String>();
        // Seconds since the epoch, shared by every row written in this pass.
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        if (shops != null) {
            for (ShopAttentionList shop : shops) {
                SubscriberInfo info = new SubscriberInfo();
                info.setAid(shop.getAid());
                info.setName(shop.getTitle());
                info.setHead_img(shop.getLogo());
                info.setStatus(STATUS_FOLLOWING);
                info.setUpdate_time(now);
                subscribers.add(info);
                followedAids.add(shop.getAid());
            }
        }
        SubscriberOperation operation = new SubscriberOperation();
        List<SubscriberInfo> local = operation.getSubscriberList();
        if (local != null) {
            // Example: local A and B with server B and C deletes A, then the replace writes B and
            // C.
            for (SubscriberInfo info : local) {
                if (!followedAids.contains(info.getAid())) {
                    operation.deleteByAid(info.getAid());
                }
            }
        }
        // Writes the rows built from the server's list.
        operation.replaceSubscriberList(subscribers);
    }
}

/*
 * Stores per-user notifications as one JSON document, and edits, queries and prunes that document.
 * Every public method reloads the whole center from NotificationCenterSimpleDB and picks the list
 * keyed by the current user's wid before working on it. Only opNotification writes the result
 * back, and each write is followed by the ACTIVE_REFRESH_TIME broadcast. Each user's list holds
 * MNotification entries grouped by notification type. Each entry holds BaseNotification items
 * identified by a start timestamp and an optional tag.
 */
package com.hs.yjseller.webview.Controller;

import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.database.NotificationCenterSimpleDB;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Model.Notification.BaseNotification;
import com.hs.yjseller.webview.Model.Notification.MNotification;
import com.hs.yjseller.webview.Model.Notification.NotificationCenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class NotificationCenterController implements Serializable {
    /**
     * Operation codes for opNotification. OP_TYPE_GET and any unknown code leave the entry's items
     * as they are, but the entry is still moved to the end of the user's list and saved.
     */
    public final static int OP_TYPE_SET = 1;
    public final static int OP_TYPE_ADD = 2;
    public final static int OP_TYPE_DELETE = 3;
    public final static int OP_TYPE_GET = 4;

    /**
     * Used for every storage read and write and for sending the change broadcast. Nothing else is
     * kept between calls.
     */
    private Context context = null;

    public NotificationCenterController(Context context) {
        this.context = context;
    }

    /**
     * Empty storage gives a fresh center. Text that fails to parse also gives a fresh center,
     * because jsonDeserialize swallows the error and returns null.
     */
    private NotificationCenter getNotificationCenter() {
        NotificationCenter notificationCenter = null;
        String strNotificationCenter = NotificationCenterSimpleDB.getNotificationCenter(context);
        if (!Util.isEmpty(strNotificationCenter)) {
            TypeToken<NotificationCenter> typeToken = new TypeToken<NotificationCenter>() {
            };
            notificationCenter = WebViewNativeHelperController.INSTANCE.jsonDeserialize(strNotificationCenter, typeToken);
            if (notificationCenter == null) {
                notificationCenter = new NotificationCenter();
            }
        } else {
            notificationCenter = new NotificationCenter();
        }
        return notificationCenter;
    }

    /**
     * Overwrites the stored text with the whole center, so every other user's lists are saved
     * again along with the edited one.
     */
    private void setNotificationCenter(NotificationCenter notificationCenter) {
        NotificationCenterSimpleDB.setNotificationCenter(context, notificationCenter.toJson());
    }

    /**
     * A center with no map gets a new empty one. It reaches storage only when opNotification puts
     * the user's list in and sets the map back.
     */
    private HashMap<String, ArrayList<MNotification>> getNotificationMap(NotificationCenter notificationCenter) {
        HashMap<String, ArrayList<MNotification>> mapNotificationCenter;
        mapNotificationCenter = notificationCenter.getMapNotificationCenter();
        if (mapNotificationCenter == null) {
            mapNotificationCenter = new HashMap<>();
        }
        return mapNotificationCenter;
    }

    /**
     * A user with no list gets a new empty one that is not yet in the map.
     */
    private ArrayList<MNotification> getNotificationByUser(HashMap<String, ArrayList<MNotification>> mapNotificationCenter) {
        ArrayList<MNotification> userNotifyList = mapNotificationCenter.get(GlobalHolder.getHolder().getUser().wid);
        if (userNotifyList == null) {
            userNotifyList = new ArrayList<>();
        }
        return userNotifyList;
    }

    /**
     * Finds the first entry whose type equals notificationType and removes it from the list before
     * returning it. Returns null if no entry matches. opNotification relies on this removal: it
     * adds the edited entry back, so the list keeps one entry per type. Example: types [1, 2, 3]
     * with notificationType 2 return the type-2 entry and leave [1, 3].
     */
    private MNotification getNotification(ArrayList<MNotification> userNotifyList, int notificationType) {
        MNotification mNotification = null;
        int index = -1;
        if (userNotifyList != null && userNotifyList.size() > 0) {
            for (int i = 0; i < userNotifyList.size(); i++) {
                MNotification mNotification2 = userNotifyList.get(i);
                if (userNotifyList.get(i).getNotificationType() == notificationType) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                mNotification = userNotifyList.remove(index);
            }
        }
        return mNotification;
    }

    /**
     * Parses js as one MNotification and applies opType. Empty text, or text that fails to parse,
     * returns false and leaves storage untouched.
     */
    public boolean opNotification(int opType, String js) {
        boolean result = false;
        if (!Util.isEmpty(js)) {
            TypeToken<MNotification> typeToken = new TypeToken<MNotification>() {
            };
            MNotification mNotification = (MNotification) WebViewNativeHelperController.INSTANCE.jsonDeserialize(js, typeToken);
            result = opNotification(opType, mNotification);
        }
        return result;
    }

    /**
     * Returns true whenever a notification is given and a user is signed in, whatever opType is.
     * Storage is rewritten even when nothing in the entry changed.
     */
    public boolean opNotification(int opType, MNotification mNotification) {
        boolean result = false;
        if (mNotification != null && GlobalHolder.getHolder().hasSignIn()) {
            NotificationCenter notificationCenter = getNotificationCenter();

            HashMap<String, ArrayList<MNotification>> mapNotificationCenter = getNotificationMap(notificationCenter);
            ArrayList<MNotification> userNotifyList = getNotificationByUser(mapNotificationCenter);
            // From here the user's list no longer holds the old entry of this type, so the entry
            // chosen below becomes the only stored one of that type.
            MNotification mNotification2 = getNotification(userNotifyList, mNotification.getNotificationType());
            switch (opType) {
                case OP_TYPE_SET:
                    // SET discards the old entry's items and keeps only the incoming ones.
                    mNotification2 = mNotification;
                    break;
                case OP_TYPE_ADD:
                    mNotification2 = addNotification(mNotification2, mNotification);
                    break;
                case OP_TYPE_DELETE:
                    // DELETE edits the old entry in place. An entry left with no items is still
                    // added back and stored.
                    deleteNotification(mNotification2, mNotification);
                    break;
            }

            // mNotification2 is null only when no entry of this type existed and opType is DELETE,
            // GET or unknown. In that case nothing is appended.
            if (mNotification2 != null) {
                userNotifyList.add(mNotification2);
            }
            // Putting the list back matters when the user had no list before, because
            // getNotificationByUser then returned a list that was not in the map.
            mapNotificationCenter.put(GlobalHolder.getHolder().getUser().wid, userNotifyList);
            notificationCenter.setMapNotificationCenter(mapNotificationCenter);
            setNotificationCenter(notificationCenter);

            // Sent after the save, so any receiver that reloads sees the new data.
            context.sendBroadcast(new Intent("com.hs.yjseller.ACTIVE_REFRESH_TIME"));

            result = true;
        }
        return result;
    }

    /**
     * Returns the stored entry of this type, or null. The match is removed only from the list
     * loaded for this call, and that list is never saved, so storage stays unchanged.
     */
    public MNotification getNotification(int notificationType) {
        NotificationCenter notificationCenter = getNotificationCenter();
        HashMap<String, ArrayList<MNotification>> mapNotificationCenter = getNotificationMap(notificationCenter);
        ArrayList<MNotification> userNotifyList = getNotificationByUser(mapNotificationCenter);
        return getNotification(userNotifyList, notificationType);
    }

    /**
     * With no existing entry, the incoming one is used as is. Otherwise the incoming items are
     * appended after the old ones, and duplicates are kept. Example: old [a, b] and incoming [b,
     * c] give [a, b, b, c]. The incoming item list must not be null.
     */
    private MNotification addNotification(MNotification mNotification, MNotification mNotification2) {
        if (mNotification == null) {
            mNotification = mNotification2;
        } else {
            ArrayList<BaseNotification> notificationList = mNotification.getNotificationList();
            if (notificationList == null) {
                notificationList = new ArrayList<>();
            }
            notificationList.addAll(mNotification2.getNotificationList());
            mNotification.setNotificationList(notificationList);
        }
        return mNotification;
    }

    /**
     * For each incoming item, removes the first stored item with the same start timestamp whose
     * tag is empty or equal to the incoming tag. At most one stored item goes per incoming item.
     * Example: stored [(100,"a"), (100,""), (200,"b")] and incoming [(100,"x")] remove (100,""),
     * since "a" does not match "x".
     */
    private void deleteNotification(MNotification mNotification, MNotification mNotification2) {
        if (mNotification != null) {
            ArrayList<BaseNotification> notificationList = mNotification.getNotificationList();
            if (notificationList != null && notificationList.size() != 0) {
                for (int i = 0, len1 = mNotification2.getNotificationList().size(); i < len1; i++) {
                    BaseNotification baseNotification = mNotification2.getNotificationList().get(i);
                    for (int j = 0, len2 = notificationList.size(); j < len2; j++) {
                        BaseNotification baseNotification2 = notificationList.get(j);
                        if (baseNotification.getTimeStamp().getStartTimeStamp() == baseNotification2.getTimeStamp().getStartTimeStamp()) {
                            if (Util.isEmpty(baseNotification2.getNotifyTag())
                                    || baseNotification2.getNotifyTag().equals(baseNotification.getNotifyTag())) {
                                // The break right after remove stops the inner loop before the now
                                // shorter list is indexed with the stale len2.
                                notificationList.remove(j);
                                break;
                            }
                        }
                    }

                }
                mNotification.setNotificationList(notificationList);
            }
        }
    }

    /**
     * True only if the signed-in user has an item with exactly this tag and start timestamp.
     * Entries whose type is null or not positive are skipped.
     */
    public boolean isExistNotification(String notifyTag, long timeStamp) {
        if (GlobalHolder.getHolder().hasSignIn()) {
            NotificationCenter notificationCenter = getNotificationCenter();
            HashMap<String, ArrayList<MNotification>> mapNotificationCenter = getNotificationMap(notificationCenter);
            ArrayList<MNotification> userNotifyList = getNotificationByUser(mapNotificationCenter);
            if (userNotifyList != null && userNotifyList.size() > 0) {
                for (int i = 0; i < userNotifyList.size(); i++) {

                    MNotification mn = userNotifyList.get(i);
                    if (mn != null && mn.getNotificationType() != null && mn.getNotificationType() > 0) {
                        if (mn.getNotificationList() != null) {
                            for (int j = 0; j < mn.getNotificationList().size(); j++) {
                                BaseNotification bn = mn.getNotificationList().get(j);
                                if (bn.getNotifyTag().equals(notifyTag) && bn.getTimeStamp().getStartTimeStamp() == timeStamp) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Copies matching items into new MNotification objects, one per type. Types with no item at
     * timeStamp are left out, and storage is not changed. Example: type 1 at [100, 200] and type 2
     * at [300], with timeStamp 100, give one type-1 entry holding the item at 100.
     */
    public ArrayList<MNotification> getNotificationList(long timeStamp) {
        ArrayList<MNotification> mnList = new ArrayList<>();
        if (GlobalHolder.getHolder().hasSignIn()) {
            NotificationCenter notificationCenter = getNotificationCenter();
            HashMap<String, ArrayList<MNotification>> mapNotificationCenter = getNotificationMap(notificationCenter);
            ArrayList<MNotification> userNotifyList = getNotificationByUser(mapNotificationCenter);

            if (userNotifyList != null && userNotifyList.size() > 0) {
                for (int i = 0; i < userNotifyList.size(); i++) {

                    MNotification mn = userNotifyList.get(i);
                    ArrayList<BaseNotification> bns = new ArrayList<>();
                    if (mn != null && mn.getNotificationType() != null && mn.getNotificationType() > 0) {
                        if (mn.getNotificationList() != null) {
                            for (int j = 0; j < mn.getNotificationList().size(); j++) {
                                BaseNotification bn = mn.getNotificationList().get(j);
                                if (bn.getTimeStamp().getStartTimeStamp() == timeStamp) {
                                    bns.add(bn);
                                }
                            }
                        }
                    }
                    if (bns.size() > 0) {
                        MNotification mo = new MNotification();
                        mo.setNotificationType(mn.getNotificationType());
                        mo.setNotificationList(bns);
                        mnList.add(mo);
                    }
                }
            }
        }
        return mnList;
    }

    /**
     * Deletes every item that starts before now. Each type with old items goes through its own
     * opNotification(OP_TYPE_DELETE) call, which reloads, saves and broadcasts again. So storage
     * is written once per such type, while this loop keeps reading the list it loaded at the
     * start.
     */
    public void clearOldNotification() {
        // Whole seconds since the epoch. Stored start timestamps are compared on this scale.
        long currentTimeStamp = Calendar.getInstance().getTimeInMillis() / 1000l;
        if (GlobalHolder.getHolder().hasSignIn()) {
            NotificationCenter notificationCenter = getNotificationCenter();
            HashMap<String, ArrayList<MNotification>> mapNotificationCenter = getNotificationMap(notificationCenter);
            ArrayList<MNotification> userNotifyList = getNotificationByUser(mapNotificationCenter);

            if (userNotifyList != null && userNotifyList.size() > 0) {
                for (int i = 0; i < userNotifyList.size(); i++) {

                    MNotification mn = userNotifyList.get(i);
                    ArrayList<BaseNotification> bns = new ArrayList<>();
                    if (mn != null && mn.getNotificationType() != null && mn.getNotificationType() > 0) {
                        if (mn.getNotificationList() != null) {
                            for (int j = 0; j < mn.getNotificationList().size(); j++) {
                                BaseNotification bn = mn.getNotificationList().get(j);
                                if (bn.getTimeStamp().getStartTimeStamp() < currentTimeStamp) {
                                    bns.add(bn);
                                }
                            }
                        }
                    }
                    if (bns.size() > 0) {
                        MNotification mo = new MNotification();
                        mo.setNotificationType(mn.getNotificationType());
                        mo.setNotificationList(bns);
                        opNotification(OP_TYPE_DELETE, mo);
                    }
                }
            }
        }
    }

    /**
     * Returns the earliest start timestamp strictly after now, or 0 when there is none or no user
     * is signed in. Example: now 1000 with items at 900, 1500 and 1200 gives 1200, and 900 is
     * skipped as past.
     */
    public long getLastestNotification() {
        long currentTimeStamp = Calendar.getInstance().getTimeInMillis() / 1000l;
        long lastestTimeStamp = Long.MAX_VALUE;
        if (GlobalHolder.getHolder().hasSignIn()) {
            NotificationCenter notificationCenter = getNotificationCenter();
            HashMap<String, ArrayList<MNotification>> mapNotificationCenter = getNotificationMap(notificationCenter);
            ArrayList<MNotification> userNotifyList = getNotificationByUser(mapNotificationCenter);

            if (userNotifyList != null && userNotifyList.size() > 0) {
                for (int i = 0; i < userNotifyList.size(); i++) {

                    MNotification mn = userNotifyList.get(i);
                    if (mn != null && mn.getNotificationType() != null && mn.getNotificationType() > 0) {
                        if (mn.getNotificationList() != null) {
                            for (int j = 0; j < mn.getNotificationList().size(); j++) {
                                BaseNotification bn = mn.getNotificationList().get(j);
                                if (lastestTimeStamp > bn.getTimeStamp().getStartTimeStamp() && bn.getTimeStamp().getStartTimeStamp() > currentTimeStamp) {
                                    lastestTimeStamp = bn.getTimeStamp().getStartTimeStamp();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Long.MAX_VALUE marks that no future item was found.
        if (lastestTimeStamp == Long.MAX_VALUE) {
            lastestTimeStamp = 0;
        }
        return lastestTimeStamp;
    }
}

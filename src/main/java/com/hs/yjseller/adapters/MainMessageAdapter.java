/*
 * Binds conversation entries to swipeable list rows. Each row is a SlideView wrapped around the
 * item layout, and getView picks the icon and title from the item's type string, then fills the
 * unread badge, preview text, tip label and time. Missing names are filled in off the UI thread in
 * two ways. Contact remark names come through AsyncLoadDataTask and are cached in VkerApplication.
 * Type "107" rows without a nickname queue their position on SubscriberThread, which writes the
 * found subscriber back to the item and the database and posts to the handler to redraw. The
 * thread starts in the constructor and runs until destroy() interrupts it.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.database.operation.SubscriberOperation;
import com.hs.yjseller.entities.Model.marketing.SubscriberInfo;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.utils.AsyncLoadDataTask;
import com.hs.yjseller.utils.DateUtil;
import com.hs.yjseller.utils.SmileUtils;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.GroupIconView;
import com.hs.yjseller.view.SlideView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Vector;

public class MainMessageAdapter extends CustomBaseAdapter<RefreshMessageObject> implements View.OnClickListener, SlideView.OnSlideListener {

    /**
     * Shown at the right end of the preview text of muted (trouble-free) rows; the drawable is
     * loaded once here rather than on every bind.
     */
    private Drawable msgNotDisDrawable;
    private SubscriberThread subscriberThread = null;
    private SubscriberOperation subscriberOperation = null;
    private RefreshMessageOperation refreshMessageOperation = null;
    private SlideView.OnSlideListener onSlideListener;
    private DisplayImageOptions options;
    private Resources resources;
    /**
     * Used only from the background half of setRemarkName to read a contact's remark name from the
     * database.
     */
    private ContactsOperation contactsOperation = new ContactsOperation();
    /**
     * Pixel size of the dp12 dimension, used as the fixed width and height of the badge on muted
     * rows instead of wrapping a count.
     */
    private int tipWidthHeight;

    public MainMessageAdapter(Activity context) {
        super(context);
        // The row layouts are inflated with the inflater from the base adapter, which is set from
        // the activity here.
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .showImageOnLoading(R.drawable.default_avatar);
        options = builder.build();
        tipWidthHeight = context.getResources().getDimensionPixelSize(R.dimen.dp12);
        // Icon for muted rows; see msgNotDisDrawable.
        msgNotDisDrawable = context.getResources().getDrawable(R.drawable.icon_msg_not_dis);

        refreshMessageOperation = new RefreshMessageOperation();
        subscriberOperation = new SubscriberOperation();
        // The thread starts as soon as the adapter is built, and its run loop ends at destroy().
        subscriberThread = new SubscriberThread();
        subscriberThread.start();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows are always SlideViews built below, so the cast holds for any convertView
        // this adapter returned earlier.
        SlideView slideView = (SlideView) convertView;
        if (slideView == null) {
            View itemView = inflater.inflate(R.layout.fragment_message_itemlayout, null);

            // The item layout becomes the content of a SlideView, and the holder then finds its
            // children through the SlideView. This adapter receives the row's slide events and
            // passes them on through onSlide.
            slideView = new SlideView(context, 1);
            slideView.setContentView(itemView);
            holder = new ViewHolder(slideView);
            slideView.setOnSlideListener(this);
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }

        final RefreshMessageObject item = dataList.get(position);
        // The title's tag records which item the row shows now. setRemarkName compares against it
        // when its background lookup returns, so a recycled row that has moved to another item
        // keeps its new title.
        holder.title.setTag(item);

        // The fixed-type checks are separate ifs, so at most one of them matches a given type. The
        // IM single or group branch after them runs last and overrides the icon visibility and
        // title whenever the item reports one of those types.
        if (!Util.isEmpty(item.getType())) {

            // System conversation types show a fixed icon in the round image and hide the group
            // icon grid.
            if (item.getType().equals("7")) {
                holder.groupIconView.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.drawable.contacts_top_xdhhr_icon_2);
                holder.title.setText("新的朋友");
            }
            if (item.getType().equals("1")) {
                holder.groupIconView.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.drawable.icon_md_msg_2);
                holder.title.setText("示例团队");
            }
            if (item.getType().equals("2")) {
                holder.groupIconView.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.drawable.xx_icon_9_1);
                holder.title.setText(resources.getString(R.string.dingdanxiaoxi));
            }
            if (item.getType().equals("3")) {
                holder.groupIconView.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.drawable.icon_goods_msg_1);
                holder.title.setText(resources.getString(R.string.shangpingxiaoxi));
            }
            if (item.getType().equals("4")) {
                holder.groupIconView.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.drawable.xx_icon_13_1);
                holder.title.setText("财富消息");
            }
            if (item.getType().equals("5")) {
                holder.groupIconView.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.drawable.xx_icon_1_1);
                holder.title.setText(R.string.string1);
            }
            if (item.getType().equals("125")) {
                holder.groupIconView.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.drawable.icon_colonel_1);
                holder.title.setText(R.string.str_msg_colonel);
            }
            if (item.getType().equals("106")) {
                holder.groupIconView.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.drawable.icon_msg_daily_2);
                holder.title.setText(R.string.str_msg_daily_recommand);
            }
            if (item.getType().equals("108")) {
                holder.groupIconView.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.drawable.icon_msg_global_buy_1);
                holder.title.setText(R.string.str_msg_global_buy);
            }
            // Reset on every bind, because a recycled row may still carry the customer-service
            // look from a previous item.
            holder.groupIconView.setCustomerService(false);
            if (item.isIMSingleType() || item.isGroupType()) {

                holder.groupIconView.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                // A group with one member gets "(1)" after its name, and "群聊" stands in when the
                // nickname is empty. For example, nickname "A" with one affiliation shows "A(1)".
                if (item.isGroupType() && item.getAffiliationsCountLong() == 1) {
                    holder.title.setText((Util.isEmpty(item.getUser_nickname()) ? "群聊"
                            : item.getUser_nickname())
                            + "(1)");
                } else {
                    holder.title.setText(item.getUser_nickname());
                }
                if (item.isIMSingleType()) {
                    // Supplier chats are marked as customer service and get the suffix after the
                    // nickname. Other single chats may have their title replaced by the contact's
                    // remark name.
                    if (item.isWpSupplierType()) {
                        holder.groupIconView.setCustomerService(true);
                        holder.title.setText(item.getUser_nickname() + "官方客服");
                    } else {
                        setRemarkName(holder, item);
                    }
                    holder.groupIconView.setData(item.getUserHeadImgs());
                } else {
                    // When there are no head images, or just one, the group shows the default
                    // group icon instead.
                    if (item.getUserHeadImgs() == null || item.getUserHeadImgs().length == 1) {
                        holder.groupIconView.setData(new int[]{R.drawable.default_group_chat_icon});
                    } else {
                        holder.groupIconView.setData(item.getUserHeadImgs());
                    }
                }
                // The item keeps a reference to its current row. shrink() closes the row, so a row
                // that was slid open does not stay open for the next item bound to it.
                item.setSlideView(slideView);
                item.getSlideView().shrink();
                holder.flag.setOnClickListener(this);
                // The position tag is what onClick parses to report which row's flag was tapped.
                holder.flag.setTag(position);
            }

            if (item.getType().equals("107")) {
                holder.groupIconView.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                // No nickname yet: the title is left empty for now, and the position is queued so
                // SubscriberThread can look it up. When the lookup finds a subscriber, the handler
                // redraws the list and this row binds again with the name.
                if (Util.isEmpty(item.getUser_nickname())) {
                    // Subscriber name missing: queue this position for a background lookup
                    if (subscriberThread != null) {
                        subscriberThread.setPosition(position);
                    }
                    holder.title.setText(item.getUser_nickname());
                    holder.groupIconView.setData(item.getUserHeadImgs());
                } else {
                    holder.groupIconView.setData(item.getUserHeadImgs());
                    holder.title.setText(item.getUser_nickname());
                }
                item.setSlideView(slideView);
                item.getSlideView().shrink();
                holder.flag.setOnClickListener(this);
                holder.flag.setTag(position);
            }
        }

        // Pinned (top) rows get the light gray background, and all others get white.
        if (item.isTop()) {
            holder.itemRootReLay.setBackgroundResource(R.drawable.selector_light_gray_gray);
        } else {
            holder.itemRootReLay.setBackgroundResource(R.drawable.selector_white_gray);
        }

        // The badge is INVISIBLE rather than GONE when there are no unread messages, so it keeps
        // its layout space.
        if (item.getCountNum() > 0) {
            holder.count.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) holder.count
                    .getLayoutParams();
            // On muted rows the badge is a fixed square with red text and no count is written.
            // Unmuted rows wrap a white count.
            if (item.isTroubleFree()) {
                lParams.width = tipWidthHeight;
                lParams.height = tipWidthHeight;
                holder.count.setTextColor(Color.RED);
            } else {
                lParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                lParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                holder.count.setTextColor(Color.WHITE);
                holder.count.setText(item.getCount());
                // The raw count is written first and replaced for large values. For example, 150
                // unread shows "99+", and 42 shows the count string.
                if (item.getCountNum() > 99) {
                    holder.count.setText("99+");
                }
            }

            holder.count.setLayoutParams(lParams);
        } else {
            holder.count.setVisibility(View.INVISIBLE);
        }

        if (item.isTroubleFree()) {
            holder.message.setCompoundDrawablesWithIntrinsicBounds(null, null, msgNotDisDrawable,
                    null);
        } else {
            holder.message.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // The preview is chosen in order: an @ tip, then a draft with the "[草稿]" label, then the
        // last message. A muted row with more than one unread gets the count in front, so 3 unread
        // and "hi" show "[3条]hi".
        if (!Util.isEmpty(item.getAtTipTxt())) {
            holder.msgTipTxtView.setVisibility(View.VISIBLE);
            holder.msgTipTxtView.setText(item.getAtTipTxt());
            setShowMessageTxt(holder, item.getMessage());
        } else if (!Util.isEmpty(item.getDraftTipTxt())) {
            holder.msgTipTxtView.setVisibility(View.VISIBLE);
            holder.msgTipTxtView.setText("[草稿]");
            setShowMessageTxt(holder, item.getDraftTipTxt());
        } else {
            holder.msgTipTxtView.setVisibility(View.GONE);
            if (item.isTroubleFree() && item.getCountNum() > 1) {
                setShowMessageTxt(holder, "[" + item.getCountNum() + "条]" + item.getMessage());
            } else {
                setShowMessageTxt(holder, item.getMessage());
            }
        }

        // Only a numeric timestamp is formatted as hour and minute; otherwise the time is cleared
        // so a recycled row shows no stale value.
        if (TextUtils.isNumeric(item.getTimestamp())) {
            holder.time.setText(DateUtil.toHourMinute(item.getTimestampLong()));
        } else {
            holder.time.setText("");
        }

        return slideView;
    }

    /**
     * The cached remark name has three states. Null means the name was never looked up, so a
     * background database read starts. An empty string means it was looked up and none exists, so
     * the nickname stays. Anything else replaces the title right away.
     */
    private void setRemarkName(final ViewHolder holder, final RefreshMessageObject refreshMessageObject) {
        String remarkName = VkerApplication.getInstance().getContactReMark(refreshMessageObject.getUser_id());
        if (remarkName == null) {
            // The item travels as the single parameter. Both callbacks read it back from params
            // instead of capturing it.
            AsyncLoadDataTask.getInstance().loadData(context, new AsyncLoadDataTask.ILoadDataTask<String>() {
                @Override
                public String getDataAsync(Object... params) {
                    if (params != null && params.length == 1) {
                        RefreshMessageObject refreshMessageObject = (RefreshMessageObject) params[0];
                        if (refreshMessageObject != null) {
                            return contactsOperation.getRemarkNameByImucid(refreshMessageObject.getUser_id());
                        }
                    }
                    return null;
                }

                @Override
                public void dataLoadComplete(String result, Object... params) {
                    if (params != null && params.length == 1) {
                        RefreshMessageObject refreshMessageObject = (RefreshMessageObject) params[0];
                        if (refreshMessageObject != null) {
                            // A missing result is stored as an empty string, so later binds of
                            // this contact read the cache instead of the database again.
                            if (result == null) {
                                result = "";
                            }
                            VkerApplication.getInstance().setContactReMark(refreshMessageObject.getUser_id(), result);
                            // The remark is written only when the row's title tag is still this
                            // same item object, compared by reference.
                            if (!Util.isEmpty(result) && holder.title.getTag() == refreshMessageObject) {
                                holder.title.setText(result);
                            }
                        }
                    }
                }
            }, refreshMessageObject);
        } else {
            if (!Util.isEmpty(remarkName)) {
                holder.title.setText(remarkName);
            }
        }
    }

    /**
     * Non-empty text goes through SmileUtils.getAtTextSpan so the preview can carry spans. Null or
     * empty text clears the field.
     */
    private void setShowMessageTxt(ViewHolder holder, String text) {
        if (!TextUtils.isEmpty(text)) {
            holder.message.setText(SmileUtils.getAtTextSpan(text));
        } else {
            holder.message.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Both cases read the row position from the view's tag, which getView stored as an
        // Integer, and forward it only if a callback is set.
        switch (v.getId()) {
            case R.id.flag:
                if (msgSliderCallback != null) {
                    msgSliderCallback.onClickFlag(Integer.parseInt(v.getTag().toString()));
                }
                break;
            case R.id.delete:
                if (msgSliderCallback != null) {
                    msgSliderCallback.onClickDelete(Integer.parseInt(v.getTag().toString()));
                }
                break;

        }
    }

    @Override
    public void onSlide(View view, int status) {
        if (onSlideListener != null) {
            onSlideListener.onSlide(view, status);
        }

    }

    public void setOnSlideListener(SlideView.OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }


    private MsgSliderCallback msgSliderCallback;

    public void setMsgSliderCallback(MsgSliderCallback msgSliderCallback) {
        this.msgSliderCallback = msgSliderCallback;
    }

    /**
     * Ends the subscriber thread; the screen using the adapter calls this when it is destroyed.
     */
    public void destroy() {
        // Interrupting ends the run loop. It either fails the isInterrupted check or throws
        // InterruptedException out of wait() and returns.
        subscriberThread.interrupt();
    }

    public interface MsgSliderCallback {

        void onClickDelete(int position);

        void onClickFlag(int position);
    }

    /**
     * Created without a looper, so it is bound to the thread that builds the adapter. The worker
     * thread posts here, and the list is refreshed on that thread rather than from the worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    /**
     * Background queue of row positions whose type "107" subscriber name is missing, fed by
     * getView through setPosition.
     */
    public class SubscriberThread extends Thread {

        /**
         * Pending positions; the same object is the monitor used for wait() and notify().
         */
        private Vector<Integer> posList = new Vector<>();
        /**
         * While true, the run loop takes its wait branch instead of dequeuing.
         */
        private boolean ischecking = false;

        /**
         * Positions already queued are ignored. With [3, 5] queued, setPosition(5) changes nothing
         * and setPosition(7) gives [3, 5, 7]. Adding wakes the run loop if it is waiting.
         */
        public void setPosition(int position) {
            ischecking = true;
            synchronized (posList) {
                if (posList != null && posList.size() > 0) {
                    for (Integer pos : posList) {
                        // The Integer is unboxed here, so the comparison is by value.
                        if (pos == position) {
                            ischecking = false;
                            return;
                        }
                    }
                    posList.add(position);
                } else {
                    posList.add(position);
                }
                posList.notify();
            }
            ischecking = false;
        }

        @Override
        public void run() {
            // Each pass either handles one queued position or waits. The wait only blocks when the
            // queue is empty; otherwise the loop checks again.
            while (!isInterrupted()) {
                if (posList.size() > 0 && !ischecking) {
                    Integer integer = null;
                    try {
                        integer = posList.remove(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (integer != null) {
                        // Positions can be stale by the time they are handled. Out-of-range
                        // positions, items that are no longer type "107", and items that already
                        // have a name are skipped.
                        RefreshMessageObject mo = integer < dataList.size() ? getItem(integer) : null;
                        if (mo == null || !"107".equals(mo.getType()) || !Util.isEmpty(mo.getUser_nickname())) {
                            continue;
                        }
                        // Only the first subscriber found for the user id is used to fill in the
                        // name and head image.
                        List<SubscriberInfo> subscriberList = subscriberOperation.getSubscriberListByAid(mo.getUser_id());
                        if (subscriberList != null && subscriberList.size() > 0) {
                            SubscriberInfo si = subscriberList.get(0);
                            mo.setUser_nickname(si.getName());
                            mo.setUser_head_img(si.getHead_img());
                            // The filled item is saved to the database and then the handler is
                            // signalled, so getView redraws the rows with the new name.
                            refreshMessageOperation.addOrUpdateObj(mo);
                            handler.sendEmptyMessage(0);
                        }
                    }
                } else {
                    // Waits for setPosition instead of spinning on the empty queue.
                    synchronized (posList) {
                        try {
                            if (posList.isEmpty()) posList.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Caches the row's child views, found once when the row is created and reused when the row is
     * recycled.
     */
    class ViewHolder {
        public CircleImageView image;
        public GroupIconView groupIconView;
        public TextView count;
        public TextView time;
        public TextView title;
        public TextView message;
        public TextView msgTipTxtView;
        public ImageView delete;
        public ImageView flag;
        public View bottomLineView;
        public RelativeLayout itemRootReLay;

        ViewHolder(View itemView) {
            image = (CircleImageView) itemView.findViewById(R.id.message_listitem_image);
            groupIconView = (GroupIconView) itemView.findViewById(R.id.groupIconView);
            count = (TextView) itemView.findViewById(R.id.message_listitem_count);
            time = (TextView) itemView.findViewById(R.id.message_listitem_time);
            title = (TextView) itemView.findViewById(R.id.message_listitem_title);
            message = (TextView) itemView.findViewById(R.id.message_listitem_message);
            msgTipTxtView = (TextView) itemView.findViewById(R.id.msgTipTxtView);
            flag = (ImageView) itemView.findViewById(R.id.flag);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            bottomLineView = itemView.findViewById(R.id.bottomLineView);
            itemRootReLay = (RelativeLayout) itemView.findViewById(R.id.itemRootReLay);
        }
    }
}

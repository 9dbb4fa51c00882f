/*
 * Fills a list of share-for-profit tasks. Each row shows a picture, title, reward text, sold
 * progress and an action button whose label and enabled state follow the task status. getView
 * recycles row views and keeps one holder plus two click listeners per view, storing them as tags
 * and updating their fields on every bind. Tapping the row logs the tap and opens either the
 * accepted-task detail or the picture's segue. Tapping the button runs, through the login check, a
 * logged accept that asks for a page refresh and opens the accept dialog for a result.
 */
package com.hs.yjseller.module.earn.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.earn.sharedprofit.ShareProActivity;
import com.hs.yjseller.module.earn.sharedprofit.ShareTaskDetailActivity;
import com.hs.yjseller.module.earn.sharedprofit.SharedProfitDialog;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.horizontalProgressbar.HorizontalProgressBar;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.wellatra.library.net.bean.model.Business.Hermes.BizPicInfoBlock;
import com.wellatra.library.net.bean.model.PictureInfo.PicInfoBlock;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfoEx;

import java.util.HashMap;
import java.util.List;

public class SharedProfitListAdapter extends CustomBaseAdapter<BizPicInfoBlock> {
    /**
     * Status codes compared with each item's getBizStatus value.
     */
    public static final int STATE_PROCESS = 1; //进行中
    public static final int STATE_NO_CHANCE = 2; //机会已用完
    public static final int STATE_SOLD_OUT = 3; //被抢光
    public static final int STATE_ACCEPT_TASK = 4; //已接受任务
    public static final int STATE_TASK_END = 5; //任务已经结束
    /**
     * Picture size in pixels, fixed at construction from the screen width.
     */
    private int imgWidth;
    private int imgHeight;

    public SharedProfitListAdapter(Activity context) {
        super(context);
        // Width is three quarters of the screen, and height keeps a 282:125 shape using integer
        // division; a 1080 pixel screen gives a width of 810 and a height of 810 × 125 / 282 =
        // 359.
        imgWidth = Util.getScreenWidth(context) * 3 / 4;
        imgHeight = imgWidth * 125 / 282;
    }

    public SharedProfitListAdapter(Fragment fragment) {
        super(fragment);
        // Same sizing as the Activity constructor, read from the context field the base class
        // holds.
        imgWidth = Util.getScreenWidth(context) * 3 / 4;
        imgHeight = imgWidth * 125 / 282;
    }

    /**
     * Optional callback; when it is null, the accept flow skips the refresh request.
     */
    private OnRefreshListener onRefreshListener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        TaskDetailClick taskDetailClick;
        AcceptTaskClick acceptTaskClick;
        // A new row view gets its holder and both listeners once; the listeners stay attached to
        // their views, and later binds only change their fields.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            taskDetailClick = new TaskDetailClick();
            acceptTaskClick = new AcceptTaskClick();
            convertView = inflater.inflate(R.layout.adapter_shared_profit_item, null);
            viewHolder.taskRootView = (RelativeLayout) convertView.findViewById(R.id.taskRootView);
            viewHolder.goodsImgView = (ImageView) convertView.findViewById(R.id.goodsImgView);
            viewHolder.sharedMoneyTxtView = (TextView) convertView.findViewById(R.id.sharedMoneyTxtView);
            viewHolder.goodsTitleTxtView = (TextView) convertView.findViewById(R.id.goodsTitleTxtView);
            viewHolder.soldPercentageTxtView = (TextView) convertView.findViewById(R.id.soldPercentageTxtView);
            viewHolder.soldPercentageProgressbar = (HorizontalProgressBar) convertView.findViewById(R.id.soldPercentageProgressbar);
            viewHolder.shareBtn = (TextView) convertView.findViewById(R.id.shareBtn);
            viewHolder.quantityTxtView = (TextView) convertView.findViewById(R.id.quantityTxtView);
            viewHolder.leftTimeTxtView = (TextView) convertView.findViewById(R.id.leftTimeTxtView);

            viewHolder.alreadyGetTaskReLay = (RelativeLayout) convertView.findViewById(R.id.alreadyGetTaskReLay);
            viewHolder.alreadyGetReLay = (RelativeLayout) convertView.findViewById(R.id.alreadyGetReLay);
            viewHolder.noChangeReLay = (RelativeLayout) convertView.findViewById(R.id.noChangeReLay);
            viewHolder.soldOutTxtView = (TextView) convertView.findViewById(R.id.soldOutTxtView);
            viewHolder.stateImgView = (ImageView) convertView.findViewById(R.id.stateImgView);
            viewHolder.taskRootView.setOnClickListener(taskDetailClick);
            viewHolder.shareBtn.setOnClickListener(acceptTaskClick);
            convertView.setTag(viewHolder);
            // The listeners are stored as tags keyed by the child view IDs, so a recycled row can
            // fetch the same instances.
            convertView.setTag(viewHolder.taskRootView.getId(), taskDetailClick);
            convertView.setTag(viewHolder.shareBtn.getId(), acceptTaskClick);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            taskDetailClick = (TaskDetailClick) convertView.getTag(viewHolder.taskRootView.getId());
            acceptTaskClick = (AcceptTaskClick) convertView.getTag(viewHolder.shareBtn.getId());
        }

        // Position is set before the null check, so even a row with no data logs its current
        // index.
        taskDetailClick.setPosition(position);
        acceptTaskClick.setPosition(position);

        // dataList is indexed directly, so position must be within its size; a null entry leaves
        // the row's views as they were.
        BizPicInfoBlock itemData = dataList.get(position);
        if (itemData != null) {
            taskDetailClick.setTaskId(itemData.getBizId());
            taskDetailClick.setTaskState(itemData.getBizStatus());
            // Cleared first so a recycled listener cannot keep the previous row's picture; it is
            // set again only when this row has a PictureInfo.
            taskDetailClick.setPictureInfo(null);
            acceptTaskClick.setBizPicInfoBlock(itemData);
            switchItemState(itemData.getBizStatus(), viewHolder,position);
            PicInfoBlock item = itemData.getPicInfoBloc();
            if (item != null) {
                PictureInfo info = item.getPictureInfo();
                if (info != null) {
                    taskDetailClick.setTitle(info.getTitle());
                    acceptTaskClick.setTitle(info.getTitle());
                    viewHolder.goodsTitleTxtView.setText(info.getTitle());
                    // Layout params are changed in place; the reward text shares the picture
                    // height, and the accepted overlay takes the full picture size.
                    viewHolder.goodsImgView.getLayoutParams().width = imgWidth;
                    viewHolder.goodsImgView.getLayoutParams().height = imgHeight;
                    viewHolder.sharedMoneyTxtView.getLayoutParams().height = imgHeight;
                    viewHolder.alreadyGetReLay.getLayoutParams().width = imgWidth;
                    viewHolder.alreadyGetReLay.getLayoutParams().height = imgHeight;

                    ImageLoaderUtil.displayImage(context, info.getPictureUrl(), viewHolder.goodsImgView,
                            getDisplayImageOptions());
                    ImageLoaderUtil.displayImage(context, info.getTitleIconUrl(), viewHolder.stateImgView,
                            getDisplayImageOptions());
                    viewHolder.sharedMoneyTxtView.setText(Html.fromHtml(Util.isEmptyString(info.getSubtitle())));
                    List<String> infoList = info.getExtInfo();
                    // Extra info is used only when it has exactly two entries, quantity first and
                    // time left second; otherwise these views keep their earlier text.
                    if (infoList != null && infoList.size() == 2) {
                        viewHolder.quantityTxtView.setText(Html.fromHtml(Util.isEmptyString(infoList.get(0))));
                        viewHolder.leftTimeTxtView.setText(Html.fromHtml(Util.isEmptyString(infoList.get(1))));
                    }
                    taskDetailClick.setPictureInfo(info);
                }

                PictureInfoEx info2 = item.getPictureInfoExt();
                if (info2 != null) {
                    viewHolder.soldPercentageTxtView.setText(info2.getProgressDesc());
                    // Progress is cast to int, dropping any fraction.
                    viewHolder.soldPercentageProgressbar.setProgress((int) info2.getProgress());
                }
            }
        }
        return convertView;
    }

    private void switchItemState(int bizStatus, ViewHolder viewHolder, int position) {
        // Every bind first hides the accepted overlay and state icon and enables the button, so a
        // recycled row does not carry over the previous state.
        viewHolder.alreadyGetTaskReLay.setVisibility(View.GONE);
        viewHolder.stateImgView.setVisibility(View.GONE);
        viewHolder.shareBtn.setEnabled(true);
        switch (bizStatus) {
            case STATE_PROCESS:  //抢任务
                viewHolder.shareBtn.setText("抢任务");
                viewHolder.shareBtn.setTextSize(14);
                break;
            case STATE_NO_CHANCE: //机会用完了
                viewHolder.stateImgView.setVisibility(View.VISIBLE);
                viewHolder.shareBtn.setText("机会已用完");
                viewHolder.shareBtn.setTextSize(12);
                viewHolder.shareBtn.setEnabled(false);
                break;
            case STATE_SOLD_OUT: //抢光状态
                viewHolder.stateImgView.setVisibility(View.VISIBLE);
                viewHolder.shareBtn.setText("抢光了");
                viewHolder.shareBtn.setEnabled(false);
                viewHolder.shareBtn.setTextSize(14);
                break;
            case STATE_ACCEPT_TASK://已领取任务
                viewHolder.alreadyGetTaskReLay.setVisibility(View.VISIBLE);
                viewHolder.shareBtn.setText("继续分享");
                viewHolder.shareBtn.setTextSize(13);
                break;
            // Ended tasks, like any unlisted status, keep the reset state and whatever button text
            // the view had before.
            case STATE_TASK_END://任务已经结束
                break;
        }
    }

    /**
     * Caches the row's child views so recycled rows skip the lookups.
     */
    class ViewHolder {
        RelativeLayout taskRootView;
        ImageView goodsImgView;
        TextView sharedMoneyTxtView;
        TextView goodsTitleTxtView;
        TextView soldPercentageTxtView;
        HorizontalProgressBar soldPercentageProgressbar;
        TextView shareBtn;
        TextView quantityTxtView;
        TextView leftTimeTxtView;

        RelativeLayout alreadyGetTaskReLay;
        RelativeLayout alreadyGetReLay;
        RelativeLayout noChangeReLay;
        TextView soldOutTxtView;
        ImageView stateImgView;
    }


    /**
     * Row tap handler; one instance lives on each row view and is refilled on every bind.
     */
    class TaskDetailClick implements View.OnClickListener {
        private int position;
        private String title;
        private int taskId;
        private int taskState;
        private PictureInfo pictureInfo;

        public void setPictureInfo(PictureInfo pictureInfo) {
            this.pictureInfo = pictureInfo;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public void setTaskState(int taskState) {
            this.taskState = taskState;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("index", position + "");
            map.put("task_id", taskId + "");
            // The tap is logged with title, index and task ID before any navigation.
            IStatistics.getInstance(context).pageStatistic("sharezlist", "sharez_task",
                    "tap", map);
            // Accepted tasks open their detail screen by ID; other statuses follow the picture's
            // segue, and nothing opens when no PictureInfo was bound.
            if (taskState == STATE_ACCEPT_TASK) {
                ShareTaskDetailActivity.startActivity(context, taskId);
            }else if (pictureInfo != null) {
                WebViewNativeMethodController methodController = new WebViewNativeMethodController(context, null);
                methodController.segueAppSpecifiedPages(
                        pictureInfo.getSegue()
                );
            }
        }
    }

    /**
     * Button tap handler; like TaskDetailClick, it is reused across binds and holds the item of
     * the row last bound.
     */
    class AcceptTaskClick implements View.OnClickListener {
        private int position;
        private String title;
        private BizPicInfoBlock bizPicInfoBlock;

        public void setBizPicInfoBlock(BizPicInfoBlock bizPicInfoBlock) {
            this.bizPicInfoBlock = bizPicInfoBlock;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public void onClick(View v) {
            // The accept steps sit in a Runnable handed to CheckLoginTool, which decides when they
            // run.
            CheckLoginTool.startActivity(context, new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("title", title);
                    map.put("index", position + "");
                    // bizPicInfoBlock is set only for non-null items, so the task ID comes from
                    // the last non-null item bound to this view.
                    map.put("task_id", bizPicInfoBlock.getBizId() + "");
                    IStatistics.getInstance(context).pageStatistic("sharezlist", "pick",
                            "tap", map);
                    // The refresh is requested before the dialog opens. The dialog is started for
                    // a result with ShareProActivity's REQUEST_CODE_ACCEPT_TASK.
                    if (onRefreshListener != null) {
                        onRefreshListener.refreshPage();
                    }
                    SharedProfitDialog.startActivityForResult(context, bizPicInfoBlock.getBizId(), title, true, ShareProActivity.REQUEST_CODE_ACCEPT_TASK);
                }
            });
        }
    }

    /**
     * Callback the adapter uses to ask its host for a refresh.
     */
    public interface OnRefreshListener {
        void refreshPage();
    }
}

/*
 * Supplies the pages of a guide, one page per drawable resource id in a list. Each view is built
 * from one layout, and a click listener bound to the page's position is stored on the view and
 * reused whenever the view is recycled. Every page except the last advances when tapped, through
 * the listener passed to setNextClick. The last page shows the task buttons instead. Those
 * buttons, and the exit button on every page, act on the hosting FixedFundActivity, which the
 * context must be. The pid value ("1" or "2") decides which action runs and which statistics page
 * id is logged.
 */
package com.hs.yjseller.view.ImageGuideView.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.icenter.cardpack.CouponsManagerActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.financial.fixedfund.FixedFundActivity;
import com.hs.yjseller.module.financial.fixedfund.FxFdCheckLogin;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class GuideViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Integer drawable resource ids, one for each guide page, in display order.
     */
    private List<Integer> mDatas;
    private View.OnClickListener nextClick;
    private String pid;

    public GuideViewAdapter(Context context){
        this.context=context;
    }

    public List<Integer> getDatas() {
        return mDatas;
    }

    public void setDatas(List<Integer> mDatas) {
        // A null list becomes an empty list, so getItem and getView can use mDatas once this
        // setter has been called.
        this.mDatas = mDatas==null?new ArrayList<Integer>():mDatas;
    }

    public void setNextClick(View.OnClickListener nextClick) {
        this.nextClick = nextClick;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    public int getCount() {
        // Reports zero pages until setDatas has been called.
        return mDatas==null?0:mDatas.size();
    }

    @Override
    public Integer getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        ItemClick itemClick = null;
        // A new view gets its own ItemClick. A recycled view keeps the ItemClick created with it,
        // and only its position is updated below.
        if(view == null){
            itemClick = new ItemClick();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_fxfd_guide_view,viewGroup,false);
            holder = new ViewHolder(view);
            // The listener is stored under the itemView's id as a tag key, separately from the
            // ViewHolder held in the root view's untagged slot.
            holder.itemView.setTag(holder.itemView.getId(), itemClick);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
            // This works only for views that this adapter inflated, since both tags are set
            // together above.
            itemClick =  (ItemClick) holder.itemView.getTag(holder.itemView.getId());
        }
        // Builds an image-loader URI from the drawable resource id, so bundled images go through
        // the same loader as remote ones.
        String uriStr = "drawable://" + String.valueOf(mDatas.get(position));
        ImageLoaderUtil.displayImage(context,uriStr, holder.guideImage);
        // The position must be updated on every bind, because exit logging checks whether this is
        // the last page.
        itemClick.setPosition(position);
        holder.exit.setOnClickListener(itemClick);
        // The last page shows the task buttons and clears the page click, so tapping it does not
        // advance the carousel.
        if(position==mDatas.size()-1) {
            holder.doTaskLayout.setVisibility(View.VISIBLE);
            holder.doTask.setOnClickListener(itemClick);
            holder.otherTask.setOnClickListener(itemClick);
            // Clears a listener that this view may still hold from when it was bound to an earlier
            // page.
            holder.itemView.setOnClickListener(null);
            if (!Util.isEmpty(pid)) {
                if ("1".equals(pid))
                    holder.otherTask.setText("随便看看");
                else if ("2".equals(pid))
                    holder.otherTask.setText("查看卡劵");
            }
        }else{
            holder.doTaskLayout.setVisibility(View.GONE);
            // Without a next listener, a recycled view keeps whatever click listener it had
            // before.
            if(nextClick!=null){
                holder.itemView.setOnClickListener(nextClick);
            }
        }
        return view;
    }

    class ViewHolder{
        RelativeLayout itemView;
        ImageView guideImage;
        TextView exit;
        TextView otherTask;
        TextView doTask;
        LinearLayout doTaskLayout;
        public ViewHolder(View view) {
            itemView = (RelativeLayout) view.findViewById(R.id.itemView);
            guideImage = (ImageView) view.findViewById(R.id.guideImage);
            exit = (TextView) view.findViewById(R.id.exit);
            otherTask = (TextView) view.findViewById(R.id.otherTask);
            doTask = (TextView) view.findViewById(R.id.doTask);
            doTaskLayout = (LinearLayout) view.findViewById(R.id.doTaskLayout);
        }
    }

    /**
     * Handles exit and the two task buttons. It reads the pid and data of the outer adapter when
     * clicked, not when it was created.
     */
    class ItemClick implements View.OnClickListener {
        private int position;
        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // One listener serves several buttons, so the clicked view's id selects the action.
            int i = view.getId();
            if (i == R.id.doTask){
                // A pid other than "1" or "2" logs a null page id with no other action, and an
                // empty pid does nothing.
                if(!Util.isEmpty(pid)){
                    String upload_page_id = null;
                    if("1".equals(pid)){
                        upload_page_id = "getmoney1";
                        ((FixedFundActivity)context).hideGuideView();
                        // The callback is empty, so whatever happens after the login check comes
                        // from FxFdCheckLogin and the "FixedFund" and true arguments.
                        FxFdCheckLogin.startActivity(context, new Runnable() {
                            @Override public void run() {}
                        }, "FixedFund",true);
                    }else if("2".equals(pid)){
                        // For pid "2" the guide is only hidden, and no activity is started.
                        upload_page_id = "getmoney2";
                        ((FixedFundActivity)context).hideGuideView();
                    }
                    // Logs the tap against the current page name from the application, using the
                    // page id chosen above.
                    IStatistics.getInstance(context).pageStatistic(VkerApplication.getInstance().getPageName(), upload_page_id, "tap");
                }
            } else if (i == R.id.otherTask){
                if(!Util.isEmpty(pid)){
                    String upload_page_id = null;
                    if("1".equals(pid)){
                        upload_page_id = "lookaround";
                        ((FixedFundActivity)context).hideGuideView();
                    }else if("2".equals(pid)){
                        upload_page_id = "lookcard";
                        // The coupons screen is opened only from inside the callback, so
                        // FxFdCheckLogin decides whether it runs at all.
                        FxFdCheckLogin.startActivity(context, new Runnable() {
                            @Override
                            public void run() {
                                // The guide is hidden after the new activity is started, and only
                                // when the callback runs.
                                context.startActivity(new Intent(context, CouponsManagerActivity.class).putExtra("getPn","FxFdAllCoupons"));
                                ((FixedFundActivity)context).hideGuideView();
                            }
                        }, "FxFdProfile", false);
                    }
                    IStatistics.getInstance(context).pageStatistic(VkerApplication.getInstance().getPageName(), upload_page_id, "tap");
                }
            } else if (i == R.id.exit){
                ((FixedFundActivity)context).hideGuideView();
                // Exit always hides the guide, but the tap is logged only on the last page.
                if(position==mDatas.size()-1){
                    // The page id joins "exit" and the pid, for example "exit2" when pid is "2".
                    IStatistics.getInstance(context).pageStatistic(VkerApplication.getInstance().getPageName(),"exit"+pid,"tap");
                }
            }
        }
    }
}

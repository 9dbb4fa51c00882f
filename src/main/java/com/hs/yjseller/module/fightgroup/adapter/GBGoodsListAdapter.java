/*
 * Binds a mixed list of GBGood and GBPlan items to rows of a PinnedSectionListView for several
 * group-buying pages, with pageName choosing how each goods row looks. getView picks one of three
 * view types from the item's class and pageName, creates or reuses a ViewHolder, then hands the
 * row to setData (type 0), setTimeData (type 1, the pinned plan header with its countdown) or
 * initFightGoodsData (type 2). The list is expected to hold each GBPlan followed by its GBGood
 * items up to the next non-GBGood entry. Countdown finish listeners change that shared list (tips
 * title, sale status, or removing an ended plan with its goods) and call notifyDataSetChanged, so
 * rows redraw from the changed data. Taps go through OnSelectedClickListener to goToGoodsDetail.
 */
package com.hs.yjseller.module.fightgroup.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.GBGood;
import com.hs.yjseller.entities.GBPlan;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.DisplayUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.CustomProgressbar;
import com.hs.yjseller.view.FightGoodsViewWithHms;
import com.hs.yjseller.view.HmsCountDownView;
import com.hs.yjseller.view.NumberProgressBar;
import com.hs.yjseller.view.PinnedSectionListView;
import com.hs.yjseller.view.UIComponent.MoneyView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;
import com.hs.yjseller.webview.Model.Segue.MkChannel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GBGoodsListAdapter extends BaseAdapter<Object> implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Seconds in one day (86400). Times here are compared in seconds, since getCurrentTime divides
     * milliseconds by 1000, so promotion times from the entities are treated as seconds.
     */
    private long daySec = 24 * 60 * 60;
    /**
     * Chooses the branch in getItemViewType and setData. It stays null when an empty name is
     * passed; then every equals check fails, goods rows get type 0, and setData fills only image,
     * title, prices and the head click, with no page-specific button text.
     */
    private String pageName;
    /**
     * Called by the SeckillGroup remind buttons without a null check, so it must be set through
     * setListener before such rows can be tapped; goToGoodsDetail checks it for null.
     */
    public GBGoodsListAdapter.UpdateListener updateListener;
    private Activity activity;

    public GBGoodsListAdapter(Activity activity, String pageName) {
        super(activity);
        this.activity = activity;
        if (!Util.isEmpty(pageName)) {
            this.pageName = pageName;
        }
    }

    public void setListener(GBGoodsListAdapter.UpdateListener onUpdateListener) {
        this.updateListener = onUpdateListener;
    }


    /**
     * Only type 1, the GBPlan header rows, stays pinned at the top while its section scrolls.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return 1 == viewType;
    }

    /**
     * Reads the holder from the view's tag and asks its countdown view whether it is running. Only
     * type-1 rows fill tv_residual_time, so this must be called with a plan header view.
     */
    @Override
    public boolean isStratTimer(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        return holder.tv_residual_time.isRunTimer();
    }

    /**
     * The value must stay within 0 to getViewTypeCount() - 1. For example, a GBGood on the
     * "TrialGroup" page gives 2, a GBGood on any other page gives 0, and any other object, such as
     * a GBPlan, gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        if (obj instanceof GBGood) {
            if ("TrialGroup".equals(pageName)) {
                return 2;//拼团
            }
            return 0;//团购
        } else {
            return 1;//活动tag计时
        }

    }

    /**
     * Must match the three values getItemViewType can return, or the list's recycling per type
     * breaks.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }


    /**
     * The list hands back a convertView only for the same view type, so a reused view's tag holds
     * a ViewHolder whose fields were filled for that type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Object obj = list.get(position);
        int type = getItemViewType(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case 0:
                    // The goods row layout. Strike-through on the old price is set once here, so
                    // it is not repeated on every bind.
                    convertView = inflater.inflate(R.layout.adapter_gb_goods_list, null);
                    holder.layout_head = (RelativeLayout) convertView.findViewById(R.id.layout_head);
                    holder.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
                    holder.tv_goods_title = (TextView) convertView.findViewById(R.id.tv_goods_title);
                    holder.tv_right_center_key = (TextView) convertView.findViewById(R.id.tv_right_center_key);
                    holder.tv_right_center_value = (TextView) convertView.findViewById(R.id.tv_right_center_value);
                    holder.tv_right_center_remark = (TextView) convertView.findViewById(R.id.tv_right_center_remark);
                    holder.mv_current_price = (MoneyView) convertView.findViewById(R.id.mv_current_price);
                    holder.tv_before_price = (TextView) convertView.findViewById(R.id.tv_before_price);
                    holder.tv_before_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
                    holder.btn_grab_immediately = (RelativeLayout) convertView.findViewById(R.id.btn_grab_immediately);
                    holder.tv_btn_single_center = (TextView) convertView.findViewById(R.id.tv_btn_single_center);
                    holder.pb_group_step = (NumberProgressBar) convertView.findViewById(R.id.pb_group_step);
                    holder.iv_national_flag = (CircleImageView) convertView.findViewById(R.id.iv_national_flag);
                    holder.custom_progressbar = (CustomProgressbar) convertView.findViewById(R.id.custom_progressbar);
                    holder.view_line_left = convertView.findViewById(R.id.view_line_left);
                    holder.view_line_bottom = convertView.findViewById(R.id.view_line_bottom);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.adapter_gb_goods_title, null);
                    holder.layout_time = (LinearLayout) convertView.findViewById(R.id.layout_time);
                    holder.iv_start_time = (ImageView) convertView.findViewById(R.id.iv_start_time);
                    holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
                    holder.tv_residual_time = (HmsCountDownView) convertView.findViewById(R.id.tv_residual_time);
                    holder.tv_residue_time_head = (TextView) convertView.findViewById(R.id.tv_residue_time_head);
                    holder.tv_residue_time_foot = (TextView) convertView.findViewById(R.id.tv_residue_time_foot);
                    break;
                case 2:
                    // Type 2 is built in code with no layout file, which is why initFightGoodsData
                    // gives it AbsListView layout params on each bind.
                    convertView = new FightGoodsViewWithHms(context);
                    holder.viewWithHms = (FightGoodsViewWithHms) convertView;
                    break;
                default:
                    break;
            }
            // Storing the holder in the tag lets later calls skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on every call, new or reused view, so each binder has to overwrite whatever
        // state the previous item left on the row.
        switch (type) {
            case 0:
                setData(position, convertView, holder, (GBGood) obj);
                break;
            case 1:
                GBPlan gbPlan = (GBPlan) obj;
                setTimeData(position, holder, gbPlan);
                break;
            case 2:
                initFightGoodsData(position, holder, (GBGood) obj);
                break;
        }

        return convertView;
    }

    /**
     * Configures the composite goods view for the "TrialGroup" page. It sets layout params, which
     * sections to show, the divider, the image size and the status text, then fills the view from
     * the GBGood and makes the whole view open the goods detail.
     */
    private void initFightGoodsData(final int position, ViewHolder holder, final GBGood gbGood) {
        // The view was created without a parent, so it needs list-compatible params to fill the
        // width and wrap its height.
        AbsListView.LayoutParams mParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.viewWithHms.setLayoutParams(mParams);
        holder.viewWithHms.needShowName(true);//显示团购描述
        holder.viewWithHms.needShowSeperate(false);//不显示分期，
        holder.viewWithHms.needShowPriceLayout(true);//显示价格
        holder.viewWithHms.setLabelPriceAttr(16, null, View.GONE);
        // The bottom divider is hidden only for the last list entry. With 5 items, position 4
        // gives 4 + 1 < 5 false, so no line is drawn.
        if (position + 1 < list.size()) {
            holder.viewWithHms.showLineBottom(true);
        } else {
            holder.viewWithHms.showLineBottom(false);
        }
        // Casts context to Activity to read the screen width and sizes the image from it with a
        // 0.5 ratio.
        holder.viewWithHms.setGoodsImageRatioByWidth(Util.getScreenWidth((Activity) context), 0.5f);//图片占屏宽50%
        // Status 100 counts down to the promotion end. Any other status only switches the status
        // text and sets no countdown.
        if (gbGood.getSaleStatus() == 100) {
            holder.viewWithHms.changeTxtStatus(false);//进行中
            holder.viewWithHms.setCountDown(gbGood.getPromotionEndTimeLong());//设置倒计时时间
        } else {
            holder.viewWithHms.changeTxtStatus(true);//已结束,已成团
        }
        holder.viewWithHms.setGoodsInfoWithGBGood(gbGood);//初始化数据
        // A new listener is made on each bind so the click carries this row's current position.
        OnSelectedClickListener listener = new OnSelectedClickListener();
        listener.setPosition(position);
        holder.viewWithHms.setOnClickListener(listener);

    }

    /**
     * Seconds left until endTime; it is negative once the end has passed. For example, an end of
     * 1000 with a current time of 400 gives 600.
     */
    private long getCountDown(long endTime) {
        return endTime - (Calendar.getInstance().getTimeInMillis() / 1000);
    }

    public long getCurrentTime() {
        return Calendar.getInstance().getTimeInMillis() / 1000;
    }

    /**
     * Chooses one of three states for a plan header by comparing now with the plan's end and start
     * times, in that order. The chosen state decides the icon, the countdown target and which
     * finish listener, if any, is attached.
     */
    private void setTimeData(final int position, ViewHolder holder, final GBPlan gbPlan) {
        final PlanTimeFinishListener listener = new PlanTimeFinishListener();
        if (!Util.isEmpty(gbPlan.getTipsTitle())) {
            holder.tv_start_time.setText(gbPlan.getTipsTitle());
        }
        holder.layout_time.setVisibility(View.VISIBLE);

        // The plan has ended. The listener is cleared so that a reused header does not keep a
        // listener from an earlier binding.
        if (getCurrentTime() >= gbPlan.getPromotionEndTimeLong()) {
            holder.iv_start_time.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_alarm1));
            setTime(holder, "还剩 ", gbPlan.getPromotionEndTimeLong(), " 结束");
            holder.tv_residual_time.setCountDownFinishListener(null);
        } else if (getCurrentTime() >= gbPlan.getPromotionStartTimeLong()) {
            holder.iv_start_time.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_alarm1));
            setTime(holder, "还剩 ", gbPlan.getPromotionEndTimeLong(), " 结束");
            listener.setPosition(position,1);
            holder.tv_residual_time.setCountDownFinishListener(listener);
        } else {
            holder.iv_start_time.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_alarm2));
            // The first entry always shows the time to start, with mark 0, so on finish its goods
            // are switched to status 100.
            if (position == 0) {
                setTime(holder, "还差 ", gbPlan.getPromotionStartTimeLong(), " 开始");
                listener.setPosition(position,0);
                holder.tv_residual_time.setCountDownFinishListener(listener);
            } else {
                // Assumes a later plan header is directly followed by a GBGood; another type there
                // fails the cast, and the header must not be the last entry.
                GBGood gbGood = (GBGood) list.get(position + 1);
                // A countdown is attached only when the next goods is not started (400) with
                // needRemind 0; otherwise the listener is cleared.
                if (gbGood != null && gbGood.getSaleStatus() == 400 && gbGood.getNeedRemind() == 0) {
                    setTime(holder, "还差 ", gbPlan.getPromotionStartTimeLong(), " 开始");
                    listener.setPosition(position,0);
                    holder.tv_residual_time.setCountDownFinishListener(listener);
                } else {
                    holder.tv_residual_time.setCountDownFinishListener(null);
                }
                // For every not-started plan after the first, the time row is hidden, even when a
                // finish listener was just attached above.
                holder.layout_time.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the head text, the countdown target in seconds and the foot text. Empty head or foot
     * strings leave the earlier text in place.
     */
    private void setTime(ViewHolder holder, String head, long time, String foot) {
        if (holder != null) {
            if (!Util.isEmpty(head)) {
                holder.tv_residue_time_head.setText(head);
            }
            // Passes the target time together with a grey rounded background, text size 13 and two
            // colors as the countdown's styling.
            holder.tv_residual_time.setDestTime(time, R.drawable.bg_grey_round, 13, R.color.white, R.color.black6);
            if (!Util.isEmpty(foot)) {
                holder.tv_residue_time_foot.setText(foot);
            }
        }
    }


    /**
     * Fills a type-0 goods row. The fields shared by all pages are set first. Then the pageName
     * branch picks the button text and style and the three right-center labels, and the collected
     * strings are applied at the end.
     */
    private void setData(final int position, View convertView, ViewHolder holder, GBGood gbGood) {
        // Empty fields are skipped, not cleared, so a reused row keeps the previous item's image
        // or text where this item has none.
        if (!Util.isEmpty(gbGood.getIndex_image())) {
            ImageLoaderUtil.displayImage(context, gbGood.getIndex_image(), holder.iv_goods_img, getDisplayImageOptions());
        }
        if (!Util.isEmpty(gbGood.getTitle())) {
            holder.tv_goods_title.setText(gbGood.getTitle());
        }
        if (!Util.isEmpty(gbGood.getSale_price())) {
            // "PioneerFreeGroup" shows the sale price with no decimal places.
            if ("PioneerFreeGroup".equals(pageName)) {
                holder.mv_current_price.setDecimalNum(0);
            }
            holder.mv_current_price.setText(gbGood.getSale_price());
        }
        if (!Util.isEmpty(gbGood.getHighMarketPrice())) {
            holder.tv_before_price.setText("￥" + gbGood.getHighMarketPrice());
        }
        // A tap on the head area opens this goods' detail page.
        OnSelectedClickListener listener = new OnSelectedClickListener();
        listener.setPosition(position);
        holder.layout_head.setOnClickListener(listener);
        String str_btn = null;
        String str_right_center_key = null;
        String str_right_center_value = null;
        String str_right_center_remark = null;
        //一元成团
        if ("OneGroup".equals(pageName)) {
            // "OneGroup": the button shows either "view list" (status 200, ended) or "grab now",
            // with either a live countdown or a count of days.
            holder.custom_progressbar.setVisibility(View.GONE);
            // The countdown view is looked up on each bind, since it is not stored in the holder.
            HmsCountDownView cd_remain_time = (HmsCountDownView) convertView.findViewById(R.id.cd_remain_time);
            if (gbGood.getSaleStatus() == 200) {
                str_right_center_key = "已结束";
                holder.tv_btn_single_center.setTextColor(context.getResources().getColor(R.color.gb_goods_list_adapter_btn_grab_imd));
                cd_remain_time.setVisibility(View.GONE);
                holder.tv_right_center_value.setVisibility(View.GONE);
                str_btn = "查看名单";
                holder.btn_grab_immediately.setBackgroundResource(R.drawable.border_gb_list_name_list);
            } else {
                str_right_center_key = "还剩";
                holder.tv_btn_single_center.setTextColor(context.getResources().getColor(R.color.white));
                str_btn = "马上抢";
                holder.btn_grab_immediately.setBackgroundResource(R.drawable.bg_gb_list_btn_grab);
                // Under one day left, a live countdown is shown; otherwise days, rounded up. For
                // example, 90000 s gives 90000 / 86400 = 1 with 3600 left over, so "2天"; exactly
                // 86400 s is not below daySec and gives "1天".
                long diffSec = getCountDown(gbGood.getPromotionEndTimeLong());
                if (diffSec < daySec) {
                    cd_remain_time.setVisibility(View.VISIBLE);
                    holder.tv_right_center_value.setVisibility(View.GONE);
                    cd_remain_time.setDestTimeGroupBuying(gbGood.getPromotionEndTimeLong(), R.color.white, 13, R.color.gb_goods_list_adapter_value, R.color.gb_goods_list_adapter_value);
                    // On finish, this goods is set to status 200 and the list redraws, so the row
                    // moves into the ended branch above.
                    CountDownFinishListener countDownFinishListener = new CountDownFinishListener();
                    countDownFinishListener.setPosition(position);
                    cd_remain_time.setCountDownFinishListener(countDownFinishListener);
                } else {
                    cd_remain_time.setVisibility(View.GONE);
                    holder.tv_right_center_value.setVisibility(View.VISIBLE);
                    int day = (int) (diffSec / daySec);
                    if ((diffSec % daySec) > 0) {
                        day = day + 1;
                    }
                    holder.tv_right_center_value.setText(day + "天");
                }
            }
        }
        // 超级团购
        else if ("SuperGroup".equals(pageName)) {
            // "SuperGroup": the key shows the minimum member count and the value "人团". Progress is
            // forced to 100 when the group is formed (200), and otherwise comes from processNum.
            holder.custom_progressbar.setVisibility(View.GONE);
            holder.tv_right_center_value.setVisibility(View.VISIBLE);
            holder.pb_group_step.setVisibility(View.VISIBLE);
            str_right_center_key = gbGood.getGroupLeastMember();
            str_right_center_value = "人团";
            // Statuses other than 200, 201 and 100 leave str_btn null, so the button keeps its
            // previous text and style.
            if (gbGood.getSaleStatus() == 200) {
                holder.pb_group_step.setProgress("100");
                holder.tv_btn_single_center.setTextColor(context.getResources().getColor(R.color.gb_goods_list_adapter_btn_sold_out));
                str_btn = "已成团";
                holder.btn_grab_immediately.setBackgroundResource(R.drawable.border_gb_list_sold_out);
            } else if (gbGood.getSaleStatus() == 201) {
                holder.pb_group_step.setProgress(gbGood.getProcessNum() + "");
                holder.tv_btn_single_center.setTextColor(context.getResources().getColor(R.color.gb_goods_list_adapter_btn_sold_out));
                str_btn = "活动结束";
                holder.btn_grab_immediately.setBackgroundResource(R.drawable.border_gb_list_sold_out);
            } else if (gbGood.getSaleStatus() == 100) {
                holder.pb_group_step.setProgress(gbGood.getProcessNum() + "");
                holder.tv_btn_single_center.setTextColor(context.getResources().getColor(R.color.white));
                str_btn = "去参团";
                holder.btn_grab_immediately.setBackgroundResource(R.drawable.bg_gb_list_btn_grab);
            }
        }
        // 海外团购
        else if ("OverseasGroup".equals(pageName)) {
            // "OverseasGroup": shows the country flag image and name. Status 300 is sold out and
            // 100 opens the group; other statuses set no button text.
            holder.custom_progressbar.setVisibility(View.GONE);
            holder.iv_national_flag.setVisibility(View.VISIBLE);
            if (!Util.isEmpty(gbGood.getOverseasTagUrl())) {
                ImageLoaderUtil.displayImage(context, gbGood.getOverseasTagUrl(), holder.iv_national_flag, getDisplayImageOptions());
            }
            if (!Util.isEmpty(gbGood.getOverseasTagName())) {
                str_right_center_key = gbGood.getOverseasTagName();//国家名字
            }
            if (gbGood.getSaleStatus() == 300) {
                holder.tv_btn_single_center.setTextColor(context.getResources().getColor(R.color.gb_goods_list_adapter_btn_sold_out));
                str_btn = context.getString(R.string.sold_out);
                holder.btn_grab_immediately.setBackgroundResource(R.drawable.border_gb_list_sold_out);
            } else if (gbGood.getSaleStatus() == 100) {
                holder.tv_btn_single_center.setTextColor(context.getResources().getColor(R.color.white));
                str_btn = context.getString(R.string.open_group);
                holder.btn_grab_immediately.setBackgroundResource(R.drawable.bg_gb_list_btn_grab);
            }

        }
        //秒杀
        else if ("SeckillGroup".equals(pageName)) {
            // "SeckillGroup": indents the bottom divider by 13 dp, hides the right-center labels
            // and shows the progress bar. It also clears any click handler, so a reused row does
            // not keep a remind action from an earlier binding.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.view_line_bottom.getLayoutParams();
            layoutParams.setMargins(DisplayUtil.dip2px(context, 13), 0, 0, 0);
            holder.view_line_bottom.setLayoutParams(layoutParams);
            holder.tv_right_center_remark.setVisibility(View.GONE);
            holder.tv_right_center_value.setVisibility(View.GONE);
            holder.tv_right_center_key.setVisibility(View.GONE);
            holder.custom_progressbar.setVisibility(View.VISIBLE);
            holder.view_line_left.setVisibility(View.VISIBLE);
            holder.tv_btn_single_center.setOnClickListener(null);
            holder.tv_btn_single_center.setClickable(false);
            //限量已发完
            if (gbGood.getSaleStatus() == 300) {
                holder.tv_btn_single_center.setTextColor(context.getResources().getColor(R.color.gb_goods_list_adapter_btn_sold_out));
                str_btn = context.getResources().getString(R.string.sold_out);
                holder.custom_progressbar.setProgress(gbGood.getProcessNum());
                holder.btn_grab_immediately.setBackgroundResource(R.drawable.border_gb_list_sold_out);
                holder.view_line_left.setBackgroundColor(context.getResources().getColor(R.color.gb_goods_list_adapter_line_red));
            }
            // 试用已结束
            else if (gbGood.getSaleStatus() == 200) {
                holder.tv_btn_single_center.setTextColor(context.getResources().getColor(R.color.gb_goods_list_adapter_btn_sold_out));
                str_btn = context.getResources().getString(R.string.probation_over);
                holder.custom_progressbar.setProgress(gbGood.getProcessNum());
                holder.btn_grab_immediately.setBackgroundResource(R.drawable.border_gb_list_sold_out);
                holder.view_line_left.setBackgroundColor(context.getResources().getColor(R.color.gb_goods_list_adapter_line_red));
            }
            //抢购按钮
            else if (gbGood.getSaleStatus() == 100) {
                holder.tv_btn_single_center.setTextColor(context.getResources().getColor(R.color.white));
                str_btn = context.getResources().getString(R.string.immediately_grab);
                holder.custom_progressbar.setProgress(gbGood.getProcessNum());
                holder.btn_grab_immediately.setBackgroundResource(R.drawable.bg_gb_list_btn_grab);
                holder.view_line_left.setBackgroundColor(context.getResources().getColor(R.color.gb_goods_list_adapter_line_red));
            }
            //未开始(400)
            else if (gbGood.getSaleStatus() == 400) {
                // Not started (400): the progress bar gives way to the "限量 N 件" stock labels, and
                // the left line turns grey.
                holder.custom_progressbar.setVisibility(View.GONE);
                holder.tv_right_center_remark.setVisibility(View.VISIBLE);
                holder.tv_right_center_value.setVisibility(View.VISIBLE);
                holder.tv_right_center_key.setVisibility(View.VISIBLE);
                str_right_center_key = "限量";
                str_right_center_value = gbGood.getOriginStock();
                str_right_center_remark = "件";

                holder.view_line_left.setBackgroundColor(context.getResources().getColor(R.color.gb_goods_list_adapter_line_grey));
                //提醒我（1），取消提醒（2）
                if (gbGood.getNeedRemind() == 1) {
                    str_btn = context.getResources().getString(R.string.remind_me);
                    holder.tv_btn_single_center.setTextColor(context.getResources().getColor(R.color.white));
                    holder.btn_grab_immediately.setBackgroundResource(R.drawable.bg_gb_list_btn_remind);
                    holder.tv_btn_single_center.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateListener.update(position);
                        }
                    });

                }
                else if (gbGood.getNeedRemind() == 2) {
                    str_btn = context.getResources().getString(R.string.quit_remind);
                    holder.tv_btn_single_center.setTextColor(context.getResources().getColor(R.color.gb_goods_list_adapter_btn_remind_imd));
                    holder.btn_grab_immediately.setBackgroundResource(R.drawable.bg_gb_list_btn_remind_click2);
                    holder.tv_btn_single_center.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateListener.update(position);
                        }
                    });
                } else {
                    // Any other needRemind value shows the "starting soon" text with the button
                    // made not clickable.
                    str_btn = context.getResources().getString(R.string.immediately_start);
                    holder.tv_btn_single_center.setTextColor(context.getResources().getColor(R.color.white));
                    holder.btn_grab_immediately.setBackgroundResource(R.drawable.bg_gb_list_btn_remind);
                    holder.tv_btn_single_center.setOnClickListener(null);
                    holder.tv_btn_single_center.setClickable(false);
                }
            }

        }
        //先锋免单
        else if ("PioneerFreeGroup".equals(pageName)) {
            // "PioneerFreeGroup": status 300 shows sold out and 100 shows grab now; other statuses
            // set no button text.
            holder.custom_progressbar.setVisibility(View.GONE);
            // 已售罄
            if (gbGood.getSaleStatus() == 300) {
                holder.tv_btn_single_center.setTextColor(context.getResources().getColor(R.color.gb_goods_list_adapter_btn_sold_out));
                str_btn = context.getResources().getString(R.string.sold_out);
                holder.btn_grab_immediately.setBackgroundResource(R.drawable.border_gb_list_sold_out);
            }
            //抢购按钮
            else if (gbGood.getSaleStatus() == 100) {
                holder.tv_btn_single_center.setTextColor(context.getResources().getColor(R.color.white));
                str_btn = context.getResources().getString(R.string.immediately_grab);
                holder.btn_grab_immediately.setBackgroundResource(R.drawable.bg_gb_list_btn_grab);
            }
        }

        // The alarm icon is shown only for a not-started goods with needRemind 1; otherwise it is
        // removed so a reused row does not keep it.
        if (!Util.isEmpty(str_btn)) {
            if (gbGood.getSaleStatus() == 400 && gbGood.getNeedRemind() == 1) {
                holder.tv_btn_single_center.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_alarm3), null, null, null);
            } else {
                holder.tv_btn_single_center.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            holder.tv_btn_single_center.setText(str_btn);
        }
        // Only "SuperGroup" removes the key's right margin and recolors it, so the member count
        // sits next to "人团".
        if (!Util.isEmpty(str_right_center_key)) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.tv_right_center_key.getLayoutParams();
            if ("SuperGroup".equals(pageName)) {
                lp.rightMargin = 0;
                holder.tv_right_center_key.setLayoutParams(lp);
                holder.tv_right_center_key.setTextColor(context.getResources().getColor(R.color.gb_goods_list_adapter_value));
            }
            holder.tv_right_center_key.setText(str_right_center_key);
        }
        if (!Util.isEmpty(str_right_center_value)) {
            if ("SuperGroup".equals(pageName)) {
                holder.tv_right_center_value.setTextColor(context.getResources().getColor(R.color.grey23));
            }
            holder.tv_right_center_value.setText(str_right_center_value);
        }
        if (!Util.isEmpty(str_right_center_remark)) {
            holder.tv_right_center_remark.setText(str_right_center_remark);
        }
    }

    /**
     * One holder class serves all three view types; only the fields for the inflated type are
     * non-null.
     */
    public class ViewHolder {
        public RelativeLayout layout_head = null;

        public ImageView iv_goods_img = null;
        public TextView tv_goods_title = null;
        public TextView tv_right_center_key = null;//顶部几天结束，的关键字
        public TextView tv_right_center_value = null;//顶部几天结束，的值天数
        public TextView tv_right_center_remark = null;//顶部几天结束，的的备注
        public MoneyView mv_current_price = null;
        public TextView tv_before_price = null;

        public RelativeLayout btn_grab_immediately = null;
        public CircleImageView iv_national_flag = null;
        public NumberProgressBar pb_group_step = null;
        public TextView tv_btn_single_center = null;//团购大按钮
        public LinearLayout layout_time;//计时布局
        public ImageView iv_start_time;//开始抢购的图片
        public TextView tv_start_time;//开始抢购的文字内容
        public HmsCountDownView tv_residual_time;//剩下的时间文字内容
        public TextView tv_residue_time_head; //还差 XXXX 开始 前面
        public TextView tv_residue_time_foot;//XX结束 后面
        public CustomProgressbar custom_progressbar;
        public View view_line_left;
        public View view_line_bottom;
        public FightGoodsViewWithHms viewWithHms;
    }

    /**
     * Finish listener for plan header countdowns. Mark 0 means the plan's start was reached, and
     * mark 1 means its end was reached.
     */
    class PlanTimeFinishListener implements HmsCountDownView.ICountListener {

        private int position = -1;
        private int mark = -1;

        public void setPosition(int position,int mark) {
            this.position = position;
            this.mark = mark;
        }


        @Override
        public void onFinish() {
            // Positions are captured at bind time, and the list can shrink when ended plans are
            // removed, so the position is checked against the current size.
            if (position >= 0 && list != null && list.size() > 0 && position < list.size()) {

                // On start, the header title changes and each GBGood after it, up to the next
                // non-GBGood, is set to status 100 (in progress).
                if(mark==0) {
                    //更新时间数据标签
                    GBPlan gbPlanTest = (GBPlan) list.get(position);
                    gbPlanTest.setTipsTitle("正在抢购");
                    for (int i = position + 1; i < list.size(); i++) {
                        if (list.get(i) instanceof GBGood) {
                            GBGood gbGood = (GBGood) list.get(i);
                            gbGood.setSaleStatus(100);
                        } else {
                            break;
                        }
                    }
                } else if (mark==1) {
                    // On end, the end time is checked again against the clock. Only if it has
                    // passed is the plan with its following goods collected and removed; otherwise
                    // the empty collection removes nothing.
                    List<Object> totalList = new ArrayList<>();
                    GBPlan gbPlan = (GBPlan) list.get(position);
                    if (getCurrentTime() >= gbPlan.getPromotionEndTimeLong()) {
                        totalList.add(list.get(position));
                        for (int i = position + 1; i < list.size(); i++) {
                            if (list.get(i) instanceof GBGood) {
                                totalList.add(list.get(i));
                            } else {
                                break;
                            }
                        }
                    }
                    //删除已结束的场次及其商品
                    list.removeAll(totalList);
                }
                // Redraws the list so headers and goods rows are bound again from the changed
                // data.
                notifyDataSetChanged();
            }
        }


    }

    /**
     * Finish listener for the "OneGroup" row countdown; it marks the goods at its captured
     * position as ended.
     */
    class CountDownFinishListener implements HmsCountDownView.ICountListener {
        private int position = -1;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onFinish() {
            if (position >= 0 && list != null && list.size() > 0 && position < list.size()) {

                // Assumes the entry at that position is still a GBGood; the cast fails if the list
                // has changed so a plan now sits there.
                GBGood gbGood = (GBGood) list.get(position);
                gbGood.setSaleStatus(200);//已结束倒计时
                notifyDataSetChanged();
            }
        }


    }


    /**
     * Opens the detail page of the GBGood at the position captured at bind time; the default of -1
     * means no position was set, and the tap is ignored.
     */
    class OnSelectedClickListener implements View.OnClickListener {
        private int position = -1;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (position > -1) {
                final GBGood gbGood = (GBGood) list.get(position);
                goToGoodsDetail(gbGood);
            }
        }
    }

    /**
     * Builds the navigation parameters (ids, a channel named by pageName, the goods detail with
     * its index among goods), logs a tap statistic and notifies the listener, then starts
     * GoodsDetailActivity. The activity id is set after the statistic call, so the logged
     * parameters do not include it. Integer.parseInt throws NumberFormatException if sellType is
     * not numeric.
     */
    public void goToGoodsDetail(final GBGood gbGood) {
        BaseSegueParams baseSegueParams = new BaseSegueParams();
        baseSegueParams.setAid(gbGood.getAid());
        baseSegueParams.setShop_id(gbGood.getShop_id());
        baseSegueParams.setMc(new MkChannel(pageName, 0));
        int index = getIndex(gbGood);
        GoodsDetail goodsDetail = new GoodsDetail(Integer.parseInt(gbGood.getSellType()), gbGood.getGid(), gbGood.getGid(), gbGood.getGoodsType(), null);
        goodsDetail.setIndex(index + "");
        baseSegueParams.setGoods(goodsDetail);
        IStatistics.getInstance(context).pageStatisticWithSegue(VkerApplication.getInstance().getPageName(), "gooddetail", "tap", baseSegueParams);
        if (updateListener != null) {
            updateListener.updateToDetails();
        }
        baseSegueParams.setPid(gbGood.getActivityId());
        GoodsDetailActivity.startActivity(context, GoodsDetailActivity.class, baseSegueParams);
    }

    /**
     * Counts only GBGood entries and skips plan headers, matching by gid. For [plan, g1, g2, plan,
     * g3], g3 gives 2. A gid not found also returns 0, the same as the first goods.
     */
    private int getIndex(GBGood gbGood) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof GBGood) {
                GBGood gb = (GBGood) list.get(i);
                if (gb.getGid().equals(gbGood.getGid())) {
                    return index;
                }
                index++;
            }
        }
        return 0;
    }

    /**
     * Callbacks to the host. update receives the row position of a remind button tap, and
     * updateToDetails runs just before the detail page opens.
     */
    public interface UpdateListener {
        public void update(int position);

        public void updateToDetails();
    }

}

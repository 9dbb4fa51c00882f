/*
 * Shows a one-line vertical ticker of winner notices inside a list row. A ValueAnimator serves
 * only as a timer: on each repeat it advances the index i through the winners list, swaps the
 * TextSwitcher text with a slide animation and puts the current winner's segue on the switcher's
 * tag. A tap reads that tag to open the page and record a "userannounce" statistic. The animator
 * starts in the constructor, is cancelled when the switcher leaves the window and starts again
 * when it is attached.
 */
package com.wellatra.indiana.module.adapter.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.wellatra.library.net.bean.model.IndianaBean;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.List;

public class VerticalNoticeHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ViewSwitcher.ViewFactory {
    /**
     * Created in code and added to ll_content; its tag holds the segue the click handler opens.
     */
    private TextSwitcher tv_swtich;
    /**
     * Last non-empty list passed to setData; a later bean with no winners keeps this list.
     */
    private List<PictureInfo> winners;
    private ValueAnimator valueAnimator;
    /**
     * Index of the winner shown on the next repeat; wraps to 0 once it passes the end.
     */
    private int i;
    private Context c;

    public VerticalNoticeHolder(View itemView, Context c) {
        super(itemView);
        this.c = c;
        LinearLayout ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
        ll_content.setBackgroundColor(Color.WHITE);
        // Full width and 40 dp tall.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Util.dpToPx(IndApplication.getInstance().getResources(), 40));

        tv_swtich = new TextSwitcher(IndApplication.getInstance());
        tv_swtich.setLayoutParams(p);
        tv_swtich.setOutAnimation(IndApplication.getInstance(), R.anim.slide_out_to_top);
        tv_swtich.setInAnimation(IndApplication.getInstance(), R.anim.slide_in_from_bottom);


        ll_content.addView(tv_swtich);
        tv_swtich.setFactory(this);
        tv_swtich.setOnClickListener(this);
        // each repeat of the animator shows the next winner
        valueAnimator = ValueAnimator.ofInt(1, 0);
        // One repeat every 4000 ms; 30000 repeats give 120,000,000 ms, about 33 hours of ticking
        // before the animator ends.
        valueAnimator.setRepeatCount(30000);
        valueAnimator.setDuration(4000);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (winners == null || winners.size() <= 0) return;
                // For example, with 3 winners, i reaches 3 after showing index 2 and is reset, so
                // notices cycle 0, 1, 2, 0.
                if (i > winners.size() - 1) {
                    i = 0;
                }
                tv_swtich.setTag(winners.get(i).getSegue());
                String title = winners.get(i).getTitle();
                if (!Util.isEmpty(title)) {
                    tv_swtich.setText(Html.fromHtml(title));
                }
                i++;
            }
        });
        valueAnimator.start();
        tv_swtich.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // cancel on detach makes isStarted false, so reattaching restarts the ticker;
                // while it is running, the check avoids restarting it.
                if (!valueAnimator.isStarted()) {
                    valueAnimator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                valueAnimator.cancel();
            }
        });
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag == null || !(tag instanceof GlobalPageSegue)) return;
        GlobalPageSegue segue = (GlobalPageSegue) tag;
        WebViewNativeMethodController controller = new WebViewNativeMethodController(c, null);
        controller.segueAppSpecifiedPages(segue);
        // The statistic reads segue.getSegue(), so it is skipped when that is null.
        if (segue.getSegue() != null) {
            IStatistics.getInstance(IndApplication.getInstance()).pageStatisticWithInDianProduct(IndApplication.getInstance().getPageName(),
                    "userannounce",
                    "tap",
                    segue.getSegue().getAid(),
                    segue.getSegue().getGoods_id(), segue.getSegue().getShop_id());
        }
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(IndApplication.getInstance());
        tv.setTextSize(12);
        tv.setSingleLine();
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setCompoundDrawablesWithIntrinsicBounds(IndApplication.getInstance().getResources().getDrawable(R.drawable.icon_star), null, null, null);
        tv.setPadding(Util.dpToPx(IndApplication.getInstance().getResources(), 9), 0, 0, 0);
        tv.setCompoundDrawablePadding(Util.dpToPx(IndApplication.getInstance().getResources(), 5));
        tv.setHeight(Util.dpToPx(IndApplication.getInstance().getResources(), 38));
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    /**
     * Shows the first winner at once instead of waiting for the next tick. The tag is updated only
     * when that title is non-empty, and i is not reset, so the ticker carries on from its current
     * position.
     */
    public void setData(final IndianaBean mBean) {
        if (mBean.getWinningUserInfoList() != null && mBean.getWinningUserInfoList().size() > 0) {
            winners = mBean.getWinningUserInfoList();
        }
        if (winners != null && winners.size() > 0) {
            String title = winners.get(0).getTitle();
            if (!Util.isEmpty(title)) {
                tv_swtich.setText(Html.fromHtml(title));
                tv_swtich.setTag(winners.get(0).getSegue());
            }
        }
    }
}

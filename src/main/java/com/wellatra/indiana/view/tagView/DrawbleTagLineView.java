/*
 * Shows a row of equal-width cells, each holding an icon loaded from a URL, a single-line name and
 * a hidden arrow, above a detail text that stays hidden until shown. addTags rebuilds the row. A
 * click on a cell closes the open detail if a different cell was last recorded, then passes the
 * index and config to the listener. showContentView and hideContentView toggle the detail text and
 * a cell's arrow, and lastTagIndex records which cell's arrow hideContentView clears.
 */
package com.wellatra.indiana.view.tagView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.hs.yjseller.entities.GoodsDetialConfig;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.utils.DensityUtil;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ViewUtils;

import java.util.List;

public class DrawbleTagLineView extends LinearLayout {
    private Context context;
    private LinearLayout tagLinearLayout;
    private DisplayImageOptions displayImageOptions;
    private OnTagLineItemClickListener listener;
    private TextView contentTextView;
    /**
     * Pixel sizes converted from dp once in init; dp10px is made by doubling dp5px rather than by
     * converting 10dp directly.
     */
    private int dp5px;
    private int dp6px;
    private int dp10px;
    private int dp46px;
    private int dp13px;
    private int dp02px;
    /**
     * Cell whose arrow hideContentView clears; only hideContentView sets it to a cell, and addTags
     * resets it to 0.
     */
    private int lastTagIndex = 0;

    public DrawbleTagLineView(Context context) {
        this(context, null);
    }

    public DrawbleTagLineView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DrawbleTagLineView(Context context, AttributeSet attributeSet,
                              int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    /**
     * The row is added first and the detail text second, so the text always sits below the row.
     */
    private void init(Context context) {
        this.context = context;
        dp02px = DensityUtil.dp2px(context, 0.2f);
        dp5px = DensityUtil.dp2px(context, 5.0f);
        dp6px = DensityUtil.dp2px(context, 6.0f);
        dp10px = dp5px * 2;
        dp13px = DensityUtil.dp2px(context, 13.0f);
        dp46px = DensityUtil.dp2px(context, 46.0f);
        setOrientation(VERTICAL);
        tagLinearLayout = new LinearLayout(context);
        tagLinearLayout.setOrientation(HORIZONTAL);
        addView(tagLinearLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentTextView = new TextView(context);
        contentTextView.setTextSize(12);
        contentTextView.setMaxLines(50);//最大50行; 很多了
        contentTextView.setPadding(dp10px,dp10px,dp10px,dp10px);
        contentTextView.setBackgroundColor(getResources().getColor(R.color.grey43));
        contentTextView.setTextColor(getResources().getColor(R.color.grey11));
        addView(contentTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentTextView.setVisibility(GONE);
    }

    /**
     * Each cell is a RelativeLayout whose children are added in a fixed order: icon, title, arrow,
     * then the optional dividers. The show and hide methods rely on the arrow being child 2. A
     * null tag adds no cell.
     */
    public void addTag(int index, GoodsDetialConfig tag, int tagIndex, int tagSize) {
        if (tag != null) {
            RelativeLayout relativeLayout = new RelativeLayout(context);

            ImageView tagIconImageView = new ImageView(context);
            // Generated ids let the title sit below the icon and the arrow below the title through
            // the relative rules.
            tagIconImageView.setId(ViewUtils.generateViewId());
            RelativeLayout.LayoutParams iparams = new RelativeLayout.LayoutParams(
                    dp46px, dp46px);
            iparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            iparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relativeLayout.addView(tagIconImageView, iparams);

            TextView tagTitle = new TextView(context);
            tagTitle.setId(ViewUtils.generateViewId());
            tagTitle.setText(tag.getName());
            tagTitle.setTextSize(12);
            tagTitle.setSingleLine(true);
            tagTitle.setTextColor(getResources().getColor(R.color.grey11));
            RelativeLayout.LayoutParams tparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            tparams.addRule(RelativeLayout.BELOW, tagIconImageView.getId());
            tparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relativeLayout.addView(tagTitle, tparams);

            ImageView tagArrowImageView = new ImageView(context);
            tagArrowImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tagArrowImageView
                    .setImageResource(R.drawable.icon_radio_selected_arrow);
            tagArrowImageView.setVisibility(INVISIBLE);
            RelativeLayout.LayoutParams aparams = new RelativeLayout.LayoutParams(
                    dp13px, dp6px);
            aparams.addRule(RelativeLayout.BELOW, tagTitle.getId());
            aparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relativeLayout.addView(tagArrowImageView, aparams);

            // A left divider goes on every cell but the first and a right divider on every cell
            // but the last. With three tags, cell 0 gets a right line, cell 1 gets both and cell 2
            // gets a left line.
            if (tagIndex > 0) {
                View leftLineView = new View(context);
                leftLineView.setBackgroundColor(getResources().getColor(R.color.common_line_color));
                RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
                        dp02px, dp46px);
                lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lparams.addRule(RelativeLayout.CENTER_VERTICAL);
                relativeLayout.addView(leftLineView, lparams);
            }
            if (tagIndex < tagSize - 1) {
                View rightLineView = new View(context);
                rightLineView.setBackgroundColor(getResources().getColor(R.color.common_line_color));
                RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(
                        dp02px, dp46px);
                rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rparams.addRule(RelativeLayout.CENTER_VERTICAL);
                relativeLayout.addView(rightLineView, rparams);
            }

            ImageLoaderUtil.displayImage(context, tag.getIconUrl(), tagIconImageView, getDisplayImageOptions());

            // Zero width with weight 1, against the weight sum set in addTags, splits the row
            // equally; with four tags each cell takes a quarter.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            linearParams.weight = 1;
            linearParams.topMargin = dp10px;
            tagLinearLayout.addView(relativeLayout, linearParams);

            // Captures the list index and the tag so the click can report them later.
            relativeLayout.setOnClickListener(new ItemSelectedClick(index, tag));
        }
    }

    public DrawbleTagLineView addOnItemClickCallBack(
            OnTagLineItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 添加标签以及回调
     *
     * @param tags
     */
    public void addTags(List<GoodsDetialConfig> tags) {
        // Null or empty input leaves the current row and this view's visibility unchanged.
        if (null == tags || tags.size() == 0) {
            return;
        }
        // The detail is hidden and lastTagIndex reset before the row is cleared, so
        // hideContentView does not look up a removed cell.
        contentTextView.setVisibility(GONE);
        lastTagIndex = 0;
        tagLinearLayout.removeAllViews();
        tagLinearLayout.setWeightSum(tags.size());
        int sizes = tags.size();
        for (int index = 0; index < tags.size(); index++) {
            addTag(index, tags.get(index), index, sizes);
        }
        // Shows this view whether or not it was hidden before.
        setVisibility(VISIBLE);
    }

    /**
     * Toggles the detail: when it is not showing, it fills the text and shows the arrow of cell
     * index; otherwise it hides it through hideContentView. isShown also checks ancestors, so
     * while this view is hidden the detail counts as not shown.
     */
    public void showContentView(int index, String content) {
        if (!contentTextView.isShown()) {
            contentTextView.setText(content);
            ViewGroup viewGroupChild = (ViewGroup) tagLinearLayout.getChildAt(index);
            // Position 2 holds the arrow because addTag adds it after the icon and title.
            View tagArrowImageView = viewGroupChild.getChildAt(2);//得到箭头view
            contentTextView.setVisibility(View.VISIBLE);
            tagArrowImageView.setVisibility(View.VISIBLE);

        } else {
            hideContentView(index);
        }
    }


    /**
     * Clears the arrow at lastTagIndex, not at index, and then records index as the last cell even
     * when nothing was showing; this lets a later hide reach the arrow that a show opened.
     */
    public void hideContentView(int index) {
        if (contentTextView.isShown()) {
            ViewGroup viewGroupChild = (ViewGroup) tagLinearLayout.getChildAt(lastTagIndex);
            View tagArrowImageView = viewGroupChild.getChildAt(2);//得到箭头view
            tagArrowImageView.setVisibility(View.INVISIBLE);
            contentTextView.setVisibility(View.GONE);
        }
        lastTagIndex = index;
    }

    protected DisplayImageOptions getDisplayImageOptions() {
        // The options fade images in over 200 ms for network and disk loads, cache in memory and
        // on disk, and show the default avatar while loading or for an empty URL.
        if (displayImageOptions == null || displayImageOptions.getPreProcessor() == null) {
            displayImageOptions = new DisplayImageOptions.Builder()
                    .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                    .cacheInMemory(true).cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.default_avatar)
                    .showImageForEmptyUri(R.drawable.default_avatar)
                    .build();
        }
        return displayImageOptions;
    }

    /**
     * Receives the list index and the config of the clicked cell.
     */
    public interface OnTagLineItemClickListener {
        void itemClick(int index, GoodsDetialConfig tag);
    }

    /**
     * 标签项的点击事件
     */
    protected class ItemSelectedClick implements OnClickListener {
        private GoodsDetialConfig goodsDetialConfig;
        private int index;

        public ItemSelectedClick(int index,
                                 GoodsDetialConfig bean) {
            this.index = index;
            this.goodsDetialConfig = bean;
        }

        @Override
        public void onClick(View v) {
            // A null config makes the click do nothing; addTag never binds one, because it skips
            // null tags.
            if (goodsDetialConfig == null) {
                return;
            }
            // Moving to another cell first closes any open detail and moves lastTagIndex. For
            // example, with cell 2 open, a click on cell 1 clears cell 2's arrow, hides the text
            // and sets lastTagIndex to 1; clicking the recorded cell again skips this and only
            // calls the listener.
            if (lastTagIndex != index) {
                hideContentView(index);
            }
            if (listener != null) {
                listener.itemClick(index, goodsDetialConfig);
            }
        }
    }
}

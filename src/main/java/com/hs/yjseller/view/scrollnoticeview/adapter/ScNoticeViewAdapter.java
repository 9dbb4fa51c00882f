/*
 * Holds a list of MaterialInfo and builds one view per item for a single observer, which is a
 * NoScrollNoticeView. setDatas only swaps the list, and notifyDataSetChanged tells the observer to
 * start over. getView builds a fresh rounded bubble each time it is called: an image loaded by
 * ImageLoader next to a one-line title parsed as HTML. Sizes are given in dp and turned into
 * pixels for the current screen.
 */
package com.hs.yjseller.view.scrollnoticeview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The notices a NoScrollNoticeView shows: each a small bubble with the notice's picture and title.
 */
public class ScNoticeViewAdapter {

    /**
     * Told when the notices change.
     */
    public interface DataSetObserver {
        void onChanged();
    }

    private final Context context;
    private List<MaterialInfo> datas;
    /**
     * Only one observer is kept, so a later setDataSetObserver replaces the earlier one.
     */
    private DataSetObserver observer;

    public ScNoticeViewAdapter(Context context) {
        this.context = context;
    }

    public List<MaterialInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<MaterialInfo> datas) {
        // Does not tell the observer; callers call notifyDataSetChanged afterwards to restart the
        // display from the first item.
        this.datas = datas;
    }

    public int getCount() {
        // A null list counts as empty, so an observer sees zero items before any data is set.
        return datas == null ? 0 : datas.size();
    }

    public MaterialInfo getItem(int position) {
        // The position must be within 0 to getCount() - 1, and the list must be set.
        return datas.get(position);
    }

    public void setDataSetObserver(DataSetObserver observer) {
        this.observer = observer;
    }

    public void notifyDataSetChanged() {
        // Without an observer the change is silently dropped.
        if (observer != null) {
            observer.onChanged();
        }
    }

    public View getView(int position) {
        MaterialInfo info = getItem(position);
        int padding = dp(4);
        LinearLayout bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.HORIZONTAL);
        bubble.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is 4 dp on three sides and 10 dp on the right, so the text does not touch the
        // rounded end.
        bubble.setPadding(padding, padding, dp(10), padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#99000000"));
        background.setCornerRadius(dp(14));
        bubble.setBackgroundDrawable(background);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(dp(20), dp(20));
        imageParams.rightMargin = dp(6);
        bubble.addView(imageView, imageParams);
        // The title icon wins; the picture URL is used only when the icon URL is null.
        String url = info.getTitleIconUrl() != null ? info.getTitleIconUrl() : info.getPictureUrl();
        if (url != null) {
            ImageLoader.getInstance().displayImage(url, imageView);
        } else {
            // A GONE view takes no space, including its right margin, so the text starts at the
            // bubble's padding.
            imageView.setVisibility(View.GONE);
        }

        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setSingleLine(true);
        if (info.getTitle() != null) {
            // The title is parsed as HTML so its markup shows as styling; a null title leaves the
            // text empty.
            textView.setText(Html.fromHtml(info.getTitle()));
        }
        bubble.addView(textView);
        return bubble;
    }

    private int dp(float dp) {
        // Truncates toward zero: at density 3, dp(4) is 12 px, and at density 1.5, dp(4) is 6 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}

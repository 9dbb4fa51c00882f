/*
 * Builds search-result rows for marketing articles, each showing a picture, a title and a
 * subtitle, and colours every match of the search key in the title and subtitle. Each row gets one
 * click listener when it is inflated. The listener is stored in a keyed view tag, and getView
 * rebinds its position so a recycled row opens the article it now shows. A click records a tap
 * statistic under the current channel, then follows the article's segue through
 * WebViewNativeMethodController.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.search.adapter.SearchResultAdapter;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends SearchResultAdapter<MaterialInfo> {


    private Activity activity;
    /**
     * Statistics channel sent with each tap; stays null until setChannel is called.
     */
    private String channel = null;
    /**
     * Search text to highlight; null or empty turns highlighting off.
     */
    private String key = null;

    public ArticleListAdapter(Activity context) {
        super(context);
        this.activity = context;
    }

    public ArticleListAdapter(Activity context, List<MaterialInfo> list) {
        super(context);
        dataList.addAll(list);
        this.activity = context;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        ArticleOnClickListener listener;
        if (view == null) {
            holder = new ViewHolder();
            listener = new ArticleOnClickListener();
            view = inflater.inflate(R.layout.activity_profit_articles_item, null);
            holder.ImgView = (ImageView) view.findViewById(R.id.profit_article_list_image);
            holder.titleView = (TextView) view.findViewById(R.id.profit_article_list_title);
            holder.contextView = (TextView) view.findViewById(R.id.profit_article_list_subtitle);
            holder.rootView = (RelativeLayout) view.findViewById(R.id.rootLay);
            holder.rootView.setOnClickListener(listener);
            view.setTag(holder);
            // The listener is stored under the root view's id as a tag key, apart from the holder
            // in the default tag, so both come back when the row is recycled.
            view.setTag(holder.rootView.getId(), listener);
        } else {
            holder = (ViewHolder) view.getTag();
            listener = (ArticleOnClickListener) view.getTag(holder.rootView.getId());
        }
        // Setting the position on every bind keeps a recycled row's click pointed at the item now
        // shown.
        listener.setPosition(i);
        MaterialInfo article = dataList.get(i);

        SpannableStringBuilder builderTitle = new SpannableStringBuilder(article.getTitle());
        SpannableStringBuilder builderSubTitle = new SpannableStringBuilder(article.getSubtitle());

        if (key != null && key.length() > 0) {
            builderTitle = changeToSpanable(article.getTitle(), key, builderTitle);
            builderSubTitle = changeToSpanable(article.getSubtitle(), key, builderSubTitle);
        }

        holder.titleView.setText(builderTitle);
        holder.contextView.setText(builderSubTitle);
        ImageLoaderUtil.displayImage(context, article.getPictureUrl(), holder.ImgView, getDisplayImageOptions());
        return view;
    }

    /**
     * Scans text left to right for non-overlapping matches of index and jumps past each one, so
     * "aaaa" with key "aa" matches at 0 and 2, not 1. Each match gets its own colour span over the
     * same range in builder, which must hold the same text. A key longer than the text leaves
     * builder unchanged.
     */
    private SpannableStringBuilder changeToSpanable(String text, String index, SpannableStringBuilder builder) {
        char[] articles = text.toCharArray();
        List<Integer> indexList = new ArrayList<Integer>();
        if (articles.length >= index.length()) {
            int i = 0;
            while (i <= articles.length - index.length()) {
                if (text.substring(i, index.length() + i).equals(index)) {
                    indexList.add(i);
                    i += index.length();
                    continue;
                }
                i++;
            }
            for (i = 0; i < indexList.size(); i++) {
                ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.home_titlebar_bg));
                int ind = indexList.get(i);
                builder.setSpan(redSpan, ind, index.length() + ind, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }


    class ViewHolder {
        ImageView ImgView;
        TextView titleView;
        TextView contextView;
        RelativeLayout rootView;
    }

    class ArticleOnClickListener implements View.OnClickListener {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The tap is recorded before navigating, with whatever channel was set, or null if
            // setChannel was never called.
            IStatistics.getInstance(context).pageStatistic(channel, "article", "tap");
            MaterialInfo article = dataList.get(position);
            WebViewNativeMethodController web = new WebViewNativeMethodController(activity, null);
            web.segueAppSpecifiedPages(article.getSegue());
        }
    }

}

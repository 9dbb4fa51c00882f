/*
 * Backs a convertView-recycling search result list whose data list mixes three kinds of items:
 * PictureInfo goods rows, List<PictureInfo> recommendation blocks, and one header PictureInfo
 * marked by a sentinel title. getItemViewType classifies each item. getView inflates the matching
 * layout and caches one shared holder per view, then binds through setPictureInfo,
 * addFondGoodsInfo or the header text. appendHeaderData keeps a single header at the front of the
 * list. A tap on a goods row or a recommended tile opens the page in that item's segue through
 * WebViewNativeMethodController.
 */
package com.wellatra.indiana.module.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.indiana.adapter.SearchResultAdapter;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.utils.DensityUtil;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.view.NumberProgressBar;
import com.wellatra.indiana.view.UIComponent.VerticalGoodsInfoView;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.List;

/**
 * 搜索结果界面列表Adapter
 *
 */
public class IndSearchResultAdapter extends SearchResultAdapter<Object> {
    private String                         keyWord;
    /**
     * Sentinel title that marks the synthetic header item. Header and goods rows are told apart
     * only by this title, so a goods item with exactly this title would be treated as the header.
     */
    private final String          HEADER_CODE = "!@#$appSearchCode";

    public IndSearchResultAdapter(Activity context) {
        super(context);
    }

    public IndSearchResultAdapter(Fragment fragment) {
        super(fragment);
    }

    public IndSearchResultAdapter setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }

    /**
     * Removes the first existing header, then inserts the new one at index 0 and refreshes. The
     * break right after remove stops the for-each before it can throw
     * ConcurrentModificationException. Example: [A, B] becomes [H, A, B], and a second call with
     * another text gives [H2, A, B].
     */
    public void appendHeaderData(String desc) {
        for (Object obj : dataList) {
            if (obj != null && obj instanceof PictureInfo && HEADER_CODE.equals(((PictureInfo) obj).getTitle())) {
                dataList.remove(obj);
                break;
            }
        }
        PictureInfo pictureInfo = new PictureInfo();
        pictureInfo.setTitle(HEADER_CODE);
        pictureInfo.setDescript(desc);
        dataList.add(0, pictureInfo);
        notifyDataSetChanged();
    }



    /**
     * Checks only index 0, because appendHeaderData always inserts the header there. An empty list
     * returns false.
     */
    public boolean isHeaderByFirstData() {
        boolean flag = false;
        if (getCount() >= 1) {
            Object object = getItem(0);
            if (object != null && object instanceof PictureInfo) {
                flag = HEADER_CODE.equals(((PictureInfo) object).getTitle());
            }
        }
        return flag;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = this.getItem(position);
        // A List becomes 1, a header PictureInfo becomes 2, and anything else becomes 0. These
        // values must stay in the range 0 to getViewTypeCount() minus 1 for the list to recycle
        // views correctly.
        return object instanceof List ? 1
                : (object instanceof PictureInfo && HEADER_CODE.equals(((PictureInfo) object).getTitle()) ? 2 : 0);
    }


    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IndGoodsDetailClick indGoodsDetailClick = null;
        TreasureProductHolder hold = null;
        // A holder is built only when a view is freshly inflated. A recycled convertView arrives
        // already tagged with its holder, because the framework hands back views of the same type.
        if (convertView == null) {
            hold = new TreasureProductHolder();
            switch (getItemViewType(position)) {
                case 0:
                    indGoodsDetailClick = new IndGoodsDetailClick();
                    convertView = inflater.inflate(R.layout.adapter_item_indiana_layout_indiana, parent, false);

                    hold.iv_product_pic = (ImageView) convertView.findViewById(R.id.iv_product_pic);
                    hold.pro_text = (NumberProgressBar) convertView.findViewById(R.id.pro_text);
                    hold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    hold.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    hold.tv_second = (TextView) convertView.findViewById(R.id.tv_second);
                    hold.tv_residue = (TextView) convertView.findViewById(R.id.tv_residue);
                    hold.tv_join = (TextView) convertView.findViewById(R.id.tv_join);
                    convertView.setTag(hold);
                    // The click listener is also stored as a keyed tag under the image view's id,
                    // so a recycled goods row can retrieve it and point it at its new position.
                    convertView.setTag(hold.iv_product_pic.getId(), indGoodsDetailClick);
                    convertView.setOnClickListener(indGoodsDetailClick);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.adapter_treasure_searchdetail_item_indiana, parent, false);
                    hold.likeLabelTxtView = (TextView) convertView.findViewById(R.id.likeLabelTxtView);
                    hold.goodsLinLay = (LinearLayout) convertView.findViewById(R.id.goodsLinLay);
                    hold.moreRootLinLay = (LinearLayout) convertView.findViewById(R.id.moreRootLinLay);
                    hold.loadingEndReLay = (RelativeLayout) convertView.findViewById(R.id.loadingEndReLay);
                    convertView.setTag(hold);

                    // Recommendation blocks clear any row-level click, so only their individual
                    // tiles react to taps.
                    convertView.setOnClickListener(null);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.adapter_header_ind_search_no_data_item_indiana,
                            parent, false);
                    hold.noDataTipTxtView = (TextView) convertView.findViewById(R.id.noDataTipTxtView);
                    convertView.setTag(hold);
                    break;
            }

        } else {
            // Only goods rows fill iv_product_pic, so only they look up the stored listener. Other
            // types leave indGoodsDetailClick null and never use it.
            hold = (TreasureProductHolder) convertView.getTag();
            if (hold != null && hold.iv_product_pic != null) {
                indGoodsDetailClick = (IndGoodsDetailClick) convertView.getTag(hold.iv_product_pic.getId());
            }
        }
        Object object = dataList.get(position);
        switch (this.getItemViewType(position)) {
            case 0: {
                // Resetting the position on every bind makes a tap open the item currently shown,
                // not the one the view was first created for.
                indGoodsDetailClick.setPosition(position);
                PictureInfo pictureInfo = (PictureInfo) object;
                setPictureInfo(hold, pictureInfo);
                break;
            }
            case 1: {
                List<PictureInfo> pictureInfoList = (List<PictureInfo>) object;
                addFondGoodsInfo(hold, pictureInfoList, position);
                break;
            }
            case 2:
                if (hold != null && hold.noDataTipTxtView != null) {
                    PictureInfo headerPictureInfo = (PictureInfo) object;
                    // The header description is rendered as HTML, and an empty description clears
                    // the text.
                    hold.noDataTipTxtView.setText(Util.isEmpty(headerPictureInfo.getDescript()) ? "" : Html.fromHtml(headerPictureInfo.getDescript()));
                }
                break;

        }
        return convertView;
    }

    /**
     * 填充数据
     *
     * @param hold
     * @param pictureInfo
     */
    private void setPictureInfo(TreasureProductHolder hold, PictureInfo pictureInfo) {

        // The name and image are always set. The extInfo entries are positional: index 0 goes to
        // tv_second, 1 to tv_time, 2 to tv_residue, 3 to tv_join and 4 to the progress bar.
        // Entries past index 4 are ignored, and a null list stops after the image.
        hold.tv_name.setText(pictureInfo.getTitle());
        ImageLoaderUtil.displayImage(context, pictureInfo.getTitleIconUrl(), hold.iv_product_pic);
        List<String> extInfoList = pictureInfo.getExtInfo();
        if (extInfoList == null) {
            return;
        }
        for (int i = 0; i < extInfoList.size(); i++) {
            String res = extInfoList.get(i);
            // Empty entries become "" so Html.fromHtml always gets a string and the view is
            // blanked.
            if (Util.isEmpty(res)) {
                res = "";
            }
            switch (i) {
                case 0:
                    hold.tv_second.setText(Html.fromHtml(res));
                    break;
                case 1:
                    hold.tv_time.setText(Html.fromHtml(res));
                    break;
                case 2:
                    hold.tv_residue.setText(Html.fromHtml(res));
                    break;
                case 3:
                    hold.tv_join.setText(Html.fromHtml(res));
                    break;
                case 4:
                    // A value that setProgress cannot handle is only logged, so the other fields
                    // of the row still display.
                    try{
                        hold.pro_text.setProgress(res);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * 猜你喜欢
     *
     * @param holder
     */
    private void addFondGoodsInfo(TreasureProductHolder holder, List<PictureInfo> pictureInfoList, int position) {
        // The row may be recycled, so tiles from an earlier bind are removed and both footers
        // hidden before the row is rebuilt.
        holder.goodsLinLay.removeAllViews();
        holder.moreRootLinLay.setVisibility(View.GONE);
        holder.loadingEndReLay.setVisibility(View.GONE);
        // The "guess you like" label shows only when the item just before this block is a
        // PictureInfo, such as a goods row or the header.
        Object preObj = this.getItem(position - 1);
        if (preObj != null && preObj instanceof PictureInfo) {
            holder.likeLabelTxtView.setVisibility(View.VISIBLE);
        } else {
            holder.likeLabelTxtView.setVisibility(View.GONE);
        }

        if (pictureInfoList == null || pictureInfoList.size() == 0) {
            return;
        }

        int count = pictureInfoList.size();
        for (int i = 0; i < count; i++) {
            final PictureInfo pictureInfo = pictureInfoList.get(i);
            final VerticalGoodsInfoView verticalGoodsInfoView = new VerticalGoodsInfoView(context);
            // Each tile's image is sized to half the screen width with a 1:1 ratio. The
            // zero-width, weight-1 layout params split the row evenly.
            verticalGoodsInfoView.setGoodsImageRatioByWidth(Util.getScreenWidth(context) / 2, 1f);
            verticalGoodsInfoView.setGoodsNameMaxLines(2).setLayoutsLines(2).needShowCommissionLayout(true);
            verticalGoodsInfoView.setGoodsInfo(pictureInfo);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            // Even-indexed tiles get 2.5dp on the right and odd ones 2.5dp on the left, which
            // leaves a 5dp gap between the two tiles of a pair.
            if (i % 2 == 0) {
                verticalGoodsInfoView.setPadding(0, 0, DensityUtil.dp2px(context, 2.5f), 0);
            } else {
                verticalGoodsInfoView.setPadding(DensityUtil.dp2px(context, 2.5f), 0, 0, 0);
            }
            holder.goodsLinLay.addView(verticalGoodsInfoView, layoutParams);
            // The tile's segue is kept in its tag. The click handler checks that the tag is not
            // null before casting it, navigating, and logging a "recommend"/"tap" page statistic.
            verticalGoodsInfoView.setTag(pictureInfo.getSegue());
            verticalGoodsInfoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (verticalGoodsInfoView.getTag() != null) {
                        WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(
                                context, null);
                        webViewNativeMethodController.segueAppSpecifiedPages((GlobalPageSegue) verticalGoodsInfoView
                                .getTag());
                        //推荐商品item点击物理页面浏览
                        IStatistics.getInstance(context).pageStatisticWithSegue(IndApplication.getInstance().getPageName(),"recommend","tap",pictureInfo.getSegue().getSegue());
                    }
                }
            });

            // When this block is the last item in the list, the end-of-list footer is shown
            // instead of the "more" area.
            if (position == getCount() - 1) {
                holder.moreRootLinLay.setVisibility(View.GONE);
                holder.loadingEndReLay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One instance per goods row view, reused across binds. getView updates the position, and
     * onClick looks the item up at tap time, doing nothing when it or its segue is null.
     */
    class IndGoodsDetailClick implements View.OnClickListener {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            PictureInfo pictureInfo = (PictureInfo) getItem(position);
            if (pictureInfo != null && pictureInfo.getSegue() != null) {
                WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(
                        context, null);
                webViewNativeMethodController.segueAppSpecifiedPages(pictureInfo.getSegue());
            }
        }
    }

    /**
     * Shared by all three view types. Each type fills only its own group of fields and leaves the
     * rest null.
     */
    static class TreasureProductHolder {
        // item
        ImageView iv_product_pic;
        NumberProgressBar pro_text;
        TextView tv_name;
        TextView tv_time;

        TextView tv_second;
        TextView tv_residue;
        TextView tv_join;

        // 猜你喜欢
        TextView likeLabelTxtView;
        LinearLayout goodsLinLay;
        LinearLayout moreRootLinLay;
        RelativeLayout loadingEndReLay;
        //空状态
        TextView noDataTipTxtView;
    }


}

/*
 * Holds a list of PictureInfo notices and supplies the count, items and row views for an
 * IndNoticeView. getView inflates an empty notice row with the parent's context, and setItem then
 * fills that row with one notice. setItem shows the title as HTML and stores the notice's segue in
 * the view's tag. On a tap, the row opens that segue through WebViewNativeMethodController.
 */
package com.hs.yjseller.module.treasure.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.IndNoticeView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

public class NoticeAdapter {

    private List<PictureInfo> mDatas;

    public List<PictureInfo> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<PictureInfo> mDatas) {
        this.mDatas = mDatas;
    }

    public NoticeAdapter() {
    }

    /**
     * Fails fast on a null or empty list, whereas the no-argument constructor leaves mDatas null
     * and getCount returns 0.
     */
    public NoticeAdapter(List<PictureInfo> datas) {
        mDatas = datas;
        if (datas == null || datas.isEmpty())
            throw new RuntimeException("nothing to show");
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public PictureInfo getItem(int position) {
        PictureInfo info;
        try {
            info = mDatas.get(position);
        } catch (Exception e) {
            info = mDatas.get(position);
        }
        return info;
    }



    public View getView(IndNoticeView parent) {
        // Inflated with a null root, so the layout's own root layout attributes are not applied
        // until the caller adds the view to a parent.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.ind_notice_layout, null);
    }

    public void setItem(View view, PictureInfo data) {
        TextView tv = (TextView) view.findViewById(R.id.tv_winer);
        // The segue is kept in the tag so that the click reads it at tap time; only a
        // GlobalPageSegue leads to navigation.
        view.setTag(data.getSegue());
        // An empty title leaves whatever text the view already had.
        if(!Util.isEmpty(data.getTitle())){
            tv.setText(Html.fromHtml(data.getTitle()));
        }
        // Replaces any earlier listener each time the view is filled.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null && v.getTag() instanceof GlobalPageSegue) {
                    GlobalPageSegue item = (GlobalPageSegue) v.getTag();

                    WebViewNativeMethodController controller = new WebViewNativeMethodController(v.getContext(), null);
                    controller.segueAppSpecifiedPages(item);
                }
            }
        });
    }
}

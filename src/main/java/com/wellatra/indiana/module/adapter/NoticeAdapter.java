/*
 * Supplies rows to an IndNoticeView without extending any Android adapter, so the caller drives
 * each call. getCount and getItem read the list. getView inflates a fresh notice layout, and
 * setItem fills it with an item's HTML title and makes a tap open that item's segue page.
 */
package com.wellatra.indiana.module.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.view.IndNoticeView;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.List;

public class NoticeAdapter {

    private List<PictureInfo> mDatas;

    public List<PictureInfo> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<PictureInfo> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * The list is assigned before the check, and a null or empty list throws RuntimeException. The
     * no-argument constructor leaves the list null, so getCount returns 0 until setmDatas is
     * called.
     */
    public NoticeAdapter(List<PictureInfo> data){

        this.mDatas = data;
        if(data==null||data.isEmpty()){
            throw new RuntimeException("nothing to show");
        }
    }

    public  NoticeAdapter(){
    }

    public  int getCount(){
        return mDatas ==null ? 0 : mDatas.size();
    }
    public  PictureInfo getItem(int position){
        PictureInfo data=null;
        try{
            data= mDatas.get(position);
        }catch (Exception e){
            data= mDatas.get(position);
        }
        return data;
    }
    public View getView(IndNoticeView parent){

        // A new view is inflated on every call with no parent, so the layout_ attributes of the
        // XML root are not applied until the caller attaches the view.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ind_notice_indiana_layout, null);

        return convertView;
    }

    public void setItem(View view, PictureInfo data){
        TextView tv=(TextView) view.findViewById(R.id.tv_winer);
        // The segue is kept in the tag. The click handler navigates only when the tag is a
        // GlobalPageSegue, so an item without a segue gives a row that ignores taps. An empty
        // title leaves the layout's default text.
        view.setTag(data.getSegue());
        if(!Util.isEmpty(data.getTitle()))
            tv.setText(Html.fromHtml( data.getTitle()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag()!=null&&v.getTag() instanceof GlobalPageSegue){
                    GlobalPageSegue item=(GlobalPageSegue)v.getTag();
                    WebViewNativeMethodController controller = new WebViewNativeMethodController(v.getContext(), null);
                    controller.segueAppSpecifiedPages(item);
                }

            }
        });

    }

}

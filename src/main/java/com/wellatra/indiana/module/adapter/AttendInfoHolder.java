/*
 * Binds one participant entry in an attendance record list: the name, an HTML-rendered description
 * and count line, and an icon loaded by URL. setLineGone switches the timeline segment below the
 * entry between shown and transparent.
 */
package com.wellatra.indiana.module.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ImageLoaderUtil;

public class AttendInfoHolder extends AttendRecordHolder {

    Context context;
    ImageView icon;
    ImageView line;
    TextView userName;
    TextView userIp;
    TextView userCount;


    public AttendInfoHolder(View itemView, Context context) {
        super(itemView, context);

        this.context = context;
        icon = (ImageView) itemView.findViewById(R.id.attend_recrod_icon);
        line = (ImageView)itemView.findViewById(R.id.attend_record_line);
        userName = (TextView) itemView.findViewById(R.id.attend_user_name);
        userIp = (TextView) itemView.findViewById(R.id.attend_user_ip);
        userCount = (TextView) itemView.findViewById(R.id.attend_user_count);

    }

    public void setInfo(PictureInfo detail) {

        userName.setText(detail.getTitle());
        userIp.setText(Html.fromHtml(detail.getDescript()));
        // Joins the first extInfo entry and the subtitle with a space. extInfo must be non-empty,
        // or get(0) throws.
        userCount.setText(Html.fromHtml(detail.getExtInfo().get(0) + " " + detail.getSubtitle()));
        ImageLoaderUtil.display(context, detail.getTitleIconUrl(), icon);

    }

    /**
     *  判断记录项中的底部时间线是否显示,true显示，false消失，item消失的时候为透明
     *
     * @param isVisible true显示，false透明
     */
    public void setLineGone(boolean isVisible) {

        if(isVisible) {
            line.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE rather than GONE, so the line keeps its space and the row height does not
            // change.
            line.setVisibility(View.INVISIBLE);
        }

    }
}

/*
 * Participation-record row that shows a user's avatar, name, descriptive HTML line and HTML count
 * line. It also holds a connector line image whose visibility the caller switches through
 * setLineGone.
 */
package com.hs.yjseller.module.treasure.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

public class AttendInfoHolder extends AttendRecordHolder {

        Context context;
        ImageView icon;
        TextView userName;
        TextView userIp;
        TextView userCount;
        ImageView line;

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
                // Joins the first extInfo entry and the subtitle with a space before rendering
                // them as HTML, so extInfo must hold at least one element.
                userCount.setText(Html.fromHtml(detail.getExtInfo().get(0) + " " + detail.getSubtitle()));
                ImageLoaderUtil.display(context, detail.getTitleIconUrl(), icon);
        }

        /**
         * A true argument shows the line. False makes it INVISIBLE, which hides the line but keeps
         * its space, so the row height and alignment stay the same.
         */
        public void setLineGone(boolean isVisible) {
                if(isVisible)
                        line.setVisibility(View.VISIBLE);
                else
                        line.setVisibility(View.INVISIBLE);
        }
}

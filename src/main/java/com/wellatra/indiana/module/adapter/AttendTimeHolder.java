/*
 * Holder for a timestamp row in the attendance record list, holding a timeline image and a text
 * view that setTime fills with the given string unchanged.
 */
package com.wellatra.indiana.module.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.indiana.library.R;

public class AttendTimeHolder extends AttendRecordHolder {


    ImageView view;
    TextView textView;


    public AttendTimeHolder(View itemView, Context context) {
        super(itemView, context);

        view = (ImageView)itemView.findViewById(R.id.attend_record_timeline);
        textView = (TextView)itemView.findViewById(R.id.attendrecord_time);

    }

    public void setTime(String time) {
        textView.setText(time);
    }


}

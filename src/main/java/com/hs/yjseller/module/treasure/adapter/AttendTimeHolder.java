/*
 * Row holder for a time header in the participation record list. setTime writes the given string
 * into the attendrecord_time text view.
 */
package com.hs.yjseller.module.treasure.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;

public class AttendTimeHolder extends AttendRecordHolder{
        TextView textView;
        ImageView view;
        public AttendTimeHolder(View itemView, Context context){
                super(itemView,context);
                view = (ImageView) itemView.findViewById(R.id.attend_record_timeline);
               textView = (TextView)itemView.findViewById(R.id.attendrecord_time);
        }

        /**
         * The text is shown exactly as passed, with no HTML parsing.
         */
        public void setTime(String time){
                textView.setText(time);
        }

}

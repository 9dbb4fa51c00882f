/*
 * Base RecyclerView holder for the treasure rows. It keeps the row's root view in backGroud for
 * subclasses and callers.
 */
package com.hs.yjseller.module.treasure.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AttendRecordHolder extends RecyclerView.ViewHolder{


        public AttendRecordHolder(View itemView, Context context) {
                super(itemView);
                backGroud = itemView;
        }

        View backGroud;


}

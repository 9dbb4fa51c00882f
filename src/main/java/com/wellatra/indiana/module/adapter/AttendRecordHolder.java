/*
 * Base holder for attendance-record rows; keeps the whole item view as backGroud for styling the
 * row root.
 */
package com.wellatra.indiana.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AttendRecordHolder extends RecyclerView.ViewHolder {

    View backGroud;

    public AttendRecordHolder(View itemView, Context context) {
        super(itemView);
        backGroud = itemView;
    }
}

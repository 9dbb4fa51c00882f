/*
 * Shows search history entries as one-line rows, each with a divider whose pixel height depends on
 * whether it is the last row.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.SearchHistoryV4;
import com.hs.yjseller.utils.DensityUtil;

public class HistoryV4ListAdapter extends CustomBaseAdapter<SearchHistoryV4> {

    private int dp10px;

    public HistoryV4ListAdapter(Activity context) {
        super(context);
        dp10px = DensityUtil.dp2px(context,10f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // New rows are inflated against the parent without attaching, and keep their views in a
        // holder for reuse.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_histroy_item_v4,parent,false);
            viewHolder.histroyContentTxtView = (TextView) convertView.findViewById(R.id.histroyContentTxtView);
            viewHolder.lineView = convertView.findViewById(R.id.lineView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SearchHistoryV4 searchHistoryV4 = dataList.get(position);
        viewHolder.histroyContentTxtView.setText(searchHistoryV4.getContent());
        // Every row but the last gets a 2 pixel divider and the last row gets 1. Both branches are
        // needed because a recycled row may move into or out of the last position.
        if (position != getCount() -1){
            viewHolder.lineView.getLayoutParams().height = 2;
        }else {
            viewHolder.lineView.getLayoutParams().height = 1;
        }


        return convertView;
    }

    class ViewHolder{
        TextView histroyContentTxtView;

        View lineView;
    }
}

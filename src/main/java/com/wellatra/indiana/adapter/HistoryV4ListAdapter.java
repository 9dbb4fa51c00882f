/*
 * Lists past search entries, one text row per SearchHistoryV4 showing its content. Rows are
 * inflated once and the text view is kept in a ViewHolder tag for reuse.
 */
package com.wellatra.indiana.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.SearchHistoryV4;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.utils.DensityUtil;

/**
 * 历史搜索适配器
 */
public class HistoryV4ListAdapter extends CustomBaseAdapter<SearchHistoryV4> {
    private int dp10px;

    public HistoryV4ListAdapter(Activity context) {
        super(context);
        // 10dp is converted to pixels once for the current screen density and stored in dp10px,
        // rather than converted on every call.
        dp10px = DensityUtil.dp2px(context, 10.0F);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_histroy_item_v4_indiana, null);
            viewHolder.histroyContentTxtView = (TextView) convertView.findViewById(R.id.histroyContentTxtView);
            convertView.setTag(viewHolder);
        } else {
            // Reused rows take the holder from the tag and skip findViewById.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 填充数据
        SearchHistoryV4 searchHistoryV4 = dataList.get(position);
        viewHolder.histroyContentTxtView.setText(searchHistoryV4.getContent());
        return convertView;
    }

    class ViewHolder {
        TextView histroyContentTxtView;
    }
}

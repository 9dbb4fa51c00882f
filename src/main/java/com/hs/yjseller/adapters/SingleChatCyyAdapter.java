/*
 * Shows each frequent-sentence entry's content in the name TextView of an inflated item layout,
 * one row per entry.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.FrequentSentencesObject;

/**
 * The frequent sentences offered in a chat, one a row; a tap puts the sentence in the input box.
 */
public class SingleChatCyyAdapter extends CustomBaseAdapter<FrequentSentencesObject> {

    public SingleChatCyyAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent but attachToRoot false, so the layout's params are applied
            // while the list still adds the row itself.
            convertView = inflater.inflate(R.layout.cyy_message_adapter_item, parent, false);
            // The left and right parts are hidden only when the row is created. Recycled rows keep
            // them hidden, so only the text remains.
            convertView.findViewById(R.id.cyy_message_adapter_item_left).setVisibility(View.GONE);
            convertView.findViewById(R.id.cyy_message_adapter_item_right).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.cyy_message_adapter_item_name)).setText(dataList.get(position).getContent());
        return convertView;
    }
}

/*
 * Shows a list of SearchType entries, each as an icon and a name, and tracks a selected index.
 * Entries are added once at construction; the selection is a plain int that callers set and read,
 * and getSelectedSearchType maps it to an entry or to null when it is out of range. getView itself
 * does not mark the selected row.
 */
package com.wellatra.indiana.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.SearchType;
import com.wellatra.indiana.library.R;

import java.util.List;

public class SearchTypeAdapter extends CustomBaseAdapter<SearchType> {
    /**
     * Defaults to the first entry; setSelectedPosition stores any value without checking it
     * against the list.
     */
    private int selectedPosition = 0;

    public SearchTypeAdapter(Activity context, List<SearchType> searchTypeList) {
        super(context);
        // Entries are added to the adapter's own list, so later changes to searchTypeList are not
        // reflected here.
        this.dataList.addAll(searchTypeList);
    }
    
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public SearchType getSelectedSearchType() {
        // With three entries, a selection of 3 or -1 returns null, as does any selection on an
        // empty list.
        if(dataList.size() == 0 || selectedPosition < 0 || selectedPosition >= dataList.size()){
            return null;
        }
        
        return dataList.get(selectedPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_search_type_item_indiana, null);
            viewHolder.typeTxtView = (TextView) convertView.findViewById(R.id.typeTxtView);
            viewHolder.typeIconImgView = (ImageView) convertView.findViewById(R.id.typeIconImgView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SearchType searchType = dataList.get(position);
        // The icon comes from a resource id held by each entry.
        viewHolder.typeIconImgView.setImageResource(searchType.getIconResId());
        viewHolder.typeTxtView.setText(searchType.getTypeName());
        return convertView;
    }

    class ViewHolder {
        TextView typeTxtView;
        ImageView typeIconImgView;
    }

}

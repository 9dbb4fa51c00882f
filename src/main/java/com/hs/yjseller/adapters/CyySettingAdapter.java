/*
 * Lists frequent sentences for a drag-sort list and also acts as that list's drop and remove
 * listener. edit() clears removeList and shows the left and right images on every row; save()
 * hides them again. drop moves an item within the data list. remove takes an item out and records
 * it in removeList, so after editing a caller can read getRemoveList() to learn which sentences
 * were deleted. Each change calls notifyDataSetChanged.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.FrequentSentencesObject;
import com.hs.yjseller.view.dragsortlistview.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class CyySettingAdapter extends CustomBaseAdapter<FrequentSentencesObject>
        implements DragSortListView.DropListener, DragSortListView.RemoveListener {

    /**
     * Holds the items removed since the last edit(). save() does not clear it, so the caller can
     * still read it after saving.
     */
    private List<FrequentSentencesObject> removeList = new ArrayList<FrequentSentencesObject>();
    /**
     * Edit-mode flag; while it is set, every row shows both side images.
     */
    private boolean isEdited = false;

    public CyySettingAdapter(Activity context) {
        super(context);
    }

    public List<FrequentSentencesObject> getRemoveList() {
        return removeList;
    }

    public void edit() {
        removeList.clear();
        isEdited = true;
        notifyDataSetChanged();
    }

    public void save() {
        isEdited = false;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.cyy_message_adapter_item,
                    null);
            holder.left = (ImageView) convertView
                    .findViewById(R.id.cyy_message_adapter_item_left);
            holder.txt = (TextView) convertView
                    .findViewById(R.id.cyy_message_adapter_item_name);
            holder.right = (ImageView) convertView
                    .findViewById(R.id.cyy_message_adapter_item_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FrequentSentencesObject obj = dataList.get(position);
        holder.txt.setText(obj.getContent());

        // Both images are set on every bind so that recycled rows follow the current mode.
        if (isEdited) {
            holder.left.setVisibility(View.VISIBLE);
            holder.right.setVisibility(View.VISIBLE);
        } else {
            holder.left.setVisibility(View.GONE);
            holder.right.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void drop(int from, int to) {
        // Equal indexes do nothing. Otherwise the item is read first, then removed, then inserted
        // at to, which is an index into the shortened list: with [a,b,c], drop(0,2) removes a to
        // give [b,c] and then appends it, yielding [b,c,a].
        if (from != to) {
            FrequentSentencesObject obj = dataList.get(from);
            getDataList().remove(from);
            getDataList().add(to, obj);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void remove(int position) {
        // The item is captured before it is removed so it can be recorded in removeList; repeated
        // removals are appended in the order they happen.
        FrequentSentencesObject obj = dataList.get(position);
        removeList.add(obj);
        getDataList().remove(position);
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        private ImageView left;
        private ImageView right;
        private TextView txt;
    }

}

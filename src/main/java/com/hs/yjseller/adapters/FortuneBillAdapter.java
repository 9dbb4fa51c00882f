/*
 * Backs a list of bill rows from a FortuneBillObject list passed to the constructor, and reuses
 * each row's views through a ViewHolder kept in the view's tag. getView binds the same fixed text
 * and image to every row and starts an ImageLoader request into the image view.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.wellatra.indiana.entities.FortuneBillObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FortuneBillAdapter extends BaseAdapter{

    private Context content;
    private List<FortuneBillObject> list;
    /**
     * The list is kept by reference. getCount treats a null list as empty, so no rows are
     * requested, but a direct getItem call would then throw NullPointerException.
     */
    public FortuneBillAdapter(Context content,List<FortuneBillObject> list){
        this.content=content;
        this.list=list;
    }
    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay attached to an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the layout parameters on the row layout's root are
            // not applied.
            convertView = LayoutInflater.from(content).inflate(R.layout.fortune_billlist_layout, null);
            viewHolder = new ViewHolder(); 
            viewHolder.image=(ImageView) convertView.findViewById(R.id.fortune_billlist_image);
            viewHolder.type=(ImageView) convertView.findViewById(R.id.fortune_billlist_type);
            viewHolder.title=(TextView) convertView.findViewById(R.id.fortune_billlist_title);
            viewHolder.time=(TextView) convertView.findViewById(R.id.fortune_billlist_time);
            viewHolder.price=(TextView) convertView.findViewById(R.id.fortune_billlist_price);
            viewHolder.status=(TextView) convertView.findViewById(R.id.fortune_billlist_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(); 
        }
        FortuneBillObject object=list.get(position);
        ImageLoader.getInstance().displayImage("http://img.example/avatar/180/1", viewHolder.image);
        // Set right after the ImageLoader request on the same view, so the launcher icon shows
        // until that request delivers an image.
        viewHolder.image.setImageResource(R.drawable.ic_launcher);
        viewHolder.time.setText("hahha");
        viewHolder.title.setText("title");
        viewHolder.price.setText("123.43");
        viewHolder.status.setText("2");
        return convertView;
    }
    
    /**
     * Cached in the row's tag so that findViewById runs only once per inflated row.
     */
    class ViewHolder{
        private ImageView image;
        private ImageView type;
        private TextView title;
        private TextView time;
        private TextView price;
        private TextView status;
    }


}

/*
 * Shows a grid of material pictures. Each cell is sized from the screen width and the column
 * count. A tap logs a statistics event and then routes to the page named by the item's segue.
 * setType and setColumn must be called before binding for the event type and the sizing to apply.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;

import java.util.HashMap;
import java.util.Map;

public class MdHelpAdapter extends BaseAdapter<MaterialInfo> {
    private int type;
    private float ratio;
    private int column;
    public void setType(int type) {
        this.type=type;
    }
    public void setRatio(float ratio) {
        this.ratio=ratio;
    }
    public void setColumn(int column) {
        this.column=column;
    }
    public MdHelpAdapter(Context context) {
        super(context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_help_gridview_item, null);
            holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MaterialInfo item = list.get(position);
        // Sizing runs only when a column count of at least 1 was set, which also keeps the
        // division by column from dividing by zero; otherwise the layout's own size stays.
        if(column>=1&&item!=null){
            int padding=item.getPadding();
            // Width is the screen width minus 0.5dp per gap between columns, split evenly with
            // integer division, minus padding on both sides. Example: a 1080px screen, 2 columns,
            // the gap converted to 2px and padding 10 give (1080-2)/2 - 20 = 519. Height is 47% of
            // a column's share minus 10, truncated: 0.47*1080/2 - 10 = 243.8, so 243. The context
            // must be an Activity because of the casts.
            int picWidth=(Util.getScreenWidth((Activity) context)- DensityUtil.dp2px(context,0.5f*(column-1)))/ column-padding*2;
            int picHeight= (int) (0.47*(Util.getScreenWidth((Activity) context))/column-10);
            holder.item_icon.getLayoutParams().width=picWidth;
            holder.item_icon.getLayoutParams().height=picHeight;
        }
        if(item!=null){
            ImageLoaderUtil.displayImage(context,item.getPictureUrl(),holder.item_icon);
        }else{
            // A null item clears the image so a recycled cell shows no stale picture.
            holder.item_icon.setImageDrawable(null);
        }
        // The position tag is read back in the click handler, so a recycled cell resolves its
        // current item.
        holder.item_icon.setTag(position);
        holder.item_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag= (int) v.getTag();
                MaterialInfo info=list.get(tag);
                if(info==null){
                    return;
                }
                // Event attributes are the title, the material type and the picture URL, logged
                // under "shop_entrance" before navigation.
                Map<String, String> map = new HashMap<String, String>();
                map.put("title", info.getTitle());
                map.put("materialtype", type + "");
                map.put("url", info.getPictureUrl());
                IStatistics.getInstance(context).pageStatistic("shop_entrance", type + "", "tap", map);
                WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
                controller.segueAppSpecifiedPages(info.getSegue());
            }
        });
        return convertView;
    }
    public class ViewHolder {
        public ImageView item_icon = null;
    }
}

/*
 * Binds a grid of marketing pictures, sizing each tile from the screen width, a column count and a
 * height ratio, and opening the item's in-app destination when it is tapped. setColumn and
 * setRatio must be called before binding for tiles to be resized; with a column count below 1 the
 * layout's own size is kept. Each tap also records a statistics event tagged with the type set by
 * setType.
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
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;

public class MyGroupAdapter extends BaseAdapter<MaterialInfo> {

    /**
     * Tile height divided by tile width.
     */
    private float ratio;
    private int column;
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public MyGroupAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_group_adapter, null);
            holder.item_icon = (ImageView) convertView.findViewById(R.id.groupImgView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MaterialInfo info  = list.get(position);
        if ( column >=1 && info != null) {
            // Example: a 1080 px screen with 3 columns and ratio 0.5 gives 360 × 180 px tiles.
            int picWidth = Util.getScreenWidth((Activity)context) / column;
            int picHeight = (int) (ratio * picWidth);
            holder.item_icon.getLayoutParams().width = picWidth;
            holder.item_icon.getLayoutParams().height = picHeight;
        }
        ImageLoaderUtil.displayImage(context, info.getPictureUrl(), holder.item_icon);
        // The position tag lets the click handler find the item this recycled view currently
        // shows.
        holder.item_icon.setTag(position);
        holder.item_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                MaterialInfo info = list.get(position);
                // Stamps the adapter's type onto the item before it is passed to the statistics
                // call.
                info.setMaterialType(type);
                IStatistics.getInstance(context).pageStatisticWithMarketing("menghead",String.valueOf(type),"tap",position,info);
                // Only items with a non-empty segue navigate; the rest only record the tap.
                if (!Util.isEmpty(info.getSegue())) {
                    WebViewNativeMethodController controller = new WebViewNativeMethodController(context,null);
                    controller.segueAppSpecifiedPages(info.getSegue());
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public ImageView item_icon = null;
    }
}

/*
 * Shows image URLs as square thumbnails, each with an image tap target and a select toggle.
 * Selection is kept in a public map from position to URL, capped at nine entries. A position
 * counts as selected only when its stored URL equals the URL now at that position. Image taps go
 * to the registered detail listener with URL and position, and getSelectedImage exposes the live
 * map.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ToastUtil;

import java.util.HashMap;

public class MultiImageShareAdapter extends CustomBaseAdapter<String> {

    private ShowImageDetailListener listener;
    /**
     * Thumbnail edge in pixels, used for width, height and decode size.
     */
    private int imgWidth=0;

    public MultiImageShareAdapter(Activity context,int width) {
        super(context);
        imgWidth=width;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_multi_image_share_item,null);
            viewHolder.imageView= (ImageView) view.findViewById(R.id.id_item_image);
            viewHolder.selectView= (ImageView) view.findViewById(R.id.id_item_select);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        final String imgUrl=dataList.get(position);
        // Width and height are forced equal on every bind, so each cell is square whatever the
        // layout file says.
        viewHolder.imageView.getLayoutParams().width=imgWidth;
        viewHolder.imageView.getLayoutParams().height=imgWidth;
        final ImageView imageView=viewHolder.imageView;
        final ImageView selectView=viewHolder.selectView;
        // New listeners are created on each bind and capture the current position and URL, so a
        // recycled view acts on the item it now shows.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.ViewClick(imgUrl, position);
                }
            }
        });
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comparing the stored URL with the data lets old selections lapse when the list
                // changes: if position 2 now holds another URL, it reads as unselected, and
                // selecting it overwrites the entry.
                String url=mSelectedImage.get(position);
                if(dataList.get(position).equals(url)){
                    mSelectedImage.remove(position);
                    selectView.setImageResource(R.drawable.icon_unselected_gray);
                }else{
                    // With nine entries already stored, a tenth selection is refused with a toast
                    // and nothing is changed.
                    if (mSelectedImage.size()>=9){
                        ToastUtil.show(context, "萌主,最多只能分享9张图片");
                        return;
                    }
                    mSelectedImage.put(position, imgUrl);
                    selectView.setImageResource(R.drawable.icon_selected_red);
                }
            }
        });
        // Selected thumbnails are tinted with a colour filter, and unselected ones have the filter
        // cleared so recycled views lose an old tint.
        if (dataList.get(position).equals(mSelectedImage.get(position))){
            selectView.setImageResource(R.drawable.icon_selected_red);
            imageView.setColorFilter(Color.parseColor("#77000000"));
        }else{
            selectView.setImageResource(R.drawable.icon_unselected_gray);
            imageView.setColorFilter(null);
        }
        ImageLoaderUtil.displayImage(context, imgUrl,viewHolder.imageView,getDisplayImageOptions(imgWidth, imgWidth));
        return view;
    }

    /**
     * Public and returned directly by getSelectedImage, so callers work on the same map the
     * adapter reads when binding.
     */
    public  HashMap<Integer, String> mSelectedImage = new HashMap<Integer, String>();

    class ViewHolder {
        ImageView imageView;
        ImageView selectView;
    }

    public HashMap<Integer, String> getSelectedImage(){
        return mSelectedImage;
    }
    
    public void setListener(ShowImageDetailListener listener) {
        this.listener = listener;
    }

    public interface ShowImageDetailListener {
        void ViewClick(String imgUrl, int pos);
    }

}

/*
 * Shows slideshow image URLs as square cells, two per row by the width formula, each with a delete
 * icon that removes its URL from the list. The cell width is worked out once from the screen
 * width, the parent's margins and padding and a 10 dp gap, then reused for every later cell and
 * for the image request size.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

public class SlideShowAdapter extends CustomBaseAdapter<String> {

    /**
     * horizontalSpacing is 10 dp in pixels; imgWidth stays 0 until the first getView computes it.
     */
    private int screenWidth;
    private int horizontalSpacing;
    private int imgWidth;

    public SlideShowAdapter(Activity context) {
        super(context);
        screenWidth = Util.getScreenWidth(context);
        horizontalSpacing = DensityUtil.dp2px(context, 10);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        DelClick delClick;
        // The DelClick is stored as a keyed tag under the delete icon's id, a valid resource-id
        // key, so a reused row keeps the same listener.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            delClick = new DelClick();
            convertView = inflater.inflate(
                    R.layout.adapter_slide_show_item, null);

            viewHolder.slideShowImgView = (ImageView) convertView.findViewById(R.id.slideShowImgView);
            viewHolder.delImgView = (ImageView) convertView.findViewById(R.id.delImgView);
            viewHolder.delImgView.setOnClickListener(delClick);
            convertView.setTag(viewHolder);
            convertView.setTag(viewHolder.delImgView.getId(), delClick);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            delClick = (DelClick) convertView.getTag(viewHolder.delImgView.getId());
        }

        // The position is refreshed on each bind so a delete on a recycled row removes the URL now
        // shown there.
        delClick.setPosition(position);
        String imgUrl = dataList.get(position);

        viewHolder.slideShowImgView.setImageBitmap(null);

        // The first call only computes the width: with a 1080 px screen, no margins, 20 px padding
        // on each side and a 30 px gap, (1080 - 0 - 0 - 20 - 20 - 30) / 2 = 505. Later calls apply
        // it.
        if (imgWidth == 0) {
            int leftMargin = 0;
            int rightMargin = 0;
            if (parent.getLayoutParams() != null && parent.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parent.getLayoutParams();
                leftMargin = layoutParams.leftMargin;
                rightMargin = layoutParams.rightMargin;
            }
            imgWidth = (screenWidth - leftMargin - rightMargin
                    - parent.getPaddingLeft() - parent.getPaddingRight() - horizontalSpacing) / 2;
        } else {

            // Image height is set to match its width, keeping the cell square.
            if (viewHolder.slideShowImgView.getLayoutParams().width != imgWidth) {
                viewHolder.slideShowImgView.getLayoutParams().width = imgWidth;
                viewHolder.slideShowImgView.getLayoutParams().height = imgWidth;
            }

            if (null == convertView.getLayoutParams()) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // The row is the image width plus the parent's horizontal padding, square as well.
            int tmpImgWidth = imgWidth + parent.getPaddingLeft() + parent.getPaddingRight();
            if (convertView.getLayoutParams().width != tmpImgWidth) {
                convertView.getLayoutParams().width = tmpImgWidth;
                convertView.getLayoutParams().height = tmpImgWidth;
            }

        }

        ImageLoaderUtil.displayImage(context, imgUrl, viewHolder.slideShowImgView, getDisplayImageOptions(imgWidth, imgWidth));

        return convertView;
    }

    class ViewHolder {
        ImageView slideShowImgView;
        ImageView delImgView;
    }

    class DelClick implements View.OnClickListener {

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Removing shifts later URLs up one index; notifyDataSetChanged rebinds rows, resetting
         * their positions.
         */
        @Override
        public void onClick(View v) {
            dataList.remove(position);
            notifyDataSetChanged();
        }

    }

}

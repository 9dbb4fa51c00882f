/*
 * Row holder for one posted review in the bask list. setInfo fills the image, text, content and
 * time from a GoodsDetialComment. It then sets up the DragLinearView strip as a read-only gallery
 * and loads the review's image URLs into it. Tapping a thumbnail opens ShowPhotoActivity over the
 * whole URL list at the tapped index. Thumbnail sizing casts the holder's context to
 * MyBaskActivity, so the holder must be created with that activity.
 */
package com.hs.yjseller.module.treasure.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.GoodsDetialComment;
import com.hs.yjseller.module.treasure.MyBaskActivity;
import com.hs.yjseller.ordermanager.ShowPhotoActivity;
import com.hs.yjseller.utils.BitmapPreProcessor;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.DragLinearView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.LinkedList;
import java.util.List;

public class BaskHolder extends AttendRecordHolder {
    ImageView productImage;
    TextView productName;
    TextView periodNum;
    TextView productComment;
    TextView baskTime;
    Context context;
    DragLinearView dragLinearView;

    public BaskHolder(View itemView, Context context) {
        super(itemView, context);
        this.context = context;
        productImage = (ImageView) itemView.findViewById(R.id.bask_item_image);
        productName = (TextView) itemView.findViewById(R.id.bask_item_title);
        periodNum = (TextView) itemView.findViewById(R.id.bask_item_periods);
        productComment = (TextView) itemView.findViewById(R.id.bask_item_comment);
        baskTime = (TextView) itemView.findViewById(R.id.bask_item_time);
        dragLinearView = (DragLinearView) itemView.findViewById(R.id.evalDragLinearView);
    }

    public void setInfo(GoodsDetialComment comment) {
        ImageLoaderUtil.displayImage(context, comment.getHead_img(), productImage);
        productName.setText(comment.getText());
        productComment.setText(comment.getAppraise_content());
        periodNum.setText("100002期");
        baskTime.setText(comment.getCreateTime());
        // Setup and listener come first, then the items. Both calls receive the same URL list, and
        // onItemClick later searches that list for the tapped URL.
        initDraLinearView(comment.getAppraise_voucher());
        addImage(comment.getAppraise_voucher());
    }

    /**
     * Builds one tag element per image URL and passes them to the strip. Nothing happens when the
     * strip is null; a null list is treated as an empty one.
     */
    private void addImage(List<String> images) {
        if (images == null)
            images = new LinkedList<String>();
        if (dragLinearView != null) {
            LinkedList<DragLinearView.ImageTagElement> imageTagElements = new LinkedList<DragLinearView.ImageTagElement>();
            for (String image : images) {
                imageTagElements.add(new DragLinearView.ImageTagElement(null, image));
            }
            // Hides the strip when there are no images, so a review without images takes no
            // vertical space for it.
            if(imageTagElements.size() != 0){
                dragLinearView.setVisibility(View.VISIBLE);
            }else{
                dragLinearView.setVisibility(View.GONE);
            }
            // Each thumbnail is a fifth of the screen width, for example 216 px on a screen 1080
            // px wide.
            dragLinearView.addMutilItemViewByListView(imageTagElements, Util.getScreenWidth((MyBaskActivity) context)/5);
        }
    }

    private void initDraLinearView(final List<String> images) {
        // Turns the strip into a view-only gallery with no add placeholder, no delete buttons and
        // no reordering.
        dragLinearView.setShowAddImg(false);
        dragLinearView.setShowDelBtn(false);
        dragLinearView.setDisableDrag(true);
        dragLinearView.setOnItemViewListener(new DragLinearView.OnItemViewListener() {

            @Override
            public void onAddItem(ImageView v, Object mTag) {
                // Empty tags are skipped, leaving the image view as it is.
                if(!Util.isEmpty(mTag)){
                    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                    // Decodes the bitmap down to the thumbnail's layout size and fades it in over
                    // 200 ms. The zwtx drawable shows while loading or when the URI is empty.
                    DisplayImageOptions options = builder.preProcessor(new BitmapPreProcessor(v.getLayoutParams().width,v.getLayoutParams().height))
                            .displayer(new FadeInBitmapDisplayer(200, true, true, false)).showImageOnLoading(R.drawable.zwtx)
                            .showImageForEmptyUri(R.drawable.zwtx).build();
                    ImageLoaderUtil.displayImage(context, mTag.toString(), v,options);
                }
            }

            @Override
            public void onItemClick(View v, Object mTag) {
                // The position comes from the first match of the tapped URL, so with duplicate
                // URLs the viewer opens at the earliest copy.
                int position = images.indexOf(mTag.toString());
                ShowPhotoActivity.startActivity(context, (List) images,position);
            }
        });

    }

}

/*
 * Binds one entry in the user's own review list: product image, text, review content, creation
 * time, and a strip of attached image thumbnails. setInfo first configures the DragLinearView as a
 * display-only strip with an image-loading listener, then passes it the voucher image URLs. The
 * holder's context must be a MyBaskActivity, because addImage casts it to read the screen width.
 */
package com.wellatra.indiana.module.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.wellatra.indiana.entities.GoodsDetialComment;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.bask.MyBaskActivity;
import com.wellatra.indiana.utils.BitmapPreProcessor;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.view.DragLinearView;

import java.util.LinkedList;
import java.util.List;

/**
 * 我的晒单
 */
public class BaskHolder extends AttendRecordHolder {

    Context context;
    ImageView productImage;
    TextView productName;
    TextView periodNum;
    TextView productComment;
    TextView baskTime;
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
        initDraLinearView(comment.getAppraise_voucher());
        addImage(comment.getAppraise_voucher());
    }


    //显示图片
    private void addImage(List<String> images) {
        // With no strip nothing changes. A null list is treated as an empty one, so a recycled
        // holder does not keep its previous images.
        if (dragLinearView == null)
            return;
        if (images == null)
            images = new LinkedList<String>();
        List<DragLinearView.ImageTagElement> imageTagElements = new LinkedList<DragLinearView.ImageTagElement>();
        for (String image : images) {
            imageTagElements.add(new DragLinearView.ImageTagElement(null, image));
        }
        // The strip is hidden when there are no images and shown otherwise. Both states are set
        // explicitly because a recycled row may have changed the visibility before.
        if (imageTagElements.size() != 0) {
            dragLinearView.setVisibility(View.VISIBLE);
        } else {
            dragLinearView.setVisibility(View.GONE);
        }
        // Each thumbnail size is a fifth of the screen width; for example, 1080 px gives 216 px.
        // The cast requires the holder's context to be a MyBaskActivity.
        dragLinearView.addMutilItemViewByListView(imageTagElements, com.wellatra.indiana.utils.Util.getScreenWidth(((MyBaskActivity)context)) / 5);
    }

    //加载图片
    private void initDraLinearView(final List<String> images) {
        // Disables adding, deleting and dragging, so the strip only displays images.
        dragLinearView.setShowAddImg(false);
        dragLinearView.setShowDelBtn(false);
        dragLinearView.setDisableDrag(true);
        dragLinearView.setOnItemViewListener(new DragLinearView.OnItemViewListener() {
            @Override
            public void onAddItem(ImageView imageView, Object tag) {
                // An empty tag loads nothing and leaves the image view as it is.
                if (!Util.isEmpty(tag)) {

                    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                    // Scales the bitmap against the image view's layout width and height, fades it
                    // in over 200 ms, and shows the zwtx drawable while loading or when the URI is
                    // empty.
                    DisplayImageOptions options = builder.preProcessor(new BitmapPreProcessor(imageView.getLayoutParams().width, imageView.getLayoutParams().height))
                            .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                            .showImageOnLoading(R.drawable.zwtx)
                            .showImageForEmptyUri(R.drawable.zwtx)
                            .build();


                    ImageLoaderUtil.displayImage(context, tag.toString(), imageView, options);
                }
            }

            @Override
            public void onItemClick(View itemView, Object tag) {
                images.indexOf(tag.toString());
            }
        });
    }

}

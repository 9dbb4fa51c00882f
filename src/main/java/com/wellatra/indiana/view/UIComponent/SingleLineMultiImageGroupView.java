/*
 * Lays out one horizontal row of equally wide images, one slot per column of a MaterialInfo, with
 * the row height derived from the screen width, the column count and a ratio. setMultiImageGroups
 * clears the row, sizes it, loads each material's picture and tags the slot with its position and
 * material. A click reports both values to the listener given to setOnViewItemClickListener, which
 * is read at click time, so it can be set before or after the images.
 */
package com.wellatra.indiana.view.UIComponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.wellatra.indiana.utils.ImageLoaderUtil;

public class SingleLineMultiImageGroupView extends LinearLayout {
    private Context                                 context = null;
    private int                                     width = 0;
    private OnViewItemClickListener                 listener = null;

    public SingleLineMultiImageGroupView(Context context) {
        this(context, null);
    }

    public SingleLineMultiImageGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleLineMultiImageGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SingleLineMultiImageGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        // Screen width in pixels at construction; the row is sized as if it spans the whole
        // screen.
        width = context.getResources().getDisplayMetrics().widthPixels;
        setOrientation(HORIZONTAL);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public interface OnViewItemClickListener {
        void onViewItemClick(int position, Object object);
    }

    public SingleLineMultiImageGroupView setOnViewItemClickListener(OnViewItemClickListener l) {
        listener = l;
        return this;
    }

    public SingleLineMultiImageGroupView setLayoutWidthHeight(int width, float ratio) {
        // Height is width times ratio, truncated: a 1080px screen with 4 columns and ratio 0.75
        // gives 270 × 0.75 = 202.5, so 202px.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(width * ratio)));
        return this;
    }

    /**
     * @param materialInfo 布局内容包含信息实体
     */
    public SingleLineMultiImageGroupView setMultiImageGroups(MaterialInfo materialInfo) {
        removeAllViews();
        if (materialInfo != null && materialInfo.getMaterialList().size() > 0) {
            setLayoutWidthHeight((int)(width / materialInfo.getColumn()), materialInfo.getRatio());

            // Slots past the end of the material list are still added, empty and without a click
            // handler, so the filled slots keep the width of one column.
            for (int i = 0; i < materialInfo.getColumn(); i++) {
                ImageView iv = getImage(0);
                if (i < materialInfo.getMaterialList().size()) {
                    ImageLoaderUtil.displayImage(context, materialInfo.getMaterialList().get(i).getPictureUrl(), iv);
                    // The tag carries the position and the material to the shared click handler.
                    iv.setTag(new Object[]{i, materialInfo.getMaterialList().get(i)});
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                Object[] obj = (Object[]) v.getTag();
                                listener.onViewItemClick((int)obj[0], obj[1]);
                            }
                        }
                    });
                }
                addView(iv);
            }
        }
        return this;
    }

    private ImageView getImage(float ratio) {
        ImageView imageView = new ImageView(context);
        // MATCH_PARENT width with equal weight 1 splits the row evenly among the slots;
        // setMultiImageGroups passes ratio 0, which keeps the height MATCH_PARENT so each image
        // fills the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        if (ratio > 0) {
            params.height = (int)(width * ratio);
        }
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }


}

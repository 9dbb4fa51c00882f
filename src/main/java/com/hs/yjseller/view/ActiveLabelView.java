/*
 * Shows a promotion badge, an image loaded from a URL with a price over it, and hides itself when
 * there is no image. setActivePrice fills the inflated views, scales the whole badge, then
 * rewrites its margins and fixed size in its layout params, reusing the width and height fields
 * across calls.
 */
package com.hs.yjseller.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.DoubleEleven;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

public class ActiveLabelView extends RelativeLayout {
    
    private Context context = null;
    private RelativeLayout layout_active = null;
    private ImageView iv_bg = null;
    private MoneyTextView tv_active_label = null;
    /**
     * Width and height hold the badge size in pixels, set in init from 106 by 82 dp;
     * setActivePrice replaces both with the layout params' size once that size is positive, so
     * later calls use it.
     */
    private int width = 0;
    private int height = 0;
    
    public ActiveLabelView(Context context) {
        this(context, null);
    }

    public ActiveLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActiveLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ActiveLabelView(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context){
        this.context = context;
        View view = inflate(context, R.layout.active_label_view_layout, null);
        width = Util.dpToPx(context.getResources(),106);
        height = Util.dpToPx(context.getResources(),82);
        addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layout_active = (RelativeLayout)view.findViewById(R.id.layout_active);
        iv_bg = (ImageView)view.findViewById(R.id.iv_bg);
        tv_active_label = (MoneyTextView)view.findViewById(R.id.tv_active_label);
    }
    
    public void setActivePrice(float scale, DoubleEleven eleven){
        // A null entity or an empty image URL hides the badge with GONE, so it takes no space, and
        // leaves scale and margins as they were.
        if (eleven == null || Util.isEmpty(eleven.getImgUrl())) {
        	setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
			ImageLoaderUtil.displayImage(context, eleven.getImgUrl(), iv_bg);
			tv_active_label.setShowMoney(String.valueOf(eleven.getPromotionPrice()));
			setScaleX(scale);
			setScaleY(scale);
			if (getParent() != null && getLayoutParams() != null) {
				// With the default centre pivot each side shrinks by size*(1-scale)/2, so negative
				// right and bottom margins of that amount pull the box back; e.g. scale 0.8 and
				// width 200 px give -(int)(200*0.2/2) = -20. Both margins use the size from before
				// the override below.
				int marginBottom = -(int)(height * (1-scale)/2);
				int marginRight = -(int)(width * (1-scale)/2);
				int parentHeight = getLayoutParams().height;
				int parentWidth = getLayoutParams().width;
				// MATCH_PARENT and WRAP_CONTENT are negative, so in those cases the badge is given
				// the stored fixed size instead.
				if (parentHeight > 0 && parentWidth > 0) {
					width = parentWidth;
					height = parentHeight;
				}
				if (getLayoutParams() instanceof MarginLayoutParams) {
					MarginLayoutParams marginLayoutParams = (MarginLayoutParams) getLayoutParams();
					marginLayoutParams.setMargins(0, 0, marginRight, marginBottom);
					marginLayoutParams.height = height;
					marginLayoutParams.width = width;
					setLayoutParams(marginLayoutParams);
				}
			}
		}
    }


    
}

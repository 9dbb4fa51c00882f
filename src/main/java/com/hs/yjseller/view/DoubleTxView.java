/*
 * Builds a two-part pill button in code: a left half with a label image and a text, and a right
 * half with a text and an arrow image. Each half is 100dp by 30dp with a rounded background tinted
 * by a color filter. Chained setters return the view, so text, size, color, background and images
 * can be set in one expression. Taps on either text view go to the OnTagClickListener, if one is
 * set.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

public class DoubleTxView extends LinearLayout {


    private Context context;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private TextView leftTag;
    private TextView rightTag;
    private ImageView lableView;
    private ImageView arrowView;
    private OnTagClickListener listener;

    public DoubleTxView(Context context){
        this(context,null);
    }
    public DoubleTxView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public DoubleTxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();
    }

    private void init() {
        //整体包裹布局
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setOrientation(HORIZONTAL);
        //左右子布局
        LayoutParams pleft = new LayoutParams(Util.dpToPx(context.getResources(), 100), Util.dpToPx(context.getResources(), 30));
        leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(HORIZONTAL);
        rightLayout=new LinearLayout(context);
        leftLayout.setOrientation(HORIZONTAL);
        leftLayout.setLayoutParams(pleft);
        leftLayout.setPadding(Util.dpToPx(context.getResources(), 8), 0, Util.dpToPx(context.getResources(), 8), 0);
        leftLayout.setBackgroundResource(R.drawable.bg_white_round_half_radius_left);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        // SRC_IN keeps the drawable's rounded shape and fills it with the filter color, so only
        // the color changes, not the corners.
        leftLayout.getBackground().setColorFilter( Color.parseColor("#434343"), PorterDuff.Mode.SRC_IN);

        rightLayout.setLayoutParams(pleft);
        rightLayout.setGravity(Gravity.CENTER);
        rightLayout.setPadding(Util.dpToPx(context.getResources(), 8), 0, Util.dpToPx(context.getResources(), 8), 0);
        rightLayout.setBackgroundResource(R.drawable.bg_white_round_half_radius_right);
        rightLayout.getBackground().setColorFilter(Color.parseColor("#FE534C"), PorterDuff.Mode.SRC_IN);
        //标签
        lableView=new ImageView(context);
        LayoutParams pTag=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lableView.setLayoutParams(pTag);
        lableView.setImageResource(R.drawable.icon_tuan);
        //左边文字
        LayoutParams pleftTv=new LayoutParams(0,LayoutParams.WRAP_CONTENT);
        leftTag=new TextView(context);
        pleftTv.weight=1;
        leftTag.setLayoutParams(pleftTv);
        leftTag.setGravity(Gravity.CENTER);
        // Default text shown until setLeftTagTxT replaces it; 15 is in sp, the unit
        // setTextSize(float) uses.
        leftTag.setText("105人团");
        leftTag.setTextSize(15);
        leftTag.setTextColor(Color.parseColor("#EFEFEF"));
        // Raw pixels, unlike the dp padding of the halves.
        leftTag.setPadding(10,0,0,0);
        leftTag.setSingleLine(true);
        leftTag.setEllipsize(TextUtils.TruncateAt.END);
        // Only the text view is clickable, so taps on the label, the arrow or the halves' padding
        // do nothing; with no listener set, text taps do nothing either.
        leftTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.onLeftTagClick();
                }
            }
        });
        leftLayout.addView(lableView);
        leftLayout.addView(leftTag);
        //右边文字
        LayoutParams prightTv=new LayoutParams(0,LayoutParams.WRAP_CONTENT);
        rightTag=new TextView(context);
        prightTv.weight=1;
        rightTag.setLayoutParams(prightTv);
        rightTag.setGravity(Gravity.CENTER);
        rightTag.setText("去开团");
        rightTag.setPadding(0,0,5,0);
        rightTag.setTextSize(15);
        rightTag.setTextColor(Color.parseColor("#FBF9FA"));
        rightTag.setSingleLine(true);
        rightTag.setEllipsize(TextUtils.TruncateAt.END);
        rightTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.onRightTagClick();
                }
            }
        });
        //右边箭头
        arrowView=new ImageView(context);
        LayoutParams par=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        arrowView.setLayoutParams(par);
        arrowView.setImageResource(R.drawable.btn_white_arrow_right);
        rightLayout.addView(rightTag);
        rightLayout.addView(arrowView);


        // Added left half first, so it sits on the left of the horizontal row.
        addView(leftLayout);
        addView(rightLayout);

    }

    public DoubleTxView setLeftTagTxT(String str){
        leftTag.setText(str);
        return this;
    }
    public DoubleTxView setRightTagTxt(String str){
        rightTag.setText(str);
        return this;
    }

    /**
     * Size in sp, like the default of 15.
     */
    public DoubleTxView setLeftTagTxTSize(float size){
        leftTag.setTextSize(size);
        return this;
    }

    public DoubleTxView setRightTagTxtSize(float size){
        rightTag.setTextSize(size);
        return this;
    }
    public DoubleTxView setLeftTagTxTColor(int color){
        leftTag.setTextColor(color);
        return this;
    }
    public DoubleTxView setRightTagTxtColor(int color){
        rightTag.setTextColor(color);
        return this;
    }
    /**
     * Tints whatever drawable is the background at the moment of the call.
     */
    public DoubleTxView setLeftBgColor(int color){
        leftLayout.getBackground().setColorFilter(color,PorterDuff.Mode.SRC_IN);
        return this;
    }
    public DoubleTxView setRightBgColor(int color){
        rightLayout.getBackground().setColorFilter(color,PorterDuff.Mode.SRC_IN);
        return this;
    }
    /**
     * Replaces the rounded, tinted drawable, so the new one shows with no filter; call
     * setLeftBgColor after this, not before, to tint it.
     */
    public DoubleTxView setLeftBgResource(int res){
        leftLayout.setBackgroundResource(res);
        return this;
    }
    public DoubleTxView setRightBgResource(int res){
        rightLayout.setBackgroundResource(res);
        return this;
    }

    public DoubleTxView setLeftTagLable(int res){
        lableView.setImageResource(res);
        return this;
    }
    /**
     * If Util.isEmpty reports the url empty, the current image, by default the icon_tuan resource,
     * stays.
     */
    public DoubleTxView setLeftTagLable(String imgurl){
        if (!Util.isEmpty(imgurl)){
            ImageLoaderUtil.displayImage(context,imgurl,lableView);
        }
        return this;
    }
    /**
     * Sets the arrow image at the end of the right half.
     */
    public DoubleTxView setRightTagLable(int res){
        arrowView.setImageResource(res);
        return this;
    }
    public DoubleTxView setRightTagLable(String imgurl){
        if (!Util.isEmpty(imgurl)){
            ImageLoaderUtil.displayImage(context,imgurl,arrowView);
            return this;
        }
        return this;
    }

    public void setOnTagClickListener(OnTagClickListener listenner){
        this.listener=listenner;
    }

    /**
     * onLeftTagClick fires for taps on the left text, onRightTagClick for taps on the right text.
     */
    public interface OnTagClickListener{
        void onLeftTagClick();
        void onRightTagClick();
    }

}

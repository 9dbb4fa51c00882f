/*
 * A search bar that shows selected shops as a row of round avatar images ahead of a text field,
 * keyed by shop id in insertion order. addImage and removeImage keep the map, the row of views,
 * the scroll width and the left icon in step. Tapping an image, or pressing delete in an empty
 * field, removes an image and reports it to the hosting context when that context implements
 * OnRemoveSelectedImageClick. The left icon shows only while the row is empty.
 */
package com.hs.yjseller.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomHorizontalScrollView extends LinearLayout {
    /**
     * Once this many images are present, the scroll area is fixed at that many image widths and
     * any further images scroll.
     */
    private final int DEFAULT_MAX_IMAGE = 6;
    private final int DEFAULT_IMAGE_WIDTH = 40;
    private final int DEFAULT_IMAGE_HEIGHT = 40;
    private int width;
    private int height;
    private ImageView leftIcon;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout linearLayout;
    /**
     * LinkedHashMap keeps insertion order, so iterating keySet to its end finds the most recently
     * added shop.
     */
    private Map<String, MaskCircleImageView> childMap = new LinkedHashMap<String, MaskCircleImageView>();
    private DisplayImageOptions displayImageOptions;
    private EditText searchText;
    private int dp5px;
    private int dp10px;

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHorizontalScrollView(Context context) {
        this(context, null);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init(Context context, AttributeSet attrs) {

        dp5px = DensityUtil.dp2px(context, 5);
        dp10px = DensityUtil.dp2px(context, 10);

        // Reads indices 0, 1 and 2 of cHorizontalScrollView as width and height in dp and an icon
        // resource. A missing or non-positive icon falls back to btn_sousuo.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.cHorizontalScrollView);
        width = typedArray.getInt(0,DEFAULT_IMAGE_WIDTH);
        height = typedArray.getInt(1,DEFAULT_IMAGE_HEIGHT);
        int sourceId = typedArray.getInt(2,-1);
        typedArray.recycle();
        if (sourceId <= 0) {
            sourceId = R.drawable.btn_sousuo;
        }

        // Attribute values are in dp and are converted to pixels once here; every image gets this
        // size.
        width = DensityUtil.dp2px(getContext(), width);
        height = DensityUtil.dp2px(getContext(), height);

        View view = LayoutInflater.from(context).inflate(R.layout.custom_horizontal_scroll_view_layout, this, true);
        leftIcon = (ImageView) view.findViewById(R.id.leftIcon);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        leftIcon.setBackgroundResource(sourceId);
        searchText = (EditText)view.findViewById(R.id.rightTxt);
        searchText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of delete is handled, so one press acts once rather than on both
                // down and up.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP){
                    // Acts only when the field is empty, so delete erases typed text first and
                    // reaches the images only after that.
                    if (childMap.size() > 0 && searchText.getText().length() == 0) {
                        String shopId = null;
                        // Walks to the last key, which is the newest image.
                        for (String str : childMap.keySet()) {
                            shopId = str;
                        }
                        if (!Util.isEmpty(shopId)) {
                            MaskCircleImageView imageView = childMap.get(shopId);
                            // The newest image is first asked to show its mask; only when showMask
                            // returns false is it removed and the host told it was removed by
                            // keyboard.
                            boolean reb = imageView.showMask();
                            if (!reb) {
                                removeImage(shopId);
                                Context context = getContext();
                                if (context != null && context instanceof OnRemoveSelectedImageClick) {
                                    OnRemoveSelectedImageClick removeSelectedImageClick = (OnRemoveSelectedImageClick) context;
                                    removeSelectedImageClick.removeSelectedImageClickByKeyBoard(shopId);
                                }
                            }
                        }

                    }
                }
                // Returning false lets the EditText still handle the key normally.
                return false;
            }
        });
        searchText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the mask on the newest image.
                if(!hasFocus){
                    if (childMap.size() > 0) {
                        String shopId = null;
                        for (String str : childMap.keySet()) {
                            shopId = str;
                        }
                        if (!Util.isEmpty(shopId)) {
                            MaskCircleImageView imageView = childMap.get(shopId);
                            imageView.hideMask();
                        }
                    }
                }
            }
        });
    }

    public void addImage(String shopId, String url) {
        // Empty ids and ids already shown are ignored, so each shop appears at most once.
        if (Util.isEmpty(shopId)) {
            return;
        }
        if (childMap.containsKey(shopId)) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        // No left margin; the right, top and bottom margins are 5 dp.
        layoutParams.setMargins(0, dp5px, dp5px, dp5px);
        MaskCircleImageView imageView = new MaskCircleImageView(getContext());
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(new ItemClick().addObject(shopId));
        linearLayout.addView(imageView);
        // Checked after adding, so the sixth image pins the width; e.g. with 80-px images the
        // scroll area becomes 480 px.
        if (linearLayout.getChildCount() >= DEFAULT_MAX_IMAGE) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) horizontalScrollView.getLayoutParams();
            linearParams.width = width * DEFAULT_MAX_IMAGE;
            horizontalScrollView.setLayoutParams(linearParams);
        }
        // After a 300 ms delay the row scrolls right toward the new image.
        horizontalScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.arrowScroll(View.FOCUS_RIGHT);
            }
        },300);
        // Stored before loading starts, so the map holds the view while its image is still
        // loading.
        childMap.put(shopId, imageView);
        ImageLoaderUtil.displayImage(getContext(), url, imageView.getImageView(), getDisplayImageOptions());
        updateLeftIcon();
    }

    public void removeImage(String shopId) {
        MaskCircleImageView imageView = childMap.get(shopId);
        // Unknown ids are ignored.
        if (imageView != null) {
            linearLayout.removeView(imageView);
            if (childMap.containsKey(shopId)) {
                childMap.remove(shopId);
            }
            // Unpins the width once the count drops back to six or fewer, so the scroll area wraps
            // its content again.
            if (linearLayout.getChildCount() <= DEFAULT_MAX_IMAGE) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) horizontalScrollView.getLayoutParams();
                linearParams.width = LayoutParams.WRAP_CONTENT;
                horizontalScrollView.setLayoutParams(linearParams);
            }
            updateLeftIcon();
        }
    }

    private void updateLeftIcon() {
        if (linearLayout.getChildCount() == 0) {
            leftIcon.setVisibility(View.VISIBLE);
        } else {
            leftIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The builder sets no pre-processor, so getPreProcessor() returns null and a fresh options
     * object is built on every call.
     */
    protected DisplayImageOptions getDisplayImageOptions() {
        if (displayImageOptions == null || displayImageOptions.getPreProcessor() == null) {
            displayImageOptions = new DisplayImageOptions.Builder()
                    .displayer(new FadeInBitmapDisplayer(200, true, true, false)).cacheInMemory(true)
                    .cacheOnDisk(true).showImageOnLoading(R.drawable.default_avatar)
                    .showImageForEmptyUri(R.drawable.default_avatar)
                    .build();
        }
        return displayImageOptions;
    }

    /**
     * Each image gets its own instance holding its shop id; addObject returns this so it can be
     * chained into setOnClickListener.
     */
    class ItemClick implements OnClickListener {
        private String shopId;

        public ItemClick addObject(String shopId) {
            this.shopId = shopId;
            return this;
        }

        @Override
        public void onClick(View v) {
            // A tap removes the image at once, with no mask step, and reports it through
            // removeSelectedImageClickByImage.
            if (!Util.isEmpty(shopId)) {
                removeImage(shopId);
                Context context = getContext();
                if (context != null && context instanceof OnRemoveSelectedImageClick) {
                    OnRemoveSelectedImageClick removeSelectedImageClick = (OnRemoveSelectedImageClick) context;
                    removeSelectedImageClick.removeSelectedImageClickByImage(shopId);
                }
            }
        }
    }

    public interface OnRemoveSelectedImageClick{
        void removeSelectedImageClickByImage(String shopId);
        void removeSelectedImageClickByKeyBoard(String shopId);
    }
}

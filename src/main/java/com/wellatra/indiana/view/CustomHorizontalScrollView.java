/*
 * A search bar row that shows a strip of round avatar images next to an EditText, one image per
 * selected shop id. A search icon is visible only while the strip is empty. addImage and
 * removeImage keep the LinkedHashMap of ids and the strip's children in step, cap the scroll
 * area's width at six images, and refresh the icon. Tapping an image, or pressing delete in an
 * empty text box, removes an image. The host Activity is then told through
 * OnRemoveSelectedImageClick when the context implements it.
 */
package com.wellatra.indiana.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.utils.DensityUtil;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomHorizontalScrollView extends LinearLayout {
    private ImageView leftIcon;
    private EditText searchText;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout linearLayout;
    /**
     * Image size in pixels, converted from the dp values read from the attributes.
     */
    private int width;
    private int height;
    private int dp5px;
    private int dp10px;
    private DisplayImageOptions displayImageOptions;

    /**
     * Child count at which the scroll area stops growing and starts scrolling.
     */
    private final int DEFAULT_MAX_IMAGE = 6;
    private final int DEFAULT_IMAGE_WIDTH = 40;
    private final int DEFAULT_IMAGE_HEIGHT = 40;

    /**
     * Insertion order matters, because the key and focus handlers treat the last key as the most
     * recently added image.
     */
    private Map<String, MaskCircleImageView> childMap = new LinkedHashMap<String, MaskCircleImageView>();

    public CustomHorizontalScrollView(Context context) {
        this(context, null);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init(Context context, AttributeSet attrs) {
        dp5px = DensityUtil.dp2px(context, 5F);
        dp10px = DensityUtil.dp2px(context, 10F);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.cHorizontalScrollView);
        width = typedArray.getInt(R.styleable.cHorizontalScrollView_imageWidth, DEFAULT_IMAGE_WIDTH);
        height = typedArray.getInt(R.styleable.cHorizontalScrollView_imageHeight, DEFAULT_IMAGE_HEIGHT);
        // Read as an int with -1 meaning unset; any value that is not positive falls back to the
        // default search icon.
        int leftIconResId = typedArray.getInt(R.styleable.cHorizontalScrollView_leftIcon, -1);
        typedArray.recycle();
        leftIconResId = leftIconResId > 0 ? leftIconResId : R.drawable.btn_sousuo;

        // The attributes give dp; for example the default 40 becomes 120 px at density 3.
        width = DensityUtil.dp2px(getContext(), width);
        height = DensityUtil.dp2px(getContext(), height);

        // Inflated with attachToRoot true, so v is this view and the lookups search its children.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_horizontal_scroll_view_layout, this, true);
        leftIcon = (ImageView) v.findViewById(R.id.leftIcon);
        horizontalScrollView = (HorizontalScrollView) v.findViewById(R.id.horizontalScrollView);
        linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
        leftIcon.setBackgroundResource(leftIconResId);
        searchText = (EditText) v.findViewById(R.id.rightTxt);
        searchText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on a delete key release when the text box is already empty and at
                // least one image exists, so ordinary text deletion is untouched.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP && childMap.size() > 0 && searchText.getText().length() == 0) {
                    String shopId = null;
                    // Walks every key to reach the last one, the most recently added image.
                    for (String key : childMap.keySet()) {
                        shopId = key;
                    }
                    if (!Util.isEmpty(shopId)) {
                        MaskCircleImageView imageView = childMap.get(shopId);
                        // When showMask returns true, the image stays and only its mask changes;
                        // when it returns false, the image is removed and the host is notified.
                        boolean reb = imageView.showMask();
                        if (!reb) {
                            removeImage(shopId);
                            Context context = getContext();
                            if (context != null && context instanceof OnRemoveSelectedImageClick) {
                                ((OnRemoveSelectedImageClick) context).removeSelectedImageClickByKeyBoard(shopId);
                            }
                        }
                    }
                }
                // Returning false lets the EditText still process the key.
                return false;
            }
        });

        searchText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, the last image's mask is hidden, matching the delete-key
                // handling above.
                if (!hasFocus && childMap.size() > 0) {
                    String shopId = null;
                    for (String key : childMap.keySet()) {
                        shopId = key;
                    }

                    if (!Util.isEmpty(shopId)) {
                        MaskCircleImageView imageView = childMap.get(shopId);
                        imageView.hideMask();
                    }
                }
            }
        });
    }

    public void addImage(String shopId, String avatar) {
        // Empty or already present ids are ignored, so each id maps to exactly one child.
        if (!Util.isEmpty(shopId) && !childMap.containsKey(shopId)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams.setMargins(0, dp5px, dp5px, dp5px);

            MaskCircleImageView imageView = new MaskCircleImageView(getContext());
            imageView.setLayoutParams(layoutParams);
            imageView.setOnClickListener(new ItemClick().addObject(shopId));
            linearLayout.addView(imageView);

            // From the sixth image on, the scroll area is fixed at six image widths, for example 6
            // × 120 px = 720 px; the margins are not counted.
            if (linearLayout.getChildCount() >= DEFAULT_MAX_IMAGE) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) horizontalScrollView.getLayoutParams();
                linearParams.width = width * DEFAULT_MAX_IMAGE;
                horizontalScrollView.setLayoutParams(linearParams);
            }

            // Delayed 300 ms so the new child is laid out before the strip scrolls right to reveal
            // it.
            horizontalScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.arrowScroll(View.FOCUS_RIGHT);
                }
            }, 300);

            // The map entry is added after the view, and the image loads into the inner ImageView
            // using the shared options.
            childMap.put(shopId, imageView);
            ImageLoaderUtil.displayImage(getContext(), avatar, imageView.getImageView(), getDisplayImageOptions());
            updateLeftIcon();
        }
    }

    /**
     * An id that is not in the map leaves the views and the icon unchanged.
     */
    public void removeImage(String shopId) {

        MaskCircleImageView imageView = childMap.get(shopId);
        if (imageView != null) {
            linearLayout.removeView(imageView);

            if (childMap.containsKey(shopId)) {
                childMap.remove(shopId);
            }

            // At six or fewer children, the width goes back to wrap content, undoing the fixed
            // width set in addImage.
            if (linearLayout.getChildCount() <= DEFAULT_MAX_IMAGE) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) horizontalScrollView.getLayoutParams();
                linearParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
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
     * The options fade images in over 200 ms, cache them in memory and on disk, and show the
     * default avatar while loading or for an empty URI.
     */
    protected DisplayImageOptions getDisplayImageOptions() {
        if (displayImageOptions == null || displayImageOptions.getPreProcessor() == null) {
            displayImageOptions = new DisplayImageOptions.Builder()
                    .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.default_avatar)
                    .showImageForEmptyUri(R.drawable.default_avatar)
                    .build();
        }
        return displayImageOptions;
    }

    /**
     * Each image gets its own instance holding that image's id; addObject returns the instance so
     * it can be built inline.
     */
    class ItemClick implements OnClickListener {
        private String shopId;

        public ItemClick addObject(String shopId) {
            this.shopId = shopId;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Removes the image first, then notifies the host through
            // removeSelectedImageClickByImage, which keeps taps apart from the keyboard path.
            if (!Util.isEmpty(this.shopId)) {
                removeImage(this.shopId);
                Context context = getContext();
                if (context != null && context instanceof OnRemoveSelectedImageClick) {
                    ((OnRemoveSelectedImageClick) context).removeSelectedImageClickByImage(this.shopId);
                }
            }
        }
    }

    /**
     * Implemented by the host Activity; the view finds it by casting its context, so other
     * contexts get no notification.
     */
    public interface OnRemoveSelectedImageClick {
        void removeSelectedImageClickByImage(String shopId);

        void removeSelectedImageClickByKeyBoard(String shopId);
    }
}

/*
 * Builds a numeric keypad of four rows of three keys, with a delete image in the last cell, and
 * types into one bound EditText. setEditText must come first: it stores the field and copies its
 * text into a StringBuffer. Once a field is bound, each press on a labelled key or on delete edits
 * that buffer and writes it back whole, with the caret at the end. A click first tells the
 * optional ClickKeyBoardListener and then edits the buffer, while a touch listener only tints the
 * key while it is held. Clearing available makes both listeners ignore input.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.indiana.library.R;
import com.hs.yjseller.utils.DensityUtil;
import com.wellatra.indiana.utils.TextUtils;

/**
 * 自定义数字键盘
 */
public class CustomKeyBoardView extends LinearLayout {
    /**
     * Field the keys type into; while it is null, appendText and deleteText do nothing.
     */
    private EditText editText;
    /**
     * Mirror of the field's text and the source of what each key press writes back. setEditText
     * creates it, so it is non-null whenever editText is.
     */
    private StringBuffer sb;
    /**
     * Kept so that setNumbels can rebuild the keys after construction.
     */
    private Context context;
    /**
     * 键盘默认高度
     */
    private int defaultKeyBoardHeight;
    /**
     * Told of each press before the field changes, so it still sees the old text.
     */
    private ClickKeyBoardListener clickKeyBoardListener;

    /**
     * Key labels by row and column. An empty label gives a key that ignores clicks and gets no
     * pressed tint. Cell [3][2] is never read because that position holds the delete image. Any
     * replacement set through setNumbels needs four rows, three entries in each of the first three
     * rows and at least two in the last, or initChildView goes out of bounds.
     */
    private String[][] numbels = new String[][]{{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", ""}};

    /**
     * When false, touches on digit keys are consumed before they become clicks, and the click
     * listener also returns early for the delete key.
     */
    private boolean available = true; //键盘是否可以用

    private boolean isIniting = true;

    public CustomKeyBoardView(Context context) {
        super(context);
        if(!isInEditMode()) {
            // This grey shows through the 1 px margins between keys and so draws the grid lines.
            setBackgroundColor(Color.parseColor("#cbcfd5"));
            setOrientation(VERTICAL);
            this.context = context;
            // Height of each digit key, which also sets the row height that the delete image
            // fills.
            defaultKeyBoardHeight = DensityUtil.dp2px(getContext(), 50);
            initChildView(context);
        }
    }

    public CustomKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()) {
            setBackgroundColor(Color.parseColor("#cbcfd5"));
            setOrientation(VERTICAL);
            this.context = context;
            defaultKeyBoardHeight = DensityUtil.dp2px(getContext(), 50);
            initChildView(context);
        }
    }

    public CustomKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.parseColor("#cbcfd5"));
        setOrientation(VERTICAL);
        this.context = context;
        defaultKeyBoardHeight = DensityUtil.dp2px(getContext(), 50);
        initChildView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initChildView(Context context) {
        // Clears the old rows so that a rebuild from setNumbels replaces the keys instead of
        // adding four more rows.
        removeAllViews();
        for (int i = 0; i < 4; i++) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(HORIZONTAL);
            LayoutParams llParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Only the first three rows get a 1 px gap below them, so no line is drawn under the
            // last row.
            if (i < 3) {
                llParams.bottomMargin = 1;
            }
            layout.setLayoutParams(llParams);
            addView(layout);
            for (int j = 0; j < 3; j++) {
                // The bottom-right cell becomes the delete key instead of a label.
                if (j == 2 && i == 3) {
                    ImageView imageView = new ImageView(context);
                    // MATCH_PARENT height makes the image as tall as the digit keys beside it in
                    // the row.
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    params.weight = 1;
                    params.gravity = Gravity.CENTER;
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setImageResource(R.drawable.keyboard_delete);
                    imageView.setBackgroundColor(Color.WHITE);
                    layout.addView(imageView);
                    // It has no touch listener, so the delete key never gets the pressed tint.
                    imageView.setOnClickListener(keyBoaardListener);
                } else {
                    TextView textView = new TextView(context);
                    // defaultKeyBoardHeight is read only here, so setDefaultKeyBoardHeight takes
                    // effect only when the keys are next rebuilt through setNumbels.
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, defaultKeyBoardHeight);
                    params.weight = 1;
                    // Only the first two columns get a 1 px right margin, giving lines between
                    // keys but not at the edge.
                    if (j < 2) {
                        params.rightMargin = 1;
                    }
                    params.gravity = Gravity.CENTER;
                    textView.setLayoutParams(params);
                    textView.setTextSize(20);
                    textView.setTextColor(Color.BLACK);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundColor(Color.WHITE);
                    textView.setText(numbels[i][j]);
                    textView.setOnClickListener(keyBoaardListener);
                    // The touch listener returns false, so the click listener still fires on
                    // release.
                    textView.setOnTouchListener(keyBoaardTouch);
                    layout.addView(textView);
                }
            }
        }
    }

    /**
     * 设置键盘对应的EditText
     *
     * @param editText
     */
    public void setEditText(EditText editText) {
        // Every call seeds the buffer from the field's text, which needs a non-null editText, so
        // key presses continue from what the field shows.
        this.editText = editText;
        if (sb != null) {
            sb.setLength(0);
            sb.append(editText.getText().toString());
        } else {
            sb = new StringBuffer(editText.getText().toString());
        }
    }

    /**
     * 添加字符
     *
     * @param text
     */
    private void appendText(String text) {
        // Example: with the field showing "12", pressing 3 makes the buffer "123", sets the field
        // to "123" and moves the caret to position 3.
        if (editText != null) {
            sb.append(text);
            // Replaces the whole text, so anything typed into the field by other means since
            // setEditText is overwritten by the buffer.
            editText.setText(sb);
            editText.setSelection(sb.toString().length());
        }
    }

    /**
     * 删除字符
     */
    private void deleteText() {
        // An empty buffer leaves the field untouched, although the listener has already been told
        // of the delete.
        if (editText != null && sb != null && sb.length() > 0) {
            // deleteCharAt shrinks the same buffer in place and returns it.
            sb = sb.deleteCharAt(sb.length() - 1);
            editText.setText(sb);
            editText.setSelection(sb.length());
        }
    }

    private OnTouchListener keyBoaardTouch = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes the touch, so the click listener never sees it and no tint
            // is applied.
            if (!available) {
                return true;
            }
            String keyStr = ((TextView) v).getText().toString();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Blank keys keep their white background.
                    if (!TextUtils.isEmpty(keyStr)) {
                        v.setBackgroundColor(Color.parseColor("#cbcfd5"));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!TextUtils.isEmpty(keyStr)) {
                        v.setBackgroundColor(Color.WHITE);
                    }
                    break;
            }
            // False lets the view's own touch handling run, which is what turns a release into a
            // click.
            return false;
        }
    };

    private OnClickListener keyBoaardListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!available) {
                return;
            }
            // The digit keys are the only TextViews and the delete key is the only ImageView,
            // which is how the two actions are told apart.
            if (v instanceof TextView) {
                String keyStr = ((TextView) v).getText().toString();
                if (!TextUtils.isEmpty(keyStr)) {
                    if (clickKeyBoardListener != null) {
                        clickKeyBoardListener.changeVaule(keyStr, false);
                    }
                    appendText(keyStr);
                }
            } else if (v instanceof ImageView) {
                if (clickKeyBoardListener != null) {
                    // A delete is reported with a null value and isDel true; digits are reported
                    // with their label and false.
                    clickKeyBoardListener.changeVaule(null, true);
                }
                deleteText();
            }
        }
    };

    public void setClickKeyBoardListener(ClickKeyBoardListener clickKeyBoardListener) {
        this.clickKeyBoardListener = clickKeyBoardListener;
    }

    public interface ClickKeyBoardListener {
        void changeVaule(String keyValue, boolean isDel);
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void removeClickKeyBoardListener() {
        clickKeyBoardListener = null;
    }

    /**
     * Affects only keys built after this call, that is, after the next setNumbels.
     */
    public void setDefaultKeyBoardHeight(int defaultKeyBoardHeight) {
        this.defaultKeyBoardHeight = defaultKeyBoardHeight;
    }

    public void setNumbels(String[][] numbels) {
        this.numbels = numbels;
        // Rebuilds every key with the new labels. The buffer and the bound field are kept.
        initChildView(context);
    }
}

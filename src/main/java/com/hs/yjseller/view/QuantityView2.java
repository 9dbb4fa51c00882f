/*
 * A compound quantity stepper: a layout holding a minus image, an editable number field and a plus
 * image is inflated into the frame, and taps on the images step the number by one inside
 * minCountNum..maxCountNum. Construction reads an optional layout resource from the attributes,
 * inflates it, looks up the three children by id and seeds the field with the minimum. When an
 * OnTextWatcherListener is set, every text change is passed to it as a string, whether typed, set
 * in code or produced by a step. An OnAddSubClickListener can block a step before it happens.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hs.yjseller.R;

public class QuantityView2 extends FrameLayout implements View.OnClickListener {

    /**
     * Used when the attributes give no layout. Any replacement layout must still contain
     * subImgView, addImgView and contentEditTxt, because init casts and uses all three.
     */
    private final int DEFAULT_RESOURCE_ID = R.layout.quantity_view2;
    private final int MIN_COUNT_NUM = 1; //最小值
    private final int MAX_COUNT_NUM = 100; //最大值

    private EditText contentEditTxt;
    private ImageView subImgView;
    private ImageView addImgView;

    /**
     * The bounds are enforced only by the plus and minus steps; setNum and setNumStr write values
     * without checking them against the range.
     */
    private int minCountNum = MIN_COUNT_NUM;
    private int maxCountNum = MAX_COUNT_NUM;

    private OnTextWatcherListener onTextWatcherListener;
    private OnAddSubClickListener onAddSubClickListener;

    private int layoutResId;


    public QuantityView2(Context context) {
        super(context);
        init(context, null);
    }

    public QuantityView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    public QuantityView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // The attributes must be read first, because the layout chosen there is the one inflated
        // next.
        initAttributes(context, attrs);

        LayoutInflater.from(getContext()).inflate(layoutResId, this);


        subImgView = (ImageView) findViewById(R.id.subImgView);
        addImgView = (ImageView) findViewById(R.id.addImgView);
        contentEditTxt = (EditText) findViewById(R.id.contentEditTxt);
        contentEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // During construction this listener is still null, so the initial setText below
                // triggers no callback; a listener set later sees only later changes.
                if (onTextWatcherListener != null) {
                    onTextWatcherListener.afterTextChanged(getNumStr());
                }
            }
        });

        // Starts at the minimum, e.g. "1" with the default bounds. Changing the bounds afterwards
        // does not rewrite this text.
        contentEditTxt.setText(minCountNum + "");

        subImgView.setOnClickListener(this);
        addImgView.setOnClickListener(this);

    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Index 0 of the quantityView2 styleable is read as the layout. Recycling in finally
        // releases the array even if the read throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.quantityView2);
        try {
            // 第一个属性为自定义布局资源
            layoutResId = typedArray.getResourceId(0, DEFAULT_RESOURCE_ID);
        } finally {
            typedArray.recycle();
        }

    }

    /**
     * 以字符串形式获取文字
     *
     * @return
     */
    public String getNumStr() {

        return contentEditTxt.getText().toString();

    }

    public void setNum(int num) {
        contentEditTxt.setText(num + "");
    }

    /**
     * 以字符串形式设置文字
     *
     * @param numStr
     */
    public void setNumStr(String numStr) {


        // Parsing only checks the input. A numeric string is shown exactly as given, so "007"
        // stays "007", while null or non-numeric input such as "abc" falls back to the minimum.
        try {
            Integer.parseInt(numStr);
            contentEditTxt.setText(numStr);
        } catch (Exception exception) {
            contentEditTxt.setText(String.valueOf(minCountNum));
        }

    }


    /**
     * 以整型形式获取文字
     *
     * @return
     */
    public int getNumInt() {

        // An empty or non-numeric field, e.g. after the user clears it, is rewritten to the
        // minimum and that value is returned; the rewrite also fires the text listener.
        int result = 0;
        try {
            result = Integer.parseInt(getNumStr());
        } catch (Exception e) {
            e.printStackTrace();
            contentEditTxt.setText(String.valueOf(minCountNum));
            result = minCountNum;
        }
        return result;
    }

    /**
     * 做减1的操作
     */
    private void doSub() {

        // At the minimum nothing changes: with min 1 and text "1", a minus tap leaves "1" and
        // fires no text callback.
        int currInt = getNumInt();
        if (currInt > minCountNum) {
            currInt--;
            contentEditTxt.setText(currInt + "");
        }

    }

    /**
     * 做加1的操作
     */
    private void doAdd() {
        // Mirrors doSub at the upper bound: with max 100, "99" becomes "100" and a further plus
        // tap does nothing.
        int currInt = getNumInt();
        if (currInt < maxCountNum) {
            currInt++;
            contentEditTxt.setText(currInt + "");
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.subImgView:

                // The step runs when no listener is set or when the listener returns true; a false
                // return blocks it. The listener receives false for minus and true for plus.
                if (onAddSubClickListener == null || (onAddSubClickListener != null && onAddSubClickListener.onAddSubClickListener(false))) {
                    //只有在按钮没有事先拦截的情况下才能调用doSub方法,否则不进行doSub操作
                    doSub();
                }
                break;
            case R.id.addImgView:

                if (onAddSubClickListener == null || (onAddSubClickListener != null && onAddSubClickListener.onAddSubClickListener(true))) {
                    //只有在按钮没有事先拦截的情况下才能调用doAdd方法,否则不进行doAdd操作
                    doAdd();
                }

                break;
        }
    }

    public OnTextWatcherListener getOnTextWatcherListener() {
        return onTextWatcherListener;
    }

    public void setOnTextWatcherListener(OnTextWatcherListener onTextWatcherListener) {
        this.onTextWatcherListener = onTextWatcherListener;
    }


    public OnAddSubClickListener getOnAddSubClickListener() {
        return onAddSubClickListener;
    }

    public void setOnAddSubClickListener(OnAddSubClickListener onAddSubClickListener) {
        this.onAddSubClickListener = onAddSubClickListener;
    }


    public int getMaxCountNum() {
        return maxCountNum;
    }

    public void setMaxCountNum(int maxCountNum) {
        this.maxCountNum = maxCountNum;
    }

    public int getMinCountNum() {
        return minCountNum;
    }

    public void setMinCountNum(int minCountNum) {
        this.minCountNum = minCountNum;
    }


    //接口或内部类 ##################################################################################################################

    /**
     * 由于输入文字的变化而回调的接口封装
     */
    public interface OnTextWatcherListener {
        void afterTextChanged(String numStr);
    }


    /**
     * 该接口主要用于通知监听者是否可以运行Sub跟Add方法,如果不需要可以无视.
     */
    public interface OnAddSubClickListener {
        boolean onAddSubClickListener(boolean isAdd);
    }


}

/*
 * Implements a number stepper like QuantityView but inside a FrameLayout. Its layout comes from
 * the quantityView2 resId attribute or a default. It allows digits only, up to nine of them. The
 * cursor is kept at the end of the text. An empty field reads as "1". Both the minimum and the
 * maximum can be set. Steps clamp to minCountNum..maxCountNum and can be vetoed through
 * OnAddSubClickListener. Text changes are passed to OnTextWatcherListener.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;

/**
 * 数量增减控件
 */
public class QuantityView2 extends FrameLayout implements View.OnClickListener  {

    /**
     * Used when the XML gives no resId attribute, and always by the one-argument constructor.
     */
    private final int DEFAULT_RESOURCE_ID = R.layout.quantity_view2_indiana;

	private ImageView subImgView;
	private ImageView addImgView;
	private EditText contentEditTxt;

    private final int MIN_COUNT_NUM = 1;
    private final int MAX_COUNT_NUM = 100;
    
    private int minCountNum = MIN_COUNT_NUM;
    private int maxCountNum = MAX_COUNT_NUM;

    public interface OnTextWatcherListener {
    	void afterTextChanged(String numStr);
    }
    
    public interface OnAddSubClickListener {
    	boolean onAddSubClickListener(boolean isAdd);
    }
    
    private int layoutResId;
    private OnAddSubClickListener onAddSubClickListener;
	private OnTextWatcherListener onTextWatcherListener;
	
	public QuantityView2(Context context) {
		super(context);
        init(context,null);
	}

	public QuantityView2(Context context, AttributeSet attrs) {
		super(context, attrs);
        init(context, attrs);
	}

	public QuantityView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        init(context, attrs);
	}

	private void init(Context context,AttributeSet attrs) {
        // Must run before inflating, because it sets layoutResId.
        initAttributes(context, attrs);
		LayoutInflater.from(getContext()).inflate(layoutResId, this);
		subImgView = (ImageView) findViewById(R.id.subImgView);
		addImgView = (ImageView) findViewById(R.id.addImgView);
		contentEditTxt = (EditText) findViewById(R.id.contentEditTxt);
        contentEditTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Nine digits keep any typed number within int range: 999,999,999 is below 2,147,483,647,
        // so parseInt of pure digits cannot overflow.
        contentEditTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		contentEditTxt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Each edit moves the cursor to the end, so typing always appends.
                contentEditTxt.setSelection(s.length());
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contentEditTxt.setSelection(s.length());
            }

            public void afterTextChanged(Editable s) {
                if(onTextWatcherListener != null) {
                    onTextWatcherListener.afterTextChanged(getNumStr());
                    // This reset happens only when a listener is set, because it sits inside the
                    // null check.
                    contentEditTxt.setSelection(s.length());
                }
            }
        });
		// The initial text is always 1, since setMinCountNum can only be called after
		// construction.
		contentEditTxt.setText(minCountNum+"");
		subImgView.setOnClickListener(this);
		addImgView.setOnClickListener(this);
	}

    private void initAttributes(Context context, AttributeSet attrs){
        // With null attrs, from the one-argument constructor, every attribute falls back to its
        // default, so the default layout is used.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.quantityView2);
        try{
            layoutResId = typedArray.getResourceId(R.styleable.quantityView2_resId,DEFAULT_RESOURCE_ID);
        }finally {
            // Recycling in finally frees the TypedArray even if the lookup throws.
            typedArray.recycle();
        }

    }


	public String getNumStr() {
        String countStr = "";
        // Empty text is reported as "1" without writing it into the field; only the hint changes.
        // With a minimum of 5, an empty field still reads as 1, and minus does nothing while plus
        // shows 2.
        if(Util.isEmpty(contentEditTxt.getText().toString())){
            contentEditTxt.setHint("1");
            countStr = "1";
        }else {
            countStr = contentEditTxt.getText().toString();
        }
		return countStr;
	}
	
	public void setNum(int num) {
		contentEditTxt.setText(num+"");
	}

    public void setNumStr(String numStr) {
        try{
            int num = Integer.parseInt(numStr);
            contentEditTxt.setText(numStr);
        }catch (Exception e){
            contentEditTxt.setText(String.valueOf(minCountNum));
        }
    }

	public int getNumInt() {
		int num = 0;
		try {
			// With number input and the length filter, parsing usually fails only for text written
			// through setText, such as a "-" or a non-numeric value.
			num = Integer.parseInt(getNumStr());
		} catch (Exception e) {
			e.printStackTrace();
			contentEditTxt.setText(String.valueOf(minCountNum));
			num = minCountNum;
		}
		return num;
	}
	
	private void doSub() {
		int currInt = getNumInt();
		// Example: with minimum 3 and 3 showing, minus does nothing; with 4 showing, it shows 3.
		if(currInt > minCountNum) {
			currInt --;
			contentEditTxt.setText(currInt + "");
		}
	}
	
	private void doAdd() {
		int currInt = getNumInt();
		if(currInt < maxCountNum) {
			currInt ++;
			contentEditTxt.setText(currInt + "");
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.subImgView) {
                if(onAddSubClickListener == null || onAddSubClickListener.onAddSubClickListener(false)){
                    doSub();
                }
		} else if (viewId == R.id.addImgView) {
                // A null listener always allows the step; otherwise the step runs only when the
                // listener returns true.
                if(onAddSubClickListener == null || onAddSubClickListener.onAddSubClickListener(true)){
                    doAdd();
                }
		}
	}

	public OnTextWatcherListener getOnTextWatcherListener() {
		return onTextWatcherListener;
	}

	public void setOnTextWatcherListener(
			OnTextWatcherListener onTextWatcherListener) {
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
	/**
	 * The current text is not adjusted: raising the minimum to 5 while 2 shows leaves 2, and minus
	 * then does nothing.
	 */
	public void setMinCountNum(int minCountNum) {
		this.minCountNum = minCountNum;
	}
}

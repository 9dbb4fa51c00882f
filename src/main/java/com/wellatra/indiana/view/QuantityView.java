/*
 * Implements a number stepper: a minus image, an EditText and a plus image. The value lives only
 * as text. getNumInt parses it and, on failure, rewrites it to the minimum. The minus and plus
 * steps keep the value within minCountNum..maxCountNum, which defaults to 1..100. An
 * OnAddSubClickListener can veto a step by returning false. Every text change, including changes
 * made by this class, is passed as a string to OnTextWatcherListener.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellatra.indiana.library.R;

/**
 * 数量增减控件
 */
public class QuantityView extends RelativeLayout implements View.OnClickListener  {

	private ImageView subImgView;
	private ImageView addImgView;
	private EditText contentEditTxt;

    private final int MIN_COUNT_NUM = 1;
    private final int MAX_COUNT_NUM = 100;
    
    /**
     * The minimum has no setter here, so it stays 1; only the maximum can be changed.
     */
    private int minCountNum = MIN_COUNT_NUM;
    private int maxCountNum = MAX_COUNT_NUM;

    public interface OnTextWatcherListener {
    	void afterTextChanged(String numStr);
    }
    
    public interface OnAddSubClickListener {
    	/**
    	 * Return true to let the step happen and false to block it; isAdd is false for the minus
    	 * button.
    	 */
    	boolean onAddSubClickListener(boolean isAdd);
    }
    
    private OnAddSubClickListener onAddSubClickListener;
	private OnTextWatcherListener onTextWatcherListener;
	
	public QuantityView(Context context) {
		super(context);
		init();
	}

	public QuantityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public QuantityView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.quantity_view, this);
		subImgView = (ImageView) findViewById(R.id.subImgView);
		addImgView = (ImageView) findViewById(R.id.addImgView);
		contentEditTxt = (EditText) findViewById(R.id.contentEditTxt);
		contentEditTxt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Fires for programmatic setText too, so every step and every reset in getNumInt
            // reports the new string.
            public void afterTextChanged(Editable s) {
                if(onTextWatcherListener != null) {
                	onTextWatcherListener.afterTextChanged(getNumStr());
                }
            }
        });
		// The listener is still null during construction, so this initial "1" is not reported to
		// it.
		contentEditTxt.setText(minCountNum+"");
		subImgView.setOnClickListener(this);
		addImgView.setOnClickListener(this);
	}
	
	public String getNumStr() {
		return contentEditTxt.getText().toString();
	}
	
	/**
	 * No range check: setNum(500) shows 500 even though the maximum is 100.
	 */
	public void setNum(int num) {
		contentEditTxt.setText(num+"");
	}

    /**
     * Parsing only validates the input; the original string is what gets written. Null or
     * non-numeric input becomes the minimum, and out-of-range numbers are accepted.
     */
    public void setNumStr(String numStr) {
        try{
            int num = Integer.parseInt(numStr);
            contentEditTxt.setText(numStr);
        }catch (Exception e){
            contentEditTxt.setText(String.valueOf(minCountNum));
        }
    }

	/**
	 * For empty or non-numeric text this rewrites the field to the minimum, which fires the text
	 * watcher, and returns the minimum.
	 */
	public int getNumInt() {
		int num = 0;
		try {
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
		// At 1 the minus step does nothing; at 5 it shows 4.
		if(currInt > minCountNum) {
			currInt --;
			contentEditTxt.setText(currInt + "");
		}
	}
	
	private void doAdd() {
		int currInt = getNumInt();
		// At 100 the plus step does nothing. Values above the maximum, for example from setNum,
		// are never lowered by a plus click.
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

	/**
	 * The current value is not re-checked: with 80 showing and a new maximum of 50, plus does
	 * nothing and minus steps 80 → 79.
	 */
	public void setMaxCountNum(int maxCountNum) {
		this.maxCountNum = maxCountNum;
	}
}

/*
 * Builds a numeric keypad of four rows of three keys and writes pressed digits into a bound
 * EditText, with a delete key that removes the last character. Key labels come from the numbels
 * grid, and the bottom-right slot is always an image delete key. setEditText must be called before
 * presses take effect, because appendText and deleteText do nothing until an EditText is bound. sb
 * mirrors the field and is the source of every setText. A touch listener tints non-blank keys
 * while pressed, a click listener notifies the optional ClickKeyBoardListener and then edits sb,
 * and available gates both listeners.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.TextUtils;

/**
 * 自定义键盘显示的布局
 *
 */
public class CustomKeyBoardView extends LinearLayout {
	private EditText editText;
	/**
	 * Created on the first setEditText and refilled from the field on later calls; appendText and
	 * deleteText edit it and then push it into editText.
	 */
	private StringBuffer sb;
	/**
	 * Read as numbels[row][column] by initChildView; empty strings make blank keys that the click
	 * and touch listeners ignore, and cell [3][2] is never shown because that slot holds the
	 * delete image.
	 */
	private String[][] numbels = {{"1","2","3"},
			{"4","5","6"},
			{"7","8","9"},
			{"","0",""},
	};
	/**
	 * 键盘是否可用，默认可用
	 */
	private boolean available = true;
	private ClickKeyBoardListener clickKeyBoardListener;
	/**
	 * Stays true in this class, so every text key gets defaultKeyBoardHeight as its height rather
	 * than WRAP_CONTENT.
	 */
	private boolean isIniting = true;

	public CustomKeyBoardView(Context context) {
		super(context);
		if(!isInEditMode()){	//在编辑模式下，一些视图是不能创建的，所以需要这个方法
			setBackgroundColor(Color.parseColor("#cbcfd5"));
			setOrientation(VERTICAL);
			this.context = context;
			// 50 dp converted to pixels; it must be set before initChildView because the text keys
			// read it for their height.
			defaultKeyBoardHeight = DensityUtil.dp2px(getContext(), 50);
			initChildView(context);
		}
	}

	public CustomKeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(!isInEditMode()){	//在编辑模式下，一些视图是不能创建的，所以需要这个方法
			setBackgroundColor(Color.parseColor("#cbcfd5"));
			setOrientation(VERTICAL);
			this.context = context;
			defaultKeyBoardHeight = DensityUtil.dp2px(getContext(), 50);
			initChildView(context);
		}
	}

	public CustomKeyBoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(Color.parseColor("#cbcfd5"));
		setOrientation(VERTICAL);
		this.context = context;
		defaultKeyBoardHeight = DensityUtil.dp2px(getContext(), 50);
		initChildView(context);
	}

	private int defaultKeyBoardHeight;
	
	private Context context;
	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * 初始化自定义键盘中每个view
	 * @param context
	 */
	private void initChildView(Context context){
		// Clearing first lets setNumbels rebuild the grid without stacking a second set of rows
		// under the old ones.
		removeAllViews();
		for(int i = 0; i < 4;i++){ //四行
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(HORIZONTAL);
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.
					LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if(i < 3){
				// A 1 px bottom margin on the first three rows lets the grey background show
				// through as a divider line; the last row gets none.
				llParams.bottomMargin = 1;
			}
			linearLayout.setLayoutParams(llParams); 
			addView(linearLayout);
			for(int j = 0; j < 3; j++){
				// Only row 3, column 2 becomes the delete image; every other cell becomes a text
				// key.
				if(j == 2 && i == 3){
					//第四排的第三个
					ImageView imageView = new ImageView(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.
							MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					// Weight 1 on each of the three cells splits the row width equally among them.
					params.weight = 1;
					params.gravity = Gravity.CENTER;
					imageView.setLayoutParams(params);
					imageView.setScaleType(ImageView.ScaleType.CENTER);
					imageView.setImageResource(R.drawable.keyboard_delete);
					imageView.setBackgroundColor(Color.parseColor("#ffffffff"));
					linearLayout.addView(imageView);
					// The delete key shares the click listener; onClick tells it apart from digit
					// keys because an ImageView is not a TextView.
					imageView.setOnClickListener(keyBoaardListener);
				}else{
					TextView textView = new TextView(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.
							MATCH_PARENT, isIniting ? defaultKeyBoardHeight :ViewGroup.LayoutParams.WRAP_CONTENT);
					params.weight = 1;
					// Columns 0 and 1 get a 1 px right margin, which forms the vertical dividers;
					// the rightmost column gets none.
					if(j<2){
						params.rightMargin = 1;
					}
					params.gravity = Gravity.CENTER;
					textView.setLayoutParams(params);
					textView.setTextSize(20);
					textView.setTextColor(Color.parseColor("#ff000000"));
					textView.setGravity(Gravity.CENTER);
					textView.setBackgroundColor(Color.parseColor("#ffffffff"));
					textView.setText(numbels[i][j]);
					textView.setOnClickListener(keyBoaardListener);
					// Only text keys get the touch listener, because onTouch casts the view to
					// TextView.
					textView.setOnTouchListener(keyBoaardTouch);
					linearLayout.addView(textView);
				}
			}
		}
	}
	
	/**
	 * 设置自定义键盘关联的EditText
	 * @param editText
	 */
	public void setEditText(EditText editText){
		this.editText = editText;
		// Every call seeds the buffer from the EditText's current text, so key presses continue
		// from the content already in the field.
		if(sb != null){
			// Reuses the existing buffer and replaces its content with the new field's text.
			sb.setLength(0);
			sb.append(editText.getText().toString());
		}else{
			sb = new StringBuffer(editText.getText().toString());
		}
	}
	
	/**
	 * 拼接字符串
	 * @param num
	 */
	private void appendText(String num){
		if(null != editText){
			sb.append(num);
			// Moving the cursor to the end keeps the newest digit visible, for example after "12"
			// + "3" the cursor sits after "3".
			editText.setText(sb);
			editText.setSelection(sb.toString().length());
		}
	}
	
	/**
	 * 删除拼接的字符
	 */
	private void deleteText(){
		if(null != editText && null != sb){
			if(sb.length() > 0){
				// Removes only the last character, so "123" becomes "12"; an empty buffer is left
				// as it is by the length check above.
				sb = sb.deleteCharAt(sb.length() - 1);
				editText.setText(sb);
				editText.setSelection(sb.length());
			}
		}
	}
	
	
	//键盘Touch监听
	private OnTouchListener keyBoaardTouch = new OnTouchListener() {
		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true consumes the event, so the view neither changes colour nor reaches
			// its click handling while the keyboard is disabled.
			if (!available) {
				return true;
			}
			View child = v;
			String num = ((TextView)child).getText().toString();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Blank keys get no pressed tint, so empty cells look inert.
				if (!TextUtils.isEmpty(num)) {
					child.setBackgroundColor(Color.parseColor("#cbcfd5"));
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!TextUtils.isEmpty(num)) {
					child.setBackgroundColor(Color.WHITE);
				}
				break;
			}
			// Returning false lets the view's own touch handling run, which is what fires
			// keyBoaardListener after ACTION_UP.
			return false;
		}
	};
	//键盘Click监听
	private OnClickListener keyBoaardListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!available) {
				return;
			}
			// Digit keys are checked first; only a non-empty label is passed on.
			if(v instanceof TextView){
				String num = ((TextView)v).getText().toString();
				if (TextUtils.isEmpty(num)) {
					return;
				}
				if(clickKeyBoardListener != null){
					// The listener is called before the buffer changes; for a delete it is passed
					// a null num and true.
					clickKeyBoardListener.changeVaule(num, false);
				}
				appendText(num);
			}else if(v instanceof ImageView){
				if(clickKeyBoardListener != null){
					clickKeyBoardListener.changeVaule(null, true);
				}
				deleteText();
			}
		}
	};
	
	/**
	 * 自定义键盘关联的事件监听
	 *
	 */
	public interface ClickKeyBoardListener{
		/**
		 * 数值改变
		 * @param num
		 * @param delete 
		 */
		public void changeVaule(String num, boolean delete);
	}
	
	/**
	 * 设置自定义键盘关联的事件监听
	 * @param clickKeyBoardListener
	 */
	public void setClickKeyBoardListener(ClickKeyBoardListener clickKeyBoardListener){
		this.clickKeyBoardListener = clickKeyBoardListener;
	}
	
	/**
	 * 键盘是否可用
	 * @return
	 */
	public boolean isAvailable() {
		return available;
	}

	/**
	 * 设置键盘是否可用
	 * @param available true 可用，false不可用，默认可用
	 */
	public void setAvailable(boolean available) {
		this.available = available;
	}
	
	
	/**
	 * 移除键盘监听事件
	 */
	public void removeClickKeyBoardListener(){
		this.clickKeyBoardListener = null; 
	}

	/**
	 * 设置键盘默认高度
	 * @param defaultKeyBoardHeight
	 */
	public void setDefaultKeyBoardHeight(int defaultKeyBoardHeight) {
		// Affects only keys built afterwards, which happens on the next setNumbels.
		this.defaultKeyBoardHeight = defaultKeyBoardHeight;
	}

	/**
	 * 设置需要显示在键盘上的数值
	 * @param numbels 注意个数不能变
	 */
	public void setNumbels(String[][] numbels) {
		// initChildView reads rows 0 to 3, with three columns in rows 0 to 2 and two in row 3, so
		// a smaller grid throws during the rebuild below.
		this.numbels = numbels;
		initChildView(context);
	}
	
}

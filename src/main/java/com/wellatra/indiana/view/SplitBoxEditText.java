/*
 * A row of digit boxes for code entry. A transparent EditText is laid over a horizontal row of
 * TextViews: it takes the typing, and each edit redraws the boxes with one character per box. The
 * child views are built on the first onMeasure that reports a non-zero width, because each box's
 * width is the measured width divided by boxCount. Box count, style, text size, color and keyboard
 * mode are read only at that point, so they must be set before the first layout. Each edit goes
 * from EditTextWatcher to ChangeTxtRunnable, which fills the boxes, applies the password mask and
 * background, then calls OnTextWatcherListener.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.indiana.library.R;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.DisplayUtil;
import com.wellatra.indiana.utils.TextUtils;

/**
 * 分格输入框
 */
@SuppressWarnings("deprecation")
public class SplitBoxEditText extends RelativeLayout {

	/**
	 * 默认4个TextView
	 */
	private int boxCount;
	/**
	 * 显示内容的TextView集合
	 */
	private LinearLayout boxLinearLayout;
	/**
	 * 接收数据的EditText
	 */
	private EditText hiddenEditText;
	/**
	 * 默认字体大小
	 */
	private float txtSize = 0;
	/**
	 * 字体颜色
	 */
	private int txtColor = 0;
	/**
	 * 是否正在初始化
	 */
	private boolean isIniting = true;
	// 是否密码样式
	private boolean isPassWord;
	// 密码显示字符
	private final String PASSWORD_CHARACTER = "●";
	// 是否默认样式
	private boolean defaultStyle;
	// 样式ID
	private int resourceId;
	// 是否隐藏背景
	private boolean hideBackground;
	
	// 默认的字体个数
	private final int DEFAULT_BOX_COUNT = 4;
	// 默认的一个采用DP获取的高度
	private final int DEFAULT_VIEW_HEIGHT_DP = 50;
	// 默认的一个采用DP获取文字大小
	private final int DEFAULT_TXT_SIZE_DP = 19;
	// View高度(像素)
	private int viewHeightPx;
	// 是否禁用系统键盘
	private boolean isDisableSystemKeyboard;
	// 监听对象
	private OnTextWatcherListener onTextWatcherListener;
	/**
	 * Handles show and hide requests in place of the system keyboard when isDisableSystemKeyboard
	 * is set. If it is null, those requests do nothing.
	 */
	private OnKeyboardListener onKeyboardListener;

	private EditTextWatcher editTextWatcher = new EditTextWatcher();
	/**
	 * A single runnable instance, so the watcher's removeCallbacks can cancel a redraw that is
	 * still pending before it posts a new one.
	 */
	private ChangeTxtRunnable changeTxtRunnable = new ChangeTxtRunnable();

	/**
	 * Called by requestViewFocus and clearViewFocus instead of InputMethodManager when the system
	 * keyboard is disabled, so the host can show its own keypad.
	 */
	public interface OnKeyboardListener {
		public void showSoftInput();
		public void hiddenSoftInput();
	}
	
	/**
	 * Receives the full current text after every redraw of the boxes.
	 */
	public interface OnTextWatcherListener {
		public void afterTextChanged(String text);
	}

	/**
	 * Each constructor sets the same defaults and reads nothing from attrs itself; settings come
	 * only from the setters.
	 */
	public SplitBoxEditText(Context context) {
		super(context);
		boxCount = DEFAULT_BOX_COUNT;
		defaultStyle = true;
		resourceId = 0;
		hideBackground = false;
	}

	public SplitBoxEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		boxCount = DEFAULT_BOX_COUNT;
		defaultStyle = true;
		resourceId = 0;
		hideBackground = false;
	}

	public SplitBoxEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		boxCount = DEFAULT_BOX_COUNT;
		defaultStyle = true;
		resourceId = 0;
		hideBackground = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// init runs after super.onMeasure so that getMeasuredWidth and getMeasuredHeight already
		// hold this pass's size.
		init();
	}

	/**
	 * 初始化相关参数
	 */
	private void init() {

		// 不为空的时候再处理
		if (getMeasuredWidth() != 0 && isIniting) {
			// Cleared at once so later measure passes do not rebuild the children and lose the
			// typed text.
			isIniting = false;

			// 初始化默认字体大小
            if (txtSize == 0) {
                // 19dp is converted to pixels and then to sp, the unit TextView.setTextSize(float)
                // expects. A zero txtSize means no size has been set.
                txtSize = DensityUtil.px2sp(getContext(), DensityUtil.dp2px(getContext(), DEFAULT_TXT_SIZE_DP));
            }

			// 初始化默认字体颜色
			if (txtColor == 0) {
				// Zero marks "unset", so a resolved color of 0 (fully transparent) also falls back
				// to black.
				txtColor = Color.BLACK;
			}

			// 初始化默认高度
			if (getMeasuredHeight() != 0) {
				// The box row and the hidden EditText both use this height: the measured height,
				// or 50dp in pixels when the view measured zero high.
				viewHeightPx = getMeasuredHeight();
			} else {
				viewHeightPx = DensityUtil.dp2px(getContext(), DEFAULT_VIEW_HEIGHT_DP);
			}

			// 清空所有的控件
			this.removeAllViews();

			// 显示框
			boxLinearLayout = new LinearLayout(getContext());
			// removeAllViews above drops any children declared in layout XML before the row is
			// added.
			this.addView(boxLinearLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, viewHeightPx));

			// defaultStyle stays true unless setResourceId was called.
			if (defaultStyle) {
				// 默认样式
				initDefaultStyle();
			} else {
				// 其他样式
				initOtherStyle();
			}

			// 隐藏输入框
			hiddenEditText = new EditText(getContext());

			// 禁用系统输入法
			if (isDisableSystemKeyboard) {
				// With focus disabled, taps do not raise the system keyboard; text then arrives
				// only through setText, appendTxt and delLastChar.
				hiddenEditText.setFocusable(false);
				hiddenEditText.setFocusableInTouchMode(false);
			}

			// 隐藏光标
			hiddenEditText.setCursorVisible(false);
			hiddenEditText.setGravity(Gravity.CENTER);

			// 隐藏输入的字符
			hiddenEditText.setTextColor(Color.TRANSPARENT);
			// Transparent text and background let the EditText cover the boxes and catch taps
			// while only the boxes show the content.
			hiddenEditText.setBackgroundColor(Color.TRANSPARENT);

			// 注册监听
			hiddenEditText.removeTextChangedListener(editTextWatcher);
			// Removing first keeps the shared watcher from being registered twice on this
			// EditText.
			hiddenEditText.addTextChangedListener(editTextWatcher);

			// 设置最大输入个数
			hiddenEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(boxCount) });
			// Along with the length filter that caps the text at boxCount characters, this
			// listener accepts only the digits 0 to 9. TYPE_CLASS_PHONE asks the input method for
			// a phone-style pad.
			hiddenEditText.setKeyListener(new NumberKeyListener() {

				@Override
				public int getInputType() {
					// 类型数字
					return InputType.TYPE_CLASS_PHONE;
				}

				@Override
				protected char[] getAcceptedChars() {
					// 可输入的数字
					return new char[] { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };
				}
			});

			// Added after the box row so it sits on top in drawing order and receives the touches.
			this.addView(hiddenEditText, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, viewHeightPx));
		}
	}

	/**
	 * 默认样式
	 */
	private void initDefaultStyle() {
		// 每个box的宽度
		LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(this.getMeasuredWidth() / boxCount,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// 动态设置边框背景样式
		for (int i = 0; i < boxCount; i++) {
			// Every box shares one LayoutParams whose width is the measured width divided by
			// boxCount using integer division. For example, 302px with 4 boxes gives 75px boxes
			// and 2px left unused.
			TextView box = new TextView(getContext());

			// 设置边框样式
			if (i == 0) {
				// The checks run in order, so index 0 always gets the left-rounded border. With 2
				// boxes, index 1 gets the right-rounded one; middle boxes lose their left edge so
				// neighbouring borders do not double up.
				box.setBackgroundResource(R.drawable.border_light_gray_left_round2);
			} else if (i == (boxCount - 1)) {
				box.setBackgroundResource(R.drawable.border_light_gray_right_round2);
			} else if (i == (boxCount - 2)) {
				box.setBackgroundResource(R.drawable.border_light_grey_no_left_right);
			} else {
				box.setBackgroundResource(R.drawable.border_light_grey_no_left);
			}

			box.setGravity(Gravity.CENTER);
			box.setTextColor(txtColor);
			box.setTextSize(txtSize);
			this.boxLinearLayout.addView(box, i, txtParams);
		}
	}

	/**
	 * 其他样式
	 */
	private void initOtherStyle() {
		// 每个box的宽度
		LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(this.getMeasuredWidth() / boxCount,
				LinearLayout.LayoutParams.MATCH_PARENT);

		for (int i = 0; i < boxCount; i++) {
			TextView box = new TextView(getContext());

			// A resourceId of 0 leaves the boxes with no background.
			if (resourceId != 0) {
				box.setBackgroundResource(resourceId);
			}
			
			box.setGravity(Gravity.CENTER);
			box.setTextColor(txtColor);
			box.setTextSize(txtSize);
			this.boxLinearLayout.addView(box, i, txtParams);
		}
	}
	
	// 设置资源ID
	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
		// Any call switches to initOtherStyle, even with 0, which yields borderless boxes.
		defaultStyle = false;
	}

	// 设置背景是否隐藏
	public void setHideBackground(boolean hideBackground) {
		// Read on every redraw by processBackground, so it can change after the boxes are built.
		this.hideBackground = hideBackground;
	}

	/**
	 * 显示软键盘
	 */
	public void requestViewFocus() {
		// Before init has run, hiddenEditText is null and this does nothing.
		if (hiddenEditText != null) {
			if (isDisableSystemKeyboard) {
				if (onKeyboardListener != null) {
					onKeyboardListener.showSoftInput();
				}
			} else {
				hiddenEditText.requestFocus();
				showSoftInput();
			}
		}
	}

	/**
	 * 隐藏软件盘
	 */
	public void clearViewFocus() {
		if (hiddenEditText != null) {
			if (isDisableSystemKeyboard) {
				if (onKeyboardListener != null) {
					onKeyboardListener.hiddenSoftInput();
				}
			} else {
				hiddenEditText.requestFocus();
				hiddenSoftInput();
			}
		}
	}

	/**
	 * 显示软件键盘
	 */
	private void showSoftInput() {
		if (hiddenEditText != null) {
			InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(hiddenEditText, 0);
		}
	}

	/**
	 * 隐藏软件键盘
	 */
	private void hiddenSoftInput() {
		// The window token is null while the view is detached, and hiding is then skipped.
		// HIDE_NOT_ALWAYS leaves a keyboard open that was shown with the forced flag.
		if (hiddenEditText != null && hiddenEditText.getWindowToken() != null) {
			InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(hiddenEditText.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 获取文本框的数量
	 * 
	 * @return
	 */
	public int getBoxCount() {
		return boxCount;
	}

	/**
	 * 设置文本框的数量
	 * 
	 * @param boxCount
	 */
	public void setBoxCount(int boxCount) {
		// Read by init for the number of boxes and the length filter, and by every redraw loop.
		this.boxCount = boxCount;
	}

	/**
	 * 设置字体大小
	 * 
	 * @param size
	 */
	public void setTextSize(float size) {
		// Sizes below 19 fall back to the 19dp default. Larger values go dp to px to the px2dip
		// conversion, so 12 gives the default and 24 is converted. Boxes take the size only when
		// init builds them.
		if (size < DEFAULT_TXT_SIZE_DP){
			// 最小字体为19dp
			this.txtSize = DisplayUtil.px2sp(getContext() , DensityUtil.dp2px(getContext(), DEFAULT_TXT_SIZE_DP));
		}else{
			this.txtSize = DisplayUtil.px2dip(getContext(), DensityUtil.dp2px(getContext(), size));
		}
	}

	/**
	 * 设置字体颜色
	 * 
	 * @param textColor
	 */
	public void setTextColor(int textColor) {
		// Takes a color resource id, not a color value, and resolves it at once.
		this.txtColor = getResources().getColor(textColor);
	}

	/**
	 * 获取字符串内容
	 * 
	 * @return
	 */
	public String getText() {
		// Returns "" before init has built the EditText.
		return hiddenEditText == null ? "" : hiddenEditText.getText().toString();
	}

	/**
	 * 设置显示的文本
	 * 
	 * @param text
	 */
	public void setText(String text) {
		if (hiddenEditText != null) {
			// Goes through the length filter and key listener rules and then the watcher, so the
			// boxes redraw on the next message-loop pass.
			hiddenEditText.setText(text);
		}
	}

	/**
	 * 追加文本
	 * 
	 * @param text
	 */
	public void appendTxt(String text) {
		if (hiddenEditText != null) {
			String txt = (text == null) ? "" : text;
			// null is treated as empty. Characters past boxCount are dropped by the length filter.
			hiddenEditText.append(txt);
		}
	}

	/**
	 * 删除最后一个字符
	 */
	public void delLastChar() {
		if (hiddenEditText != null && hiddenEditText.length() > 0) {
			// Deleting through the Editable fires the watcher, so the last filled box is cleared.
			hiddenEditText.getText().delete(hiddenEditText.length() - 1, hiddenEditText.length());
		}
	}

	public boolean isPassWord() {
		return isPassWord;
	}

	public void setPassWord(boolean isPassWord) {
		this.isPassWord = isPassWord;
	}

	public boolean isDisableSystemKeyboard() {
		return isDisableSystemKeyboard;
	}

	public void setDisableSystemKeyboard(boolean isDisableSystemKeyboard) {
		this.isDisableSystemKeyboard = isDisableSystemKeyboard;
	}

	public OnKeyboardListener getOnKeyboardListener() {
		return onKeyboardListener;
	}

	public void setOnKeyboardListener(OnKeyboardListener onKeyboardListener) {
		this.onKeyboardListener = onKeyboardListener;
	}

	public OnTextWatcherListener getOnTextWatcherListener() {
		return onTextWatcherListener;
	}

	public void setOnTextWatcherListener(OnTextWatcherListener onTextWatcherListener) {
		this.onTextWatcherListener = onTextWatcherListener;
	}

	class EditTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			removeCallbacks(changeTxtRunnable);
			// Removing and then posting with zero delay merges several edits made in one pass into
			// a single redraw that runs after the current edit finishes.
			postDelayed(changeTxtRunnable, 0);
		}
	}

	/**
	 * 改变TextView的显示值
	 */
	class ChangeTxtRunnable implements Runnable {
		@Override
		public void run() {
			if (hiddenEditText != null) {
				String contentStr = hiddenEditText.getText().toString();
				// Box i shows character i, or null when the text is shorter. For example, "12"
				// with 4 boxes gives "1", "2", empty, empty.
				for (int i = 0; i < boxCount; i++) {
					String valueStr = null;
					if (i >= 0 && i < contentStr.length()) {
						valueStr = String.valueOf(contentStr.charAt(i));
					}

					View childView = boxLinearLayout.getChildAt(i);
					// Children that are not TextViews are skipped, and their character is not
					// shown.
					if (childView != null && childView instanceof TextView) {
						TextView childTxtView = (TextView) childView;

						if (valueStr != null && !"".equals(valueStr)) {
							// Only filled boxes are masked, so empty boxes stay blank in password
							// mode.
							if (isPassWord) {
								// 密码样式
								valueStr = PASSWORD_CHARACTER;
							}
						}

						childTxtView.setText(valueStr);
						processBackground(childTxtView);
					}
				}

				// TextWatcher监听事件
				if (onTextWatcherListener != null) {
					// Sends the whole string, read again after all the boxes are updated.
					onTextWatcherListener.afterTextChanged(getText());
				}
			}
		}
	}

	/**
	 * 处理文本框背景
	 * 
	 * @param textView
	 */
	private void processBackground(TextView textView) {
		// Only when hideBackground is set: an empty box shows the resourceId background, and a
		// filled box becomes transparent.
		if (hideBackground) {
			// 边框隐藏，但内容如果有值，需要背景色
			String content = textView.getText().toString();

			if (TextUtils.isEmpty(content)) {
				// 显示边框
				textView.setBackgroundResource(resourceId);
			} else {
				textView.setBackgroundColor(getResources().getColor(R.color.transparent));
			}
		}
	}
}

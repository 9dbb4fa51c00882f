/*
 * A composite search bar built from an inflated layout holding a SearchEditText and one button
 * TextView. The button's label and meaning switch between cancel and search. When the field gains
 * focus it switches to focused backgrounds, left-aligned text and a visible button, and reports
 * FOCUS. Edits relabel the button to search when there is text and to cancel when the field is
 * empty, and forward the text to the listener. A button click reports the current action, hides
 * the keyboard and returns focus to the root view. iBtnStatus is the shared state that decides
 * what a click means.
 */
package com.hs.yjseller.view.searchView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;

public class SearchView extends RelativeLayout {
	/**
	 * Codes passed to onAction. CANCEL and SEARCH also serve as the button's two states.
	 */
	public static final int SEARCHVIEW_ACTION_CANCEL = 0;
	public static final int SEARCHVIEW_ACTION_SEARCH = 1;
	public static final int SEARCHVIEW_ACTION_FOCUS = 2;

	public interface OnSearchChangeListener {
		void onAction(int action);

		void onTextChanged(String text);
	}

	private Context mContext = null;
	private OnSearchChangeListener mListener = null;
	private View mRootView = null;
	private SearchEditText et_search = null;
	private TextView tv_button = null;
	/**
	 * True while the field shows its focused styling. The two background setters read it to decide
	 * which value to apply right away.
	 */
	private boolean bSearchEditTextFocusable = false;
	/**
	 * What the next button click means. It also gates text forwarding in afterTextChanged.
	 */
	private int iBtnStatus = SEARCHVIEW_ACTION_CANCEL;
	private int mRootViewFocusableBgColor, mRootViewUnFocusableBgColor;
	private String mSearchEditTextHint = "";
	private int mSearchEditTextFocusableResId = R.drawable.bg_gray_round;
	private int mSearchEditTextUnfocusableResId = R.drawable.bg_white_round;

	public SearchView(Context context) {
		this(context, null);
	}

	public SearchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mContext = context;
		init();
	}

	private void init() {
		mRootView = inflate(mContext, R.layout.view_search_layout, null);
		addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The root view is made able to hold focus because the button click moves focus back to
		// it, which takes focus off the edit field.
		mRootView.setFocusable(true);
		mRootView.setFocusableInTouchMode(true);
		mRootView.requestFocus();
		// By default the focused bar is white and the unfocused bar is gray.
		mRootViewFocusableBgColor = mContext.getResources().getColor(R.color.white);
		mRootViewUnFocusableBgColor = mContext.getResources().getColor(R.color.gray);
		initView();
	}

	private void initView() {
		initSearchEditText();
		initCancelButton();
	}

	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
	}

	private void initSearchEditText() {
		et_search = (SearchEditText) mRootView.findViewById(R.id.et_search);
		setSearchEditTextHint();
		et_search.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only gaining focus is handled here. The return to unfocused styling happens in
				// the button click handler.
				if (hasFocus) {
					bSearchEditTextFocusable = true;
					et_search.setBackgroundResource(mSearchEditTextFocusableResId);
					et_search.setHorizontalCenter(false);
					tv_button.setVisibility(View.VISIBLE);
					// With an empty field the current status is kept (normally CANCEL). With text
					// present, the button becomes search.
					if (et_search.getText().toString().isEmpty()) {
						setButtonStatusAndText(iBtnStatus);
					} else {
						setButtonStatusAndText(SEARCHVIEW_ACTION_SEARCH);
					}

					mRootView.setBackgroundColor(mRootViewFocusableBgColor);
					if (mListener != null) {
						mListener.onAction(SEARCHVIEW_ACTION_FOCUS);
					}
				}
			}
		});

		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The status is read before it is updated below, so forwarding follows the
				// previous edit. Typing the first character into an empty field with status CANCEL
				// is not forwarded, the second character is, and clearing the field from SEARCH
				// forwards "".
				if (mListener != null && iBtnStatus != SEARCHVIEW_ACTION_CANCEL) {
					mListener.onTextChanged(s.toString());
				}

				if (s.toString().isEmpty()) {
					setButtonStatusAndText(SEARCHVIEW_ACTION_CANCEL);
				} else {
					setButtonStatusAndText(SEARCHVIEW_ACTION_SEARCH);
				}
			}
		});
	}

	private void initCancelButton() {
		// Looked up from this view rather than mRootView. This works because mRootView is a child
		// of this view.
		tv_button = (TextView) findViewById(R.id.tv_button);
		tv_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener hears the action before the state is reset, so it receives CANCEL
				// or SEARCH as it was at click time.
				if (mListener != null) {
					mListener.onAction(iBtnStatus);
				}

				hideSoftInput();
				bSearchEditTextFocusable = false;
				et_search.setBackgroundResource(mSearchEditTextUnfocusableResId);
				mRootView.requestFocus();
				mRootView.setBackgroundColor(mRootViewUnFocusableBgColor);
				// Cancel clears the text and collapses the bar. Search keeps the text and only
				// relabels the button, so a second click cancels.
				if (iBtnStatus == SEARCHVIEW_ACTION_CANCEL) {
					// Clearing the text triggers afterTextChanged, which sets CANCEL again without
					// forwarding because the status is already CANCEL.
					et_search.setText("");
					tv_button.setVisibility(View.GONE);
					et_search.setHorizontalCenter(true);
				} else {
					setButtonStatusAndText(SEARCHVIEW_ACTION_CANCEL);
				}
			}
		});
	}

	/**
	 * Any status other than CANCEL shows the search label.
	 */
	private void setButtonStatusAndText(int status) {
		iBtnStatus = status;
		if (iBtnStatus == SEARCHVIEW_ACTION_CANCEL) {
			tv_button.setText(R.string.cancel);
		} else {
			tv_button.setText(R.string.search);
		}
	}

	/**
	 * The new colors take effect at once, picked by the current focus styling, and are reused on
	 * later focus changes.
	 */
	public void setSearchViewFocusAndUnfocusBgColor(int focusBgColor, int unfocusBgColor) {
		mRootViewFocusableBgColor = focusBgColor;
		mRootViewUnFocusableBgColor = unfocusBgColor;
		if (bSearchEditTextFocusable) {
			mRootView.setBackgroundColor(mRootViewFocusableBgColor);
		} else {
			mRootView.setBackgroundColor(mRootViewUnFocusableBgColor);
		}
	}

	public void setSearchEditFocusAndUnfocusBgDrawableResId(int focusBgDrawableResId, int unfocusBgDrawableResId) {
		mSearchEditTextFocusableResId = focusBgDrawableResId;
		mSearchEditTextUnfocusableResId = unfocusBgDrawableResId;
		if (bSearchEditTextFocusable) {
			et_search.setBackgroundResource(mSearchEditTextFocusableResId);
		} else {
			et_search.setBackgroundResource(mSearchEditTextUnfocusableResId);
		}
	}

	private void setSearchEditTextHint() {
		// A null hint is skipped, so the previously set hint stays.
		if (mSearchEditTextHint != null) {
			et_search.setHint(mSearchEditTextHint);
		}
	}

	public void setSearchEditHint(int resId) {
		// Resource id 0 is not a valid resource, so it is ignored.
		if (resId != 0) {
			setSearchEditHint(mContext.getResources().getString(resId));
		}
	}

	public void setSearchEditHint(String hint) {
		mSearchEditTextHint = hint;
		setSearchEditTextHint();
	}

	public String getSearchText() {
		return et_search.getText().toString();
	}

	public void setSearchText(String text) {
		et_search.setText(text);
	}

	/**
	 * Simulates a button click, so it does whatever the current status means, including a cancel
	 * when the status is CANCEL.
	 */
	public void triggerSearch() {
		tv_button.performClick();
	}

	public void setOnSearchChangeListener(OnSearchChangeListener l) {
		mListener = l;
	}
}

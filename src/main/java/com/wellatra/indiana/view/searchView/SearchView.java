/*
 * Wraps an inflated layout that holds a SearchEditText and one button, which switches between
 * cancel and search and reports user actions through OnSearchChangeListener. At construction the
 * root layout takes focus so the input does not. When the input gains focus, the view switches to
 * the focused backgrounds, stops centering the hint and shows the button. Text changes set the
 * button state kept in iBtnStatus: empty text means cancel and any text means search. A click
 * first reports the current state, then hides the keyboard, gives focus back to the root and
 * restores the unfocused look; in the cancel state it also clears the text and hides the button.
 */
package com.wellatra.indiana.view.searchView;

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

import com.wellatra.indiana.library.R;

/**
 * 搜索框组件
 */
public class SearchView extends RelativeLayout {

    /**
     * Action codes passed to onAction; the first two also serve as the button states stored in
     * iBtnStatus.
     */
    public static final int SEARCHVIEW_ACTION_CANCEL = 0;//取消状态
    public static final int SEARCHVIEW_ACTION_SEARCH = 1;//搜索状态
    public static final int SEARCHVIEW_ACTION_FOCUS = 2;//获取焦点

    private Context mContext = null;
    private OnSearchChangeListener mListener = null;

    private View mRootView = null;
    private SearchEditText et_search = null;//输入框
    private TextView tv_button = null;//取消&搜索按钮
    /**
     * Set when the input gains focus and cleared by a button click; the color and drawable setters
     * read it to choose which value to apply straight away.
     */
    private boolean bSearchEditTextFocusable = false;//输入框是否获取过焦点
    /**
     * Starts as cancel; setButtonStatusAndText is the only method that changes it.
     */
    private int iBtnStatus = SEARCHVIEW_ACTION_CANCEL;//当前搜索框状态：搜索/取消
    /**
     * Both default to 0 and are loaded from resources in init, before any focus change can read
     * them.
     */
    private int mRootViewFocusableBgColor = 0;//获取焦点时背景色
    private int mRootViewUnFocusableBgColor = 0;//失去焦点时背景色

    /**
     * Applied in initSearchEditText and again each time a hint setter runs; a null value is not
     * applied.
     */
    private String mSearchEditTextHint = "";//搜索框hint值
    private int mSearchEditTextFocusableResId = R.drawable.bg_gray_round;//获取焦点时输入框资源id
    private int mSearchEditTextUnfocusableResId = R.drawable.bg_white_round;//失去焦点时输入框资源id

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


    /**
     * 初始化
     */
    private void init() {
        // Inflated without a parent and then added to this layout at full width and wrapped
        // height.
        mRootView = inflate(mContext, R.layout.view_search_layout_indiana, null);
        addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //让根布局获取到焦点，避免输入框默认获取焦点
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);
        mRootView.requestFocus();

        mRootViewFocusableBgColor = mContext.getResources().getColor(R.color.white);
        mRootViewUnFocusableBgColor = mContext.getResources().getColor(R.color.gray);

        // Must run after the layout has been added, because both helpers look up their views by id
        // from it.
        initView();
    }


    /**
     * The input is set up before the button, but its listeners only touch tv_button when they
     * fire, and by then it has been assigned.
     */
    private void initView(){
        //初始化输入框
        initSearchEditText();
        //初始化取消按钮
        initCancelButton();
    }


    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // Uses the input's window token, so it hides the keyboard for the window the input is
        // attached to.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }


    /**
     * 初始化搜索框
     */
    private void initSearchEditText() {
        et_search = (SearchEditText) mRootView.findViewById(R.id.et_search);
        setSearchEditTextHint();

        //监听EditText焦点变化
        et_search.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus is ignored here; the unfocused look comes back only through the
                // button click handler.
                if (hasFocus) {
                    bSearchEditTextFocusable = true;//获取到焦点
                    et_search.setBackgroundResource(mSearchEditTextFocusableResId);
                    et_search.setHorizontalCenter(false);
                    tv_button.setVisibility(View.VISIBLE);
                    // With empty text the button keeps its current state and its label is set
                    // again; with text present it becomes search.
                    if (et_search.getText().toString().isEmpty()) {//输入框无内容->还原底部按钮状态为搜索/取消
                        setButtonStatusAndText(iBtnStatus);
                    } else {//输入框有内容->将按钮改成搜索
                        setButtonStatusAndText(SEARCHVIEW_ACTION_SEARCH);
                    }
                    mRootView.setBackgroundColor(mRootViewFocusableBgColor);
                    if (mListener != null){
                        mListener.onAction(SEARCHVIEW_ACTION_FOCUS);
                    }
                }
            }
        });

        //输入框文字改变监听
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The state is read before this change updates it, so the first character typed
                // from the cancel state is not forwarded. For example, typing "a" into an empty
                // box sends nothing and switches to search, and typing "b" next sends "ab".
                if (mListener != null && iBtnStatus != SEARCHVIEW_ACTION_CANCEL) {//只有在搜索模式出现的时候才能回调搜索内容
                    mListener.onTextChanged(s.toString());
                }
                // Deleting all the text returns the state to cancel, so the button label reads
                // cancel again.
                if (s.toString().isEmpty()) {
                    setButtonStatusAndText(SEARCHVIEW_ACTION_CANCEL);
                } else {
                    setButtonStatusAndText(SEARCHVIEW_ACTION_SEARCH);
                }
            }
        });

    }

    /**
     * 初始化取消按钮
     */
    private void initCancelButton() {
        // Looked up from this view rather than mRootView, which works because mRootView is already
        // a child of it.
        tv_button = (TextView) findViewById(R.id.tv_button);
        tv_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //先回调数据
                if (mListener != null) {
                    // Reports the state from before the reset below, so a search click is reported
                    // as search even though the state then drops to cancel.
                    mListener.onAction(iBtnStatus);
                }

                //再恢复界面原来的状态
                //隐藏软键盘
                hideSoftInput();
                //还原是否获取过焦点的判断
                bSearchEditTextFocusable = false;
                //设置输入框为初始背景
                et_search.setBackgroundResource(mSearchEditTextUnfocusableResId);
                //取消EditText的聚焦，并使RelativeLayout获取到焦点
                mRootView.requestFocus();
                //改变RelativeLayout的背景色
                mRootView.setBackgroundColor(mRootViewUnFocusableBgColor);

                // In cancel, clearing the text does not reach the listener because the state is
                // cancel when afterTextChanged runs. In search, the text is kept and only the
                // label changes, so a second click cancels.
                if (iBtnStatus == SEARCHVIEW_ACTION_CANCEL) {//重置界面
                    et_search.setText("");
                    tv_button.setVisibility(View.GONE);
                    et_search.setHorizontalCenter(true);
                } else {//搜索状态
                    //提示文案变成取消
                    setButtonStatusAndText(SEARCHVIEW_ACTION_CANCEL);
                }

            }
        });
    }


    /**
     * 使用状态码,设置按钮文字
     * @param status
     */
    private void setButtonStatusAndText(int status) {
        // The state is stored before the label is set; any value other than cancel shows the
        // search label.
        iBtnStatus = status;
        if (iBtnStatus == SEARCHVIEW_ACTION_CANCEL) {
            tv_button.setText(R.string.cancel);
        } else {
            tv_button.setText(R.string.search);
        }
    }

    /**
     * 设置SearchView获得焦点时候与没有焦点的时候的背景色
     * @param focusBgColor
     * @param unfocusBgColor
     */
    public void setSearchViewFocusAndUnfocusBgColor(int focusBgColor, int unfocusBgColor) {
        //记录颜色值
        mRootViewFocusableBgColor = focusBgColor;
        // Applies at once the color that matches whether the input has had focus since the last
        // button click.
        mRootViewUnFocusableBgColor = unfocusBgColor;

        //立刻更改界面
        if (bSearchEditTextFocusable)
            mRootView.setBackgroundColor(mRootViewFocusableBgColor);
        else
            mRootView.setBackgroundColor(mRootViewUnFocusableBgColor);
    }

    /**
     * 设置Edittext获得焦点时候与没有焦点的时候展示的图片（资源id）
     * @param focusBgDrawableResId
     * @param unfocusBgDrawableResId
     */
    public void setSearchEditFocusAndUnfocusBgDrawableResId(int focusBgDrawableResId, int unfocusBgDrawableResId) {
        //记录资源id
        mSearchEditTextFocusableResId = focusBgDrawableResId;
        // Chooses the drawable by the same focus flag as the color setter, so the change shows at
        // once.
        mSearchEditTextUnfocusableResId = unfocusBgDrawableResId;

        //立刻更改界面
        if (bSearchEditTextFocusable)
            et_search.setBackgroundResource(mSearchEditTextFocusableResId);
        else
            et_search.setBackgroundResource(mSearchEditTextUnfocusableResId);
    }



    private void setSearchEditTextHint() {
        // A null hint is skipped and the current hint stays in place.
        if (mSearchEditTextHint != null) {
            //设置hint值
            et_search.setHint(mSearchEditTextHint);
        }
    }

    /**
     * 给搜索其设置搜索提示
     *
     * @param resId
     */
    public void setSearchEditHint(int resId) {
        // A resource id of 0 is ignored; any other id is resolved to a string and passed to the
        // string overload.
        if (resId != 0)
            setSearchEditHint(mContext.getResources().getString(resId));
    }

    /**
     * 给搜索其设置搜索提示
     *
     * @param hint
     */
    public void setSearchEditHint(String hint) {
        mSearchEditTextHint = hint;
        setSearchEditTextHint();
    }

    /**
     * 获取搜索框的里的文字
     *
     * @return 当前输入的文本
     */
    public String getSearchText() {
        return et_search.getText().toString();
    }

    /**
     * 主动设置搜索的文本
     *
     * @param text 即将搜索的文本
     */
    public void setSearchText(String text) {
        // Setting the text fires the text watcher, so the button state follows the new text, and
        // the listener receives it only when the state was already search.
        et_search.setText(text);
    }

    /**
     * 主动触发文本搜索，等同于点击"搜索"按钮
     */
    public void triggerSearch() {
        // Runs the click handler with the current state, so with empty text it acts as cancel, not
        // search.
        tv_button.performClick();
    }

    /**
     * 添加搜索监听
     *
     * @param l
     */
    public void setOnSearchChangeListener(OnSearchChangeListener l) {
        mListener = l;
    }

    /**
     * 搜索框唯一回调条件
     */
    public interface OnSearchChangeListener {
        /**
         * 搜索框文本改变
         *
         * @param text 当前EditText输入的字符串
         */
        void onTextChanged(String text);

        /**
         * 用户触发搜索/取消
         *
         * @param what {@link #SEARCHVIEW_ACTION_CANCEL} 表示用户取消搜索<br>
         *             {@link #SEARCHVIEW_ACTION_SEARCH} 表示用户触发搜索<br>
         *             {@link #SEARCHVIEW_ACTION_FOCUS} 表示输入框获取焦点
         */
        void onAction(int what);
    }
}

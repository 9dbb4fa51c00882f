/*
 * Provides a quantity stepper: minus and plus buttons around a number field, kept between a lower
 * and an upper bound. A button tap is logged for statistics when a page name is set, may be vetoed
 * by an OnAddSubClickListener, and then steps the value by one. Tapping the field itself opens a
 * dialog with its own stepper and number field instead of accepting typing. The dialog's confirm
 * button clamps the entered value and copies it back. Every text change in the main field, from
 * either path, is reported to the OnTextWatcherListener as the whole current string.
 */
package com.hs.yjseller.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.istatistics.IStatistics;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.ToastUtil;

/**
 * Title: QuantityView.java<br>
 * Description:数量增加减少控件View <br>
 *
 */
public class QuantityView extends RelativeLayout implements View.OnClickListener {
    /**
     * Default bounds. The working bounds below start from these and can be changed through the
     * setters, but changing them does not re-clamp the value already shown.
     */
    private final int MIN_COUNT_NUM = 1;
    private final int MAX_COUNT_NUM = 100;
    private int minCountNum = MIN_COUNT_NUM;
    private int maxCountNum = MAX_COUNT_NUM;
    /**
     * When non-null, each minus or plus tap is logged under this page before the veto listener is
     * asked.
     */
    private String pageName = null;

    private ImageView subImgView;
    private ImageView addImgView;
    private EditText contentEditTxt;
    private OnAddSubClickListener onAddSubClickListener;
    private OnTextWatcherListener onTextWatcherListener;
    /**
     * The number field of the quantity dialog, replaced each time chooseDialog builds a new
     * dialog.
     */
    private EditText editNumber;
    /**
     * The open quantity dialog, dismissed by cancel, confirm or detachment. It is set to null
     * after detachment so those handlers skip it.
     */
    private CustomDialog alertDialog;

    public QuantityView(Context context) {
        super(context);
        init();
    }

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuantityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /*
     * 视图移除时关闭数量选择对话框
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.quantity_view, this);
        subImgView = (ImageView) findViewById(R.id.subImgView);
        addImgView = (ImageView) findViewById(R.id.addImgView);
        contentEditTxt = (EditText) findViewById(R.id.contentEditTxt);
        // With true, the main field hides its cursor and opens the quantity dialog when tapped.
        setEditClick(true);
        contentEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes the whole current text rather than the change. It also fires for
                // programmatic setText calls, including the clamping done in getNumInt and
                // confirm.
                if (onTextWatcherListener != null) {
                    onTextWatcherListener.afterTextChanged(getNumStr());
                }
            }
        });
        // Starts at minCountNum. A later setMinCountNum call does not change this shown value. No
        // OnTextWatcherListener can be set yet during construction, so this first value reaches no
        // one.
        contentEditTxt.setText("" + minCountNum);
        subImgView.setOnClickListener(this);
        addImgView.setOnClickListener(this);
    }

    public String getNumStr() {
        return contentEditTxt.getText().toString();
    }

    public void setNum(int num) {
        contentEditTxt.setText("" + num);
    }

    /**
     * Text that does not parse falls back to the minimum. Parsable integers are stored as given
     * without a bound check, e.g. "500" stays 500 even with the default maximum of 100.
     */
    public void setNumStr(String numStr) {
        try {
            Integer.parseInt(numStr);
            contentEditTxt.setText(numStr);
        } catch (Exception e) {
            contentEditTxt.setText(String.valueOf(minCountNum));
        }
    }

    /**
     * Unparsable text such as an empty field is replaced in the field by the minimum, and the
     * minimum is returned. That replacement also fires the text watcher.
     */
    public int getNumInt() {
        int num = minCountNum;
        try {
            num = Integer.parseInt(getNumStr());
        } catch (Exception e) {
            e.printStackTrace();
            contentEditTxt.setText(String.valueOf(minCountNum));
        }
        return num;
    }

    /**
     * At or below the minimum the tap is ignored silently, e.g. with minimum 1 a value of 1 stays
     * 1.
     */
    private void doSub() {
        int num = getNumInt();
        if (num > minCountNum) {
            int currInt = num;
            currInt--;
            contentEditTxt.setText("" + currInt);
        }
    }

    /**
     * At or above the maximum only a toast appears. Otherwise the value rises by one, e.g. 99
     * becomes 100 with the default maximum, and the next tap shows the toast.
     */
    private void doAdd() {
        int num = getNumInt();
        if (num >= maxCountNum) {
            ToastUtil.showCenterForBusiness(getContext(), "已超过最大购买数量");
        } else {
            int currInt = num;
            currInt++;
            contentEditTxt.setText("" + currInt);
        }
    }
    /**
     * Each button runs statistics first, then the optional veto listener, where returning false
     * stops the step, and then the step itself.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subImgView:
                if (pageName != null) {
                    IStatistics.getInstance(getContext()).pageStatistic(pageName, "subtract", "tap");
                }
                if (onAddSubClickListener != null) {
                    if (!onAddSubClickListener.onAddSubClickListener(false)) {
                        return;
                    }
                }
                doSub();
                break;
            case R.id.addImgView:
                if (pageName != null) {
                    IStatistics.getInstance(getContext()).pageStatistic(pageName, "add", "tap");
                }
                if (onAddSubClickListener != null) {
                    if (!onAddSubClickListener.onAddSubClickListener(true)) {
                        return;
                    }
                }
                doAdd();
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

    public void setMinCountNum(int minCountNum) {
        this.minCountNum = minCountNum;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public interface OnTextWatcherListener {
        void afterTextChanged(String editStr);
    }

    public interface OnAddSubClickListener {
        boolean onAddSubClickListener(boolean isAdd);
    }

    private void setEditClick(boolean isBusiness) {
        if (isBusiness) {
            contentEditTxt.setCursorVisible(false);
            contentEditTxt.setInputType(InputType.TYPE_CLASS_PHONE);
            contentEditTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseDialog();
                }
            });
        }
    }

    /**
     * Builds a fresh dialog on each call and seeds its field with the current value. Its stepper
     * clamps to both bounds instead of toasting. Changes reach the main field only on confirm;
     * cancel discards them.
     */
    public void chooseDialog() {
        if (getContext() != null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_goods_number, null);
            alertDialog = new CustomDialog(getContext(), R.style.Dialog);
            alertDialog.setContentView(view);
            ImageView subImgView = (ImageView) view.findViewById(R.id.subImgView);
            ImageView addImgView = (ImageView) view.findViewById(R.id.addImgView);
            editNumber = (EditText) view.findViewById(R.id.contentEditTxt);
            editNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            setEditTextAndSection(editNumber, getNumStr());
            subImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field makes minus write the minimum. Text that fails to parse
                    // counts as the minimum before the step, so with minimum 1 it becomes 0 and is
                    // clamped back to 1.
                    int num = minCountNum;
                    if (!TextUtils.isEmpty(editNumber.getText().toString())) {
                        try {
                            num = Integer.parseInt(editNumber.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        num = num - 1;
                        if (num < minCountNum) {
                            num = minCountNum;
                        }
                    }

                    setEditTextAndSection(editNumber, String.valueOf(num));
                }
            });
            addImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same fallback as minus: empty text becomes the minimum, unparsable text the
                    // minimum plus one, and the result is capped at the maximum.
                    int num = minCountNum;
                    if (!TextUtils.isEmpty(editNumber.getText().toString())) {
                        try {
                            num = Integer.parseInt(editNumber.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        num = num + 1;
                        if(num>maxCountNum){
                            num= maxCountNum;
                        }
                    }
                    setEditTextAndSection(editNumber, String.valueOf(num));
                }
            });
            final TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hiddenSoftInput(editNumber);
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });
            // Dismisses first, then validates. Empty text changes nothing. Text that does not
            // parse as an int counts as Integer.MAX_VALUE and so clamps to the maximum with a
            // toast, e.g. "99999999999" becomes 100 with the default bounds.
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hiddenSoftInput(editNumber);
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    if (!TextUtils.isEmpty(editNumber.getText().toString())) {
                        int num;
                        try {
                            num = Integer.parseInt(editNumber.getText().toString());
                        } catch (NumberFormatException e) {
                            num = Integer.MAX_VALUE;
                        }
                        if (num < minCountNum) {
                            num = minCountNum;
                        } else if (num > maxCountNum) {
                            num = maxCountNum;
                            ToastUtil.showCenterForBusiness(getContext(), "已超过最大购买数量");
                        }
                        // An unchanged value leaves the main field untouched, so the text watcher
                        // does not fire.
                        if (num == getNumInt()) {
                            if (num > maxCountNum) {
                                ToastUtil.showCenterForBusiness(getContext(), "已超过最大购买数量");
                            }
                            return;
                        }
                        contentEditTxt.setText(String.valueOf(num));
                    }
                }
            });

            // Focus and the soft keyboard are requested only after the first layout pass, once the
            // field is laid out. The listener removes itself so this runs once per dialog.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    editNumber.requestFocus();
                    if (getContext() instanceof Activity) {
                        InputMethodUtil.showSoftInput((Activity) getContext(), editNumber);
                    }
                }
            });
            alertDialog.show();
        }
    }


    /**
     * Moves the cursor to the end so further typing appends after the value just written.
     */
    private void setEditTextAndSection(EditText editText, String txt) {
        editText.setText(txt);
        editText.setSelection(editText.getText().length());
    }

    /**
     * The field is focused before the keyboard is hidden through it, and the hide only runs when
     * the context is an Activity.
     */
    private void hiddenSoftInput(EditText focusView) {
        if (focusView != null) {
            focusView.requestFocus();
            if (getContext() instanceof Activity) {
                InputMethodUtil.hiddenSoftInput((Activity) getContext(), focusView);
            }
        }
    }

}

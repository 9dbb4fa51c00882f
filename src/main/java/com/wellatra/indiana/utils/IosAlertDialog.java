/*
 * Shows a full-width bottom dialog built from a stack of buttons plus a cancel button.
 * Builder-style setters store the labels, text sizes and colors in fields, and onCreate reads
 * those fields once to build the views, so setters must be called before the dialog is first
 * shown. A click passes the button's index, with -1 for cancel, to the listener set with
 * setListener; if there is none, it goes to the context when that context implements onBtnClick.
 * The dialog is then dismissed.
 */
package com.wellatra.indiana.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.indiana.library.R;

public class IosAlertDialog extends Dialog {
    /**
     * 按钮tag的下标偏移量
     */
    private final int BUTTON_INDEX_OFFSET = 32 * 1024;
    /**
     * 默认文字大小
     */
    private final int DEFAULT_TEXT_SIZE = 15;
    /**
     * 默认文字颜色
     */
    private final int DEFAULT_TEXT_COLOR = R.color.common_orange;
    /**
     * Receives -1 for cancel and 0-based positions for the group buttons.
     */
    public interface onBtnClick {
        void onClick(int index);
    }
    // 上下文
    private Context mContext = null;
    // 按钮布局
    private LinearLayout layout_btn_groups = null;
    // 取消按钮
    private TextView btn_cancel = null;

    // 事件监听器
    private onBtnClick listener = null;
    /** 禁止第一个按钮事件 */
    private boolean isForbiddenFirstButton = false;

    /** 取消按钮的字体大小  */
    private int calTextSize = 15;
    /** 取消按钮的字体颜色  */
    private int calTextColor = R.color.black;
    // 按钮文字
    private String[] btnArray = new String[]{"选择已有商品", "添加新商品"};
    // 按钮文字大小及颜色
    private int[] textSizes = null;
    /**
     * Each of these arrays holds either one entry shared by all buttons or one entry per button.
     */
    private int[] textColors = null;

    /**
     * 传入一个style的构造函数
     * @param context
     * @param theme 当前style
     */
    public IosAlertDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * 默认style构造函数
     * @param context
     */
    public IosAlertDialog(Context context) {
        this(context, R.style.dialog_dist_mgr_add_goods);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks its views up with
        // findViewById.
        setContentView(R.layout.dialog_ios_alert);
        initView();
        initWindow();
    }
    /**
     * 设置点击事件监听器
     * @see #onBtnClick
     */
    public IosAlertDialog setListener(onBtnClick click) {
        this.listener = click;
        return this;
    }

    /**
     * 设置下方按钮组数据，文字颜色
     *
     * @param btnArray      按钮文字
     * @param textColor     文字颜色
     * @return
     */
    public IosAlertDialog setBtnGruops(String[] btnArray, int textColor) {

        return setBtnGruops(btnArray, DEFAULT_TEXT_SIZE, textColor);
    }

    /**
     * 设置下方按钮组数据，文字大小
     *
     * @param btnArray      按钮文字
     * @param textColor     文字颜色
     * @return
     */
    public IosAlertDialog setBtnGruops(String[] btnArray, int textSize, int textColor) {
        if (btnArray == null || btnArray.length == 0) {
            // Returns null, not this, and keeps the labels set before.
            return null;
        }
        this.btnArray = btnArray;

        // A non-positive size or color leaves that array as it was. A positive one becomes a
        // one-entry array shared by all buttons.
        if (textSize > 0) {
            this.textSizes = new int[]{textSize};
        }
        if (textColor > 0) {
            this.textColors = new int[]{textColor};
        }
        return this;
    }
    
    /**
     * 设置下方按钮组数据，文字颜色
     *
     * @param btnArray      按钮文字
     * @param colors        文字颜色
     * @return
     */
    public IosAlertDialog setBtnGruops(String[] btnArray,int[] colors) {
        // Passing null sizes resets the text size to DEFAULT_TEXT_SIZE.
        return setBtnGruops(btnArray, null, colors);
    }

    /**
     * 设置下方按钮组数据，文字大小及颜色
     * @param textSizes 按钮文字大小  个数不等于按钮个数时，只取第一个，全部按钮使用同一尺寸
     * @param colors   按钮文字颜色    个数不等于按钮个数时，只取第一个，全部按钮使用同一颜色
     * 为空时使用默认值
     * @return
     */
    public IosAlertDialog setBtnGruops(String[] btnArray, int[] textSizes, int[] colors) {
        if (btnArray == null || btnArray.length == 0) {
            return null;
        }
        this.btnArray = btnArray;

        if (textSizes != null && textSizes.length > 0) {
            // For example, with three buttons and sizes {14, 16}, the lengths differ, so only {14}
            // is kept and all three buttons use size 14.
            if (textSizes.length == btnArray.length) {
                this.textSizes = textSizes;
            } else{
                this.textSizes = new int[]{textSizes[0]};
            }
        } else {
            this.textSizes = new int[]{DEFAULT_TEXT_SIZE};
        }

        if (colors != null && colors.length > 0) {
            if (colors.length == btnArray.length) {
                this.textColors = colors;
            } else {
                this.textColors = new int[]{colors[0]};
            }
        } else {
            this.textColors = new int[]{DEFAULT_TEXT_COLOR};
        }
        return this;
    }  

    public IosAlertDialog setCancelTextSize(int textSize){
        // Zero or negative values are ignored, so the previous setting stays.
        if(textSize>0){
            calTextSize = textSize;
        }
        return this;
    }

    public IosAlertDialog setCancelTextColor(int textColor){
        if(textColor>0) {
            calTextColor = textColor;
        }
        return this;
    }

    /**
     * When set, tapping the first button does nothing and the dialog stays open.
     */
    public IosAlertDialog forbiddenFirstButton(boolean isForbiddenFirstButton){
        this.isForbiddenFirstButton = isForbiddenFirstButton;
        return this;
    }

    // 设置窗口宽度和对齐方式
    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Spans the full screen width and sticks to the bottom edge.
        lp.width = dm.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }
    // 初始化视图
    private void initView() {
        // 初始化取消按钮
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        // TextView.setTextSize with a bare number uses sp units.
        btn_cancel.setTextSize(calTextSize);
        btn_cancel.setTextColor(mContext.getResources().getColor(calTextColor));
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Cancel always reports -1, then closes the dialog whether or not anyone
                    // handled the click.
                    listener.onClick(-1);
                }else if(mContext instanceof onBtnClick){
                    ((onBtnClick)mContext).onClick(-1);
                }
                dismissDialog();
            }
        });
        initBtnGroups();
    }
    // 初始化按钮组
    private void initBtnGroups() {
        layout_btn_groups = (LinearLayout) findViewById(R.id.layout_btn_groups);
        // The last flag tells the final button to get the bottom-rounded background.
        for (int i = 0; i < btnArray.length; i++) {
            boolean isLast = i == (btnArray.length-1);
            layout_btn_groups.addView(getButton(btnArray[i], i, isLast));
        }
    }
    // 产生按钮
    private View getButton(String text, int index, boolean isLast) {
        TextView btn = new TextView(mContext);
        // 文字大小及颜色
        int txtSize = DEFAULT_TEXT_SIZE, txtColor = DEFAULT_TEXT_COLOR;

        if (this.textSizes != null && this.textSizes.length > 0) {
            // Any array longer than one is indexed by button position. The setters only keep such
            // an array when its length equals the button count, which keeps the index in range.
            if (this.textSizes.length > 1) {
                txtSize = this.textSizes[index];
            } else {
                txtSize = this.textSizes[0];
            }
        }
        if (this.textColors != null && this.textColors.length > 0) {
            if (this.textColors.length > 1) {
                txtColor = this.textColors[index];
            } else {
                txtColor = this.textColors[0];
            }
        }

        initText(btn, text, txtSize, txtColor);
        initLayoutParams(btn, index, isLast);
        setOnClick(btn, index);
        return btn;
    }

    /**
     * 初始化按钮文字
     *  @param btn  按钮
     * @param text  按钮文字内容
     */
    private void initText(TextView btn, String text, int textSize, int tColor) {
        // Puts 8dp of padding on every side of each button.
        int dpx = Util.dpToPx(mContext.getResources(), 8);
        btn.setPadding(dpx, dpx, dpx, dpx);
        btn.setText(text);
        btn.setTextSize(textSize);
        btn.setTextColor(mContext.getResources().getColor(tColor));
        btn.setGravity(Gravity.CENTER);
    }

    /**
     * 子按钮根据位置和个数设置样式和间距
     * @param btn    按钮
     * @param index   按钮的下标 4个按钮就是0~3
     * @param isLast  最后一个按钮，下面圆角
     */
    private void initLayoutParams(TextView btn, int index, boolean isLast) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 第一个按钮，上面圆角，否则设置间隔
        if (index == 0) {
            //第一个总是顶部圆角
            btn.setBackgroundResource(R.drawable.bg_white_top_left_right_round);
        } else {
            //最后一个底部圆角，其余为白色背景
            if (isLast) {
                btn.setBackgroundResource(R.drawable.bg_white_bottom_left_right_round);
            } else { //中间的
                btn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            // A 1-pixel top margin sets every button after the first slightly apart from the one
            // above it.
            params.setMargins(0, 1, 0, 0);
        }
        btn.setLayoutParams(params);
    }
    // 设置按钮监听器
    private void setOnClick(TextView btn, final int index) {
        // 设置tag,必须加上偏移量
        btn.setTag(BUTTON_INDEX_OFFSET + index);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the index back from the tag rather than from the captured index.
                int btnIndex =  (Integer)view.getTag()-BUTTON_INDEX_OFFSET;
                // When the first button is disabled, a click on index 0 neither notifies anyone
                // nor closes the dialog.
                if(!isForbiddenFirstButton || btnIndex!=0){
                    if (listener != null) {
                        listener.onClick(btnIndex);
                    }
                    else if(mContext instanceof onBtnClick){
                        ((onBtnClick)mContext).onClick(btnIndex);
                    }
                    dismissDialog();
                }
            }
        });
    }

    // 关闭对话框
    private void dismissDialog() {
        // Both the cancel and group clicks close the dialog through this single call.
        dismiss();
    }
}

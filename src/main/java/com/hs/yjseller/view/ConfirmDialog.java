/*
 * Shows a bottom-anchored confirmation dialog with a cancel button and up to three action buttons,
 * styled by one of four style codes. The constructor inflates the layout, sizes the window, wires
 * every button and the outer layout to onClick, then applies the style; setText fills the labels
 * afterwards. Each click is forwarded to whichever of the two callback interfaces are set, to both
 * if both are, and the dialog then closes itself, so callers only need show().
 */
package com.hs.yjseller.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.Util;

/**
 * 多种样式的确认提示对话框
 */
public class ConfirmDialog implements View.OnClickListener {
	/**
	 * Style codes for the constructor or setStyle; any other value changes no colors or sizes,
	 * leaving only line1 forced visible.
	 */
	public static final int STYLE_NORMAL = 1;//蓝色取消，灰色提示，橘色确认
	public static final int STYLE_BUTTON = 2;//蓝色取消，橘色确认，稍大
	public static final int STYLE_THRID = 3;//模拟actionsheet
	public static final int STYLE_ONLY = 4;//模拟actionsheet的一个按钮
    /**
     * Both listeners are optional; onClick calls each one that is non-null, so when both are set
     * each receives every event it declares.
     */
    private ConfirmCallback confirmCallback;
    private ConfirmCallback2 confirmCallback2;
    private Activity activity;
    private Dialog dialog;
    private RelativeLayout relativeLayout;
    private TextView dismiss;//取消按钮
    private TextView frist;//第一个按钮
    private TextView second;//第二个按钮
    private TextView thrid;//第三个按钮
    private ImageView line1;
    private ImageView line2;
    
    /**
     * Replaces the three-button callback; passing null stops those events, while the dialog still
     * closes on every click.
     */
    public void setCallback(ConfirmCallback confirmCallback){
        this.confirmCallback=confirmCallback;
    }
    
    public void setCallback2(ConfirmCallback2 confirmCallback){
        this.confirmCallback2=confirmCallback;
    }
    public ConfirmDialog(Activity activity, int style,ConfirmCallback callback){
    	this.activity=activity;
        this.confirmCallback=callback;
        // Tapping outside or pressing back cancels the dialog without going through onClick, so no
        // callback dismiss() fires in that case.
        dialog=new Dialog(activity,R.style.Dialog);
        dialog.setContentView(R.layout.common_confirm_layout);
        dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
    	// Width is 95% of the screen width, truncated to int; e.g. a 1080-px screen gives 1026 px.
    	lp.width=(int) (Util.getScreenWidth(activity)*0.95);
    	window.setGravity(Gravity.BOTTOM);
    	window.setWindowAnimations(R.style.common_confirm_anim_style);
    	relativeLayout=(RelativeLayout) dialog.findViewById(R.id.common_confim_layout);
    	dismiss=(TextView) dialog.findViewById(R.id.common_confirm_dismiss);
        frist=(TextView) dialog.findViewById(R.id.common_confirm_frist);
        second=(TextView) dialog.findViewById(R.id.common_confirm_second);
        thrid=(TextView) dialog.findViewById(R.id.common_confirm_thrid);
        line1=(ImageView) dialog.findViewById(R.id.common_confirm_line1);
        line2=(ImageView) dialog.findViewById(R.id.common_confirm_line2);
        // The outer layout is wired too, so a tap on it is handled in onClick the same way as the
        // cancel button.
        relativeLayout.setOnClickListener(this);
    	dismiss.setOnClickListener(this);
    	frist.setOnClickListener(this);
    	second.setOnClickListener(this);
        thrid.setOnClickListener(this);
        // setStyle runs last because it uses every view found above.
        setStyle(style);
    }
    /**
     * Each branch changes only what it names and never undoes an earlier call's visibility, so
     * after STYLE_ONLY hides second and thrid, a later STYLE_BUTTON call leaves them hidden.
     */
    public void setStyle(int style){
    	line1.setVisibility(View.VISIBLE);
		if (style==STYLE_NORMAL) {
			dismiss.setTextColor(activity.getResources().getColor(R.color.blue));
			frist.setTextColor(activity.getResources().getColor(R.color.common_line_color));
			second.setTextColor(activity.getResources().getColor(R.color.common_orange));
			dismiss.setTextSize(22F);
	        frist.setTextSize(15F);
	        second.setTextSize(22F);
	        // In this style frist acts as a grey, smaller prompt line: with no listener and
	        // disabled, tapping it neither fires frist() nor closes the dialog.
	        frist.setOnClickListener(null);
	        frist.setEnabled(false);
		}
		if (style==STYLE_BUTTON) {
			dismiss.setTextColor(activity.getResources().getColor(R.color.blue));
			frist.setTextColor(activity.getResources().getColor(R.color.common_orange));
			second.setTextColor(activity.getResources().getColor(R.color.common_orange));
			dismiss.setTextSize(22F);
	        frist.setTextSize(22F);
	        second.setTextSize(22F);
	        // Re-attaches the listener that a prior STYLE_NORMAL call may have cleared.
	        frist.setOnClickListener(this);
	        frist.setClickable(true);
		}
		if (style==STYLE_THRID) {
			dismiss.setTextColor(activity.getResources().getColor(R.color.blue));
			frist.setTextColor(activity.getResources().getColor(R.color.common_orange));
			second.setTextColor(activity.getResources().getColor(R.color.common_orange));
			thrid.setTextColor(activity.getResources().getColor(R.color.common_orange));
			dismiss.setTextSize(22F);
	        frist.setTextSize(22F);
	        second.setTextSize(22F);
	        thrid.setTextSize(22F);
	        // Only this style makes the third button and its divider visible.
	        line2.setVisibility(View.VISIBLE);
	        thrid.setVisibility(View.VISIBLE);
	        frist.setOnClickListener(this);
	        frist.setClickable(true);
		}
		if (style==STYLE_ONLY) {
			dismiss.setTextColor(activity.getResources().getColor(R.color.blue));
			frist.setTextColor(activity.getResources().getColor(R.color.common_orange));
			dismiss.setTextSize(22F);
	        frist.setTextSize(22F);
	        // Hides second and thrid so that only frist and the cancel button remain.
	        second.setVisibility(View.GONE);
	        thrid.setVisibility(View.GONE);
	        frist.setOnClickListener(this);
	        frist.setClickable(true);
		}
	}
    
    /**
     * 两个按钮时调用此方法
     * @param frist
     * @param dismiss
     */
    public void setText(String frist, String dismiss){
    	// second and thrid keep whatever text they already hold.
    	this.frist.setText(frist);
    	this.dismiss.setText(dismiss);
    }
    
    /**
     * 三个个按钮时调用此方法
     * @param frist
     * @param second
     * @param dismiss
     */
    public void setText(String frist, String second, String dismiss){
    	this.frist.setText(frist);
    	this.second.setText(second);
    	this.dismiss.setText(dismiss);
    }
    
    /**
     * 四个按钮时调用此方法
     * @param frist
     * @param second
     * @param thrid
     * @param dismiss
     */
    public void setText(String frist, String second, String thrid, String dismiss){
    	this.frist.setText(frist);
    	this.second.setText(second);
    	this.thrid.setText(thrid);
    	this.dismiss.setText(dismiss);
    }
    
    public void show(){
    	// Guarded by isShowing, so repeated show() or dismiss() calls do nothing.
    	if (dialog!= null && !dialog.isShowing()) {
			dialog.show();
		}
    }
    
    public void dismiss(){
    	if (dialog!= null && dialog.isShowing()) {
    		dialog.dismiss();
		}
    }

    
    
    public interface ConfirmCallback{
        public void dismiss();
        public void frist();
        public void second();
    }
    /**
     * Needed for STYLE_THRID, since only this interface receives thrid().
     */
    public interface ConfirmCallback2{
        public void dismiss();
        public void frist();
        public void second();
        public void thrid();
    }

    
    @Override
    public void onClick(View arg0) {
        // The outer layout and the cancel button share the dismiss path.
        switch (arg0.getId()) {
        case R.id.common_confim_layout:
        case R.id.common_confirm_dismiss:
            if(confirmCallback!=null){
                confirmCallback.dismiss();
            }
            if(confirmCallback2!=null){
                confirmCallback2.dismiss();
            }
            break;
        case R.id.common_confirm_second:
            if(confirmCallback!=null){
                confirmCallback.second();
            }
            if(confirmCallback2!=null){
                confirmCallback2.second();
            }
            break;
        case R.id.common_confirm_thrid:
            if(confirmCallback2!=null){
                confirmCallback2.thrid();
            }
            break;
        case R.id.common_confirm_frist:
            if(confirmCallback!=null){
                confirmCallback.frist();
            }
            if(confirmCallback2!=null){
                confirmCallback2.frist();
            }
            break;
        default:
            break;
        }
		// Runs after every case, default included, so the dialog closes only after the callback
		// has returned.
		if (dialog != null) {
			dialog.dismiss();
		}
    }
    
}

package com.hs.yjseller.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.hs.yjseller.R;
import com.hs.yjseller.view.wheelview.WheelView;
import com.hs.yjseller.view.wheelview.adapter.WheelAdapter;

/**
 * Single-wheel picker. dismissDialog drops the dialog, so every open after a close builds a new
 * one from the current wheelAdapter.
 */
public class SelectWheelViewDialog{
    private Context context;
    private Dialog selectWheelViewDialog;
    private WheelAdapter wheelAdapter;
    private OnSelectWheelListener onSelectWheelListener;
    private WheelView selectWheelView;
    public SelectWheelViewDialog(Context context) {
        this.context = context;
    }


    /**
     * 显示
     */
    public void showDialog(){
        // Built only when no dialog is held. An open dialog is shown again as it is.
        if(selectWheelViewDialog==null) {
            selectWheelViewDialog = new Dialog(context, R.style.DialogPushUpInAnimStyle);
            selectWheelViewDialog.setCanceledOnTouchOutside(true);
            selectWheelViewDialog.setCancelable(false);
            Window win = selectWheelViewDialog.getWindow();
            win.setContentView(R.layout.dialog_select_wheel_view);
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            win.findViewById(R.id.bgView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            selectWheelView = (WheelView) win.findViewById(R.id.selectWheelView);
            selectWheelView.setCyclic(false);
            // The adapter must be set before showDialog, or through setWheelAdapter while the
            // dialog is open.
            selectWheelView.setAdapter(wheelAdapter);
            Button bottomOkBtn = (Button) win.findViewById(R.id.bottomOkBtn);
            Button bottomCancelBtn = (Button) win.findViewById(R.id.bottomCancelBtn);
            bottomCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            bottomOkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSelectWheelListener != null) {
                        // The listener receives the adapter, the selected index and the item text
                        // at that index.
                        int currIndex = selectWheelView.getCurrentItem();
                        onSelectWheelListener.ok(wheelAdapter, currIndex, wheelAdapter.getItem(currIndex));
                    }
                    dismissDialog();
                }
            });
        }

        selectWheelViewDialog.show();
    }


    public void dismissDialog(){
        if(selectWheelViewDialog!=null){
            selectWheelViewDialog.dismiss();
            selectWheelViewDialog = null;
        }
    }


    public WheelAdapter getWheelAdapter() {
        return wheelAdapter;
    }

    /**
     * A wheel that is open picks up the new adapter at once. Otherwise the adapter is used at the
     * next build.
     */
    public void setWheelAdapter(WheelAdapter wheelAdapter) {
        this.wheelAdapter = wheelAdapter;
        if(selectWheelView!=null){
            selectWheelView.setAdapter(wheelAdapter);
        }
    }

    /**
     * 获取相应操作的监听
     */
    public OnSelectWheelListener getOnSelectWheelListener() {
        return onSelectWheelListener;
    }
    /**
     * 设置相应操作的监听
     */
    public void setOnSelectWheelListener(OnSelectWheelListener onSelectWheelListener) {
        this.onSelectWheelListener = onSelectWheelListener;
    }

    /**
     * 确定操作监听
     */
    public interface OnSelectWheelListener{
        void ok(WheelAdapter adapter,int position,String item);
    }

}

/*
 * Shows a wheel picker filled with the fixed list of cancel-order reasons and hands the chosen
 * WheelMenuInfo to a listener. The constructor builds the dialog and wires its ok callback, and
 * show and dismiss delegate to that dialog. Because dismiss drops the dialog, this object cannot
 * be shown again afterwards.
 */
package com.hs.yjseller.utils;

import android.content.Context;

import com.hs.yjseller.adapters.WheelMenuAdapter;
import com.hs.yjseller.entities.WheelMenuInfo;
import com.hs.yjseller.view.wheelview.adapter.WheelAdapter;
import com.wellatra.indiana.utils.SelectWheelViewDialog;

import java.util.Arrays;

public class CancelOrderReasonDialog {

	private Context context;
    private SelectWheelViewDialog selectWheelViewDialog;

    private OnSelectWheelListener onSelectWheelListener;

    public CancelOrderReasonDialog(Context context){
        this.context = context;
        selectWheelViewDialog = new SelectWheelViewDialog(context);
        selectWheelViewDialog.setWheelAdapter(new WheelMenuAdapter(
                Arrays.asList(VKConstants.CANCEL_ORDER_REASONS)));
        // The listener field is read only when ok fires, so setOnSelectWheelListener may be called
        // after construction. With no listener, or no item at the chosen index, the choice is
        // ignored.
        selectWheelViewDialog.setOnSelectWheelListener(new SelectWheelViewDialog.OnSelectWheelListener() {
            @Override
            public void ok(WheelAdapter wheelAdapter, int currIndex, String itemStr) {
                if(onSelectWheelListener != null){
                    WheelMenuAdapter wheelMenuAdapter = (WheelMenuAdapter)wheelAdapter;
                    WheelMenuInfo wheelMenuInfo = wheelMenuAdapter.getItemObject(currIndex);
                    if(wheelMenuInfo != null){
                        onSelectWheelListener.ok(wheelMenuInfo);
                    }
                }
            }
        });
    }

	
	public void show(){
        if (selectWheelViewDialog != null) {
        	selectWheelViewDialog.showDialog();
        }
	}

    /**
     * Nulling the dialog makes any later show or dismiss call do nothing.
     */
    public void dismiss(){
        if (selectWheelViewDialog != null) {
            selectWheelViewDialog.dismissDialog();
            selectWheelViewDialog = null;
        }
    }
	
    public void setOnSelectWheelListener(OnSelectWheelListener onSelectWheelListener){
        this.onSelectWheelListener = onSelectWheelListener;
    }
    
    
    public interface OnSelectWheelListener{
    	void ok(WheelMenuInfo item);
    	
    }
    
}

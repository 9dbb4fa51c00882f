/*
 * Keeps one process-wide list of payment result listeners that pay APIs loop over to report
 * outcomes. register skips listeners already present by equals, and getPayListenerList returns the
 * live list, not a copy.
 */
package com.hs.yjseller.payapi;

import java.util.ArrayList;

public class PayManager {
	private static PayManager payManager = null;
	private ArrayList<IPayListener> payListenerList = new ArrayList<IPayListener>();

	private PayManager() {
		
	}
	public static PayManager getInstance(){
		if(payManager == null){
			payManager = new PayManager();
		}
		return payManager;
	}
	
	/**
	 * 注册支付回调
	 */
	public void register(IPayListener payListener){
		if(!payListenerList.contains(payListener)){
			payListenerList.add(payListener);
		}
	}
	/**
	 * 反注册
	 */
	public void unRegister(IPayListener payListener){
		if(payListenerList.contains(payListener))
			payListenerList.remove(payListener);
	}
	
	public ArrayList<IPayListener> getPayListenerList(){
		return payListenerList;
	}
}

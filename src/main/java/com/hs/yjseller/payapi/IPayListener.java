package com.hs.yjseller.payapi;

/**
 * 支付结果回调接口
 */
public interface IPayListener {
	
	/**
	 * 支付成功
	 */
	public void onPaySuccess();
	/**
	 * 取消支付
	 */
	public void onPayCancel();
	/**
	 * 支付出错错误
	 * @param errMsg 错误消息
	 * @param errCode 支付宝支付,自定义错误码,-100发起支付异常,8000支付结果确认中(服务器正在确认中)
	 */
	public void onPayError(String errMsg,int errCode);
	
	/**
	 * 支付未执行回调
	 * @param errCode 错误码
	 */
	public void onNotPay(int errCode);
}

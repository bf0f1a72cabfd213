package com.selrorel.pay;

/**
 * 支付回调接口
 * 
 * 
 */
public interface PayCallback {
	
	/**
	 * 支付成功
	 * 
	 */
	public void Success(String orderId);
	
	/**
	 * 支付失败
	 */
	public void Failure();
	
}

/*
 * Request path constants. The mbpay.do entries pick their operation through the cmd query
 * parameter, and the v1 entries are plain paths; none of them has a host part.
 */
package com.selrorel.util;

public class RequestId {
	/** 初始化 */
	public static final String URL_INIT = "/mbpay.do?cmd=init";
	/** 请求验证码 */
	public static final String URL_REQUEST = "/mbpay.do?cmd=requestCode";
	/** 上传支付结果 */
	public static final String URL_PAYRESULT = "/mbpay.do?cmd=uploadPayresult";
	
	/** 请求验证码 **/
	public static final String URL_CHARGE = "/v1/pay/sms";
	/** 验证 **/
	public static final String URL_VERIFY = "/v1/pay/verify";
}

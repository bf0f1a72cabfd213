/*
 * Callback for CallSdk, with the values it may receive. Any other sdkId the server returns is
 * passed through unchanged.
 */
package com.selrorel.pay;

public interface CallSdkListener {

    public static final int UNKNOWN = -1;
    public static final int PARAM_ERROR = 0;
    public static final int YEE_SDK = 1;
    public static final int MSDK = 2;

    /**
     * 回调方法
     *
     * @param sdkId 0=参数错误，1=YEE_SDK，2=MSDK，-1=未知错误
     */
    public void onResult(int sdkId);
}

package com.selrorel.pay;

/**
 * Also receives 0 when the request got no response at all.
 */
public interface QueryPayResultListener {

    /**
     * 查询结果返回值
     *
     * @param resultCode 服务器返回的结果码；-1-未知错误；-2-参数错误
     */
    public void onResult(int resultCode);
}

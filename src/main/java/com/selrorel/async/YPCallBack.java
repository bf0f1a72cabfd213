/*
 * Callback that receives a YPResult once an asynchronous operation is done.
 */
package com.selrorel.async;

public interface YPCallBack {
	public void done(YPResult result);
}

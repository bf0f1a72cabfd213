/*
 * Empty marker type for the results passed to YPCallBack.done.
 */
package com.selrorel.async;

public interface YPResult {}

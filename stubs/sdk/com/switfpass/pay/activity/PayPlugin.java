/*
 * Stand-in for SwiftPass's SDK (com.switfpass.pay), which no registry serves to plain Maven. There is
 * no H5 pay page here: unifiedH5Pay keeps the RequestMsg it was given and opens nothing.
 */
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
	private static RequestMsg lastRequest;

	public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
		lastRequest = msg;
	}

	public static RequestMsg lastRequest() {
		return lastRequest;
	}
}

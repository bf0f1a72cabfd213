/*
 * Stand-in for Alipay's SDK (com.alipay.sdk.app.PayTask), which no registry serves to plain Maven.
 * It pays nothing: pay() keeps the order string it was given and answers Alipay's result string
 * with resultStatus 6001 (the user left unpaid) unless a test's own call to setResultStatus sets
 * another.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String resultStatus = "6001";
	private static String orderInfo;

	/**
	 * The activity is ignored here; Alipay's PayTask uses it to show its pay page.
	 */
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		PayTask.orderInfo = orderInfo;
		return "resultStatus={" + resultStatus + "};memo={stand-in};result={" + orderInfo + "}";
	}

	/** For tests only: the status that later pay() calls answer. */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	/** The order string that the last pay() call was given. */
	public static String lastOrderInfo() {
		return orderInfo;
	}
}

/*
 * Scans the raw string pair by pair from start, and a later resultStatus pair overwrites an
 * earlier one.
 */
package com.selrorel.pay.alipay;

/**
 * Reads resultStatus from Alipay's result string, key={value} pairs joined with ';', such as
 * resultStatus={9000};memo={...};result={...}. A value ends at the next "};", or at the last '}'
 * for the final pair. A missing resultStatus reads as null.
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		int start = 0;
		while (start < rawResult.length()) {
			int open = rawResult.indexOf("={", start);
			if (open < 0) {
				break;
			}
			int close = rawResult.indexOf("};", open);
			if (close < 0) {
				// For "resultStatus={9000};memo={x}", the first pair gives key "resultStatus" and
				// value "9000" between index 14 and 18; memo has no "};" after it, so close falls
				// on the last '}'.
				close = rawResult.lastIndexOf('}');
			}
			if (close < open) {
				break;
			}
			String key = rawResult.substring(start, open);
			String value = rawResult.substring(open + 2, close);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			}
			start = close + 2;
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}

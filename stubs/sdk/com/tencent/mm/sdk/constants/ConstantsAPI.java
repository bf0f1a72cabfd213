/* Stand-in for WeChat's SDK (com.tencent.mm.sdk), which no registry serves to plain Maven. */
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
	/**
	 * WeChat's SDK defines this as 5; this stub uses 1.
	 */
	int COMMAND_PAY_BY_WX = 1;
}

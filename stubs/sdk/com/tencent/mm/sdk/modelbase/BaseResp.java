/* Stand-in for WeChat's SDK (com.tencent.mm.sdk), which no registry serves to plain Maven. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
	public String errStr;
	private final int type;

	/**
	 * WeChat's BaseResp is abstract, with getType given by each subclass.
	 */
	public BaseResp(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}

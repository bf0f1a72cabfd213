/* Stand-in for SwiftPass's SDK (com.switfpass.pay), which no registry serves to plain Maven. */
package com.switfpass.pay;

public class MainApplication {
	public static final String PAY_WX_WAP = "wx_h5";
}

/*
 * Holds the base address that every request path in the pay package is appended to.
 */
package com.selrorel;

public class Constant {
	//域名服务器:
	public static final String BASE_URL = "https://pay.example/paysdk/";


}

/* Stand-in for WeChat's SDK (com.tencent.mm.sdk), which no registry serves to plain Maven. */
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here; WeChat's BaseReq carries transaction and openId fields.
 */
public abstract class BaseReq {
}

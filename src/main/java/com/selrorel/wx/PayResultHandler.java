/*
 * Turns the status and body posted by a request thread into either a payment launch or a failure
 * report. On status 200 the body is parsed as JSON. If its own code is also 200, a PayReq is
 * filled from the body's fields and sent through the owner's API. A different code, a parse error
 * or any other status calls the owner's failure callback instead. Every path except a non-200 code
 * also shows a toast.
 */
package com.selrorel.wx;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

final class PayResultHandler extends Handler {
    private WXAPIEventHandler owner;

    PayResultHandler(WXAPIEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        int code = msg.what;
        String data = (String) msg.obj;
        switch (code) {
            case 200:
                try {
                    JSONObject json = new JSONObject(data);
                    int result = json.getInt("code");
                    // getString throws when msg is absent, which sends the reply to the
                    // parse-error branch.
                    json.getString("msg");

                    if (result == 200) {
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        req.extData = "app data";
                        Toast.makeText(owner.activity, "正常调起支付", Toast.LENGTH_SHORT).show();
                        owner.api.sendReq(req);
                    } else {
                        owner.callback.Failure();
                    }
                } catch (JSONException e) {
                    Log.e("YeeWxPay", "数据解析错误" + e.getMessage());
                    owner.callback.Failure();
                    Toast.makeText(owner.activity, "数据解析错误", Toast.LENGTH_SHORT).show();
                }
                break;
            // -1 is the status the request thread posts when it got no result.
            case -1:
                Toast.makeText(owner.activity, "网络异常", Toast.LENGTH_SHORT).show();
                owner.callback.Failure();
                break;

            default:
                owner.callback.Failure();
                Toast.makeText(owner.activity, "服务器请求错误", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}

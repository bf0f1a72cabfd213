/*
 * Exercises HttpUtil against PayServer: a form post over HTTPS, a plain-HTTP 404 whose body still
 * arrives, a refused connection, and query-string encoding.
 */
package com.selrorel.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selrorel.Constant;
import com.selrorel.WithPayServer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class HttpUtilTest extends WithPayServer {
    @Test
    public void postsOverHttpsAndHttp() throws Exception {
        // LinkedHashMap keeps insertion order, and the encoded request keeps that order too.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appid", "shop-demo");
        params.put("market", "huawei");
        CallResult https = HttpUtil.postWithParams(Constant.BASE_URL + "sdk/pay/getSdkId.do", null, params);
        assertEquals(200, https.getStatus());
        // 2 is the sdk id PayServer gives for these parameters.
        assertEquals(2, new JSONObject(https.getContent()).getInt("sdkId"));

        // a status other than 200 still carries the body, read from the error stream
        CallResult http = HttpUtil.post("http://pay.example/paysdk/none.do", null, "");
        assertEquals(404, http.getStatus());
        assertEquals("no such path: /paysdk/none.do", http.getContent());
    }

    @Test
    public void noAnswerGivesErrorCodeAndTheMessage() {
        // Nothing listens on local port 9, so the connection is refused: the status becomes
        // HttpUtil.errorCode, the content stays null and toString carries the exception message.
        CallResult result = HttpUtil.post("http://localhost:9/", null, "");
        assertEquals(HttpUtil.errorCode, result.getStatus());
        assertNull(result.getContent());
        assertTrue(result.toString(), result.toString().contains("refused"));
    }

    @Test
    public void toQueryStringEncodesPairsInOrder() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appid", "a b&c");
        params.put("market", null);
        // Form encoding turns a space into '+' and '&' into %26; a null value is written as the
        // text null.
        assertEquals("appid=a+b%26c&market=null", HttpUtil.toQueryString(params));
        assertEquals("", HttpUtil.toQueryString(new LinkedHashMap<>()));
    }
}

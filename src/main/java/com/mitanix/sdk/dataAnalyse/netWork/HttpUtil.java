/*
 * Converts string maps to and from single-level JSON object text, and posts raw bytes over HTTP,
 * returning the reply body as UTF-8 text. Each POST uses its own client and closes it afterwards,
 * so calls share no connection state.
 */
package com.mitanix.sdk.dataAnalyse.netWork;

import com.mitanix.sdk.dataAnalyse.Constant;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 数据的编码、解析与上传
 */
public class HttpUtil {

    /**
     * @描述 把数据编码为一行JSON文本，字段按map的顺序
     */
    public static String getStringParamsByMap(Map<String, String> mapData) {
        return new JSONObject(mapData).toString();
    }

    /**
     * @描述 取出JSON对象文本的顶层字段，不是JSON对象时返回null
     */
    public static Map<String, String> getMapParamsByString(String src) {
        try {
            JSONObject jsonObject = new JSONObject(src);
            // A LinkedHashMap keeps the keys in the order the parser yields them.
            Map<String, String> mapData = new LinkedHashMap<String, String>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns values that are not strings into text, so a number 1 comes back
                // as "1".
                mapData.put(key, jsonObject.getString(key));
            }
            return mapData;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * @描述 以POST发送数据，返回服务器的回复；回复不是HTTP 200时抛出异常
     */
    public static String sendPostByte(String url, byte[] data) throws Exception {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            // One limit bounds both connecting and waiting for data, so a server that stays silent
            // makes the call throw instead of hanging.
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), Constant.SERVE_CONNECT_TIME);
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), Constant.SERVE_CONNECT_TIME);
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new ByteArrayEntity(data));
            HttpResponse response = httpClient.execute(httpPost);
            int code = response.getStatusLine().getStatusCode();
            // Any status other than 200 becomes an exception, so callers get a body only from a
            // successful reply.
            if (code != 200) {
                throw new Exception("HTTP " + code + " from " + url);
            }
            return EntityUtils.toString(response.getEntity(), "utf-8");
        } finally {
            // Shutting the manager down in finally frees the connection after a reply and after an
            // exception alike.
            httpClient.getConnectionManager().shutdown();
        }
    }
}

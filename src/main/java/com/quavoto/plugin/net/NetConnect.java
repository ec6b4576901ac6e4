/*
 * Sends a form-encoded POST request to a URL and returns the response body as text. doExecute
 * first adds user, game and device fields from UserManager and Tools to the caller's JSON object,
 * or to a new one when it is null. It then turns every key into a URL-encoded pair, writes the
 * pairs as the request body and reads the reply. Every failure ends in an empty string rather than
 * an exception.
 */
package com.quavoto.plugin.net;

import com.quavoto.plugin.func.UserManager;
import com.quavoto.plugin.helper.Tools;
import com.quavoto.plugin.item.GameInfo;
import com.quavoto.plugin.item.PhoneInfo;
import com.quavoto.plugin.util.LogHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class NetConnect {

    public static  String doExecute(String url,JSONObject json){


        String params = "";
        try {
            // A null argument becomes an empty object, so the shared fields are still sent.
            if (json == null) {
                json = new JSONObject();
            }
            // These puts change the caller's object and replace any of its keys with the same
            // names.
            json.put("uid", UserManager.getUID());
            json.put("regTime", UserManager.getRegTime());
            GameInfo gameInfo = Tools.readGameInfo();
            PhoneInfo phoneInfo = Tools.readPhoneInfo();
            json.put("app_id", gameInfo.appId);
            json.put("sign", gameInfo.sign);
            json.put("channel_id", gameInfo.channelId);
            json.put("uuid", phoneInfo.uuid);
            json.put("imei", phoneInfo.imei);
            json.put("imsi", phoneInfo.imsi);
            json.put("app_ver", gameInfo.versionCode);
            json.put("op", phoneInfo.operate);
            json.put("country", phoneInfo.country);
            json.put("sdk_ver", 1);
            json.put("pkg", gameInfo.pkg);
            json.put("icc_id", phoneInfo.iccid);
            json.put("devide", phoneInfo.device);
            json.put("net", phoneInfo.net);

            // Pairs follow JSONObject key order, URL-encoded as UTF-8, and each ends with "&", so
            // {"a":"1","b":"x y"} gives "a=1&b=x+y&".
            Iterator<String> itKeys = json.keys();
            while (itKeys.hasNext()){
                String key = itKeys.next();
                params += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(json.getString(key), "UTF-8") + "&";
            }

        }catch (Exception e){
            // If filling or encoding fails, the request is still sent with whatever pairs were
            // built before the error, possibly none.
            e.printStackTrace();
        }

        DataOutputStream dos = null;
        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            URL connectURL = new URL(url);

            conn = (HttpURLConnection) connectURL.openConnection();
            conn.setRequestMethod("POST");
            // The connect and read waits are each limited to 30 seconds.
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            dos = new DataOutputStream(conn.getOutputStream());
            // writeBytes keeps only the low byte of each char, which loses nothing here because
            // URLEncoder output is ASCII.
            dos.writeBytes(params);
            dos.flush();
            dos.close();
            dos = null;
            int status = conn.getResponseCode();
            StringBuilder result=new StringBuilder();
            // Only status 200 reads a body. Any other status returns an empty string.
            if (status==200){
                in = conn.getInputStream();

                BufferedReader reader=new BufferedReader(new InputStreamReader(in));
                String tmp=null;
                // readLine drops line breaks, so a multi-line body comes back joined into one
                // line.
                while ((tmp=reader.readLine())!=null){
                    result.append(tmp);
                }
                in.close();
                in = null;
            }
            // Clearing the locals after a normal close stops the finally block from closing them a
            // second time.
            conn.disconnect();
            conn = null;

            LogHelper.printE(url + " req begin:");
            LogHelper.printE("param = " + params);
            LogHelper.printE("result=" + result.toString());
            return result.toString();
        }catch (Exception e){
            LogHelper.printE("net error:"+e.getMessage());
            e.printStackTrace();
        } finally {
            if (dos != null) {
                try{
                    dos.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try{
                    in.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(conn!=null){
                try{
                    conn.disconnect();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
        // Reached only after an exception, so callers cannot tell a failure apart from an empty or
        // non-200 reply.
        return "";

    }



}

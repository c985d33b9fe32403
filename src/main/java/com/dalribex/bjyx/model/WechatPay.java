/*
 * Starts a WeChat payment from prepay data the caller already has. The constructor stores the
 * prepay id, nonce, timestamp and sign and creates the API handle. startPay checks the client,
 * registers the app, copies the stored values into a PayReq and sends it. The sign is passed
 * through unchanged and is not computed here. decodeXml is a separate helper that flattens an XML
 * reply into a map of tag name to text.
 */
package com.dalribex.bjyx.model;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.dalribex.bjyx.util.MD5;
import com.dalribex.bjyx.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

public class WechatPay {

    private Context context;
    private String prepayId;
    private String nonceStr;
    private int timeStamp;
    private String sign;
    private String orderId;
    private IWXAPI iwxapi;
    private PayReq req;
    private StringBuffer sb;
    private static final String TAG = "WeChatPay";

    /**
     * The API handle is created from the given Context; req starts empty and is filled only by
     * genPayReq.
     */
    public WechatPay(Context context, String prepayId, String nonceStr, int timeStamp, String sign) {
        this.context = context;
        this.prepayId = prepayId;
        this.nonceStr = nonceStr;
        this.timeStamp = timeStamp;
        this.sign = sign;
        req = new PayReq();
        sb = new StringBuffer();
        iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
    }

    /**
     * Same as the five-argument form, then also keeps orderId.
     */
    public WechatPay(Context context, String prepayId, String nonceStr, int timeStamp, String sign, String orderId) {
        this(context, prepayId, nonceStr, timeStamp, sign);
        this.orderId = orderId;
    }

    /**
     * 判断微信客户端是否存在及是否支持微信支付
     */
    private boolean isWXAppInstalledAndSupported() {
        // Both checks must pass; a client that is missing or does not support the pay API makes
        // startPay show a toast instead.
        return (iwxapi.isWXAppInstalled() && iwxapi.isWXAppSupportAPI());
    }

    /**
     * 启动微信支付
     */
    public void startPay() {
        if (isWXAppInstalledAndSupported())    {
            // Registration and filling the request come before sendReq; a fresh PayReq sent
            // unfilled would carry null fields.
            iwxapi.registerApp("YOUR_WECHAT_APP_ID");
            genPayReq();
            iwxapi.sendReq(req);
        }else{
            ToastUtil.showBottomtoast(context, "微信客户端未安装,无法完成支付");
        }
    }

    /**
     * 解析xml字符串, 失败时返回null
     */
    public Map<String, String> decodeXml(String xml) {
        try {
            Map<String, String> xmlMap = new HashMap<String, String>();
            // 使用Android提供的pull解析器,创建一个pull解析器
            XmlPullParser parser = Xml.newPullParser();

            // 为Pull解析器设置需要解析的XML数据
            parser.setInput(new StringReader(xml));

            // 通知事件类型,如果未到文档的结束则一直解析
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName(); // 获得当前节点的名称
                switch (event) {
                    case XmlPullParser.START_TAG: // 标签开始事件,可以进行具体标签的解析
                        // The root element named xml is skipped so only its children become
                        // entries; nextText reads a child's text, and a repeated tag name
                        // overwrites the earlier value.
                        if (!"xml".equals(nodeName)){
                            xmlMap.put(nodeName, parser.nextText());
                        }
                        break;
                    default:
                        break;
                }
                event = parser.next(); // 进入到下一个标签并返回下一个标签的事件类型
            }
            return xmlMap;

        } catch (Exception e) {
            // A parse error, including a child that holds nested tags, is logged here and the
            // method falls through to return null, so callers must check for null.
            Log.i("orion",e.toString());
        }
        return null;

    }

    private String genNonceStr() {
        // Hashes the decimal text of a random number from 0 to 9999; for example, 42 hashes the
        // bytes of "42".
        String nonceStr = MD5.getMessageDigest(String.valueOf(new Random().nextInt(10000)).getBytes());
        return nonceStr;
    }

    private long genTimeStamp() {
        // Integer division turns milliseconds into whole seconds; for example, 1699 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }

    private void genPayReq() {
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        // The int timestamp is sent as its decimal string; for example, 1700 becomes "1700".
        req.timeStamp = String.valueOf(timeStamp);
        req.sign = sign;
    }
}

/*
 * Calls two operations of a remote order-payment SOAP service and returns their reply text
 * unparsed. Each method builds its own SOAP 1.1 request in the .NET style, posts it to the payment
 * endpoint, and blocks until the reply arrives or the AppConfig timeout ends. It returns either
 * the <method>Result element text or an error JSON from ErrorTools. Neither method shares state
 * with the other, and no parsing is done here.
 */
package com.selmerix.api;

import com.selmerix.config.AppConfig;
import com.selmerix.utils.ErrorTools;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class PayService {

	/**
	 * 订单免现金支付
	 */
	public static String orderPayWithNoCashPay(String token,
			String userName,
			String timestamp,
			String timecode,
			int orderId) {
		// timestamp and timecode are forwarded unchanged with no check here; the outcome is known
		// only from the returned string.
		String methodName = "orderPayWithNoCashPay";
		String namespace = "http://www.shop.example/";
		SoapObject request=new SoapObject(namespace, methodName);  
        // userName is written before token here, the reverse of the order service's calls; each
        // element is still named by its first argument.
        request.addProperty("userName", userName);
        request.addProperty("token", token);
        request.addProperty("orderId", orderId);
        request.addProperty("timestamp", timestamp);
        request.addProperty("timecode", timecode);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        envelope.bodyOut = request;
        envelope.dotNet = true;
        // Both methods here post to this endpoint, not to the one used by the order calls.
        HttpTransportSE ht=new HttpTransportSE("http://mapi.shop.example/orderPay.asmx", AppConfig.TIMEOUT);
        String result = "";
        try {
            ht.call(namespace+methodName, envelope);  
            // A SoapFault reply is detected before the cast and mapped to the netConnectError
            // code, the same code used for every failure here.
            if(envelope.bodyIn instanceof SoapFault){
            	result = ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(), "\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 123456789");
    		} else {
    			SoapObject response = (SoapObject)envelope.bodyIn;
                result = response.getProperty(methodName+"Result").toString();
    		}
        } catch (HttpResponseException e){
        	// Checked failures are logged and converted into an error JSON, so the caller must
        	// tell success from failure by inspecting the string.
        	e.printStackTrace();
        	result = ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(), "\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 123456789");
        } catch (IOException e) {
        	e.printStackTrace();
        	result = ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(), "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(), "\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 123456789");
		}
        return result; 
	}
	
	/**
	 * 获取支付宝SDK支付信息
	 */
	public static String getPayInfoForAlipaySdk(String token,
			String userName,
			int orderId) {
		// Returns the getPayInfoForAlipaySdkResult text as is; nothing here reads or changes it.
		String methodName = "getPayInfoForAlipaySdk";
		String namespace = "http://www.shop.example/";
		SoapObject request=new SoapObject(namespace, methodName);  
        request.addProperty("userName", userName);
        request.addProperty("token", token);
        request.addProperty("orderId", orderId);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        envelope.bodyOut = request;
        envelope.dotNet = true;
        HttpTransportSE ht=new HttpTransportSE("http://mapi.shop.example/orderPay.asmx", AppConfig.TIMEOUT);
        String result = "";
        try {
            ht.call(namespace+methodName, envelope);  
            if(envelope.bodyIn instanceof SoapFault){
            	result = ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(), "\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 123456789");
    		} else {
    			SoapObject response = (SoapObject)envelope.bodyIn;
                // toString returns the element's text content, so a simple reply value arrives in
                // its string form.
                result = response.getProperty(methodName+"Result").toString();
    		}
        } catch (HttpResponseException e){
        	e.printStackTrace();
        	result = ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(), "\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 123456789");
        } catch (IOException e) {
        	e.printStackTrace();
        	result = ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(), "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(), "\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 123456789");
		}
        return result; 
	}
}

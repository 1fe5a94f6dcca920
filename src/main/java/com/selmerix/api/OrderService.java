/*
 * Wraps six operations of a member-order SOAP service and four Gson parsers for their JSON
 * replies. Each call method builds a fresh request from its arguments, sends it as a .NET-style
 * SOAP 1.1 message to one shared endpoint, and blocks until the reply arrives or the AppConfig
 * timeout ends. It returns either the text of the <method>Result element or an ErrorTools error
 * JSON. Callers pass that string to the matching parser: detail, cancel-reason list, cancel result
 * and paged member orders each have one, while the consign and refund calls return text only. No
 * fields are shared, so the code imposes no order of calls.
 */
package com.selmerix.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmerix.config.AppConfig;
import com.selmerix.entity.MemberOrderResult;
import com.selmerix.entity.WebsiteOrderCancelReasonEntity;
import com.selmerix.entity.WebsiteOrderCancelResultEntity;
import com.selmerix.entity.WebsiteOrderDetailEntity;
import com.selmerix.utils.ErrorTools;

import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 订单相关接口
 */
public class OrderService {
	/**
	 * 设置订单物流状态
	 * @param orderIdStr 订单ID字符串
	 */
	public static String setOrderConsign(String token,
			String userName,
			String orderIdStr,
			String consignCode) {
		// Returns the raw result text of the consign operation; no parser in this class reads it,
		// so its format is left to the caller.
		String methodName = "setOrderConsign";
		String namespace = "http://www.shop.example/";
		SoapObject request=new SoapObject(namespace, methodName);  
        // Each addProperty call appends a child element named by its first argument, in the order
        // the calls are made.
        request.addProperty("token", token);
        request.addProperty("userName", userName);
        request.addProperty("orderIdStr", orderIdStr);
        request.addProperty("consignCode", consignCode);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        envelope.bodyOut = request;
        envelope.dotNet = true;
        // All six calls in this class post to this same endpoint; only the SOAP action and request
        // body change between them.
        HttpTransportSE ht=new HttpTransportSE("http://mapi.shop.example/MemberOrder.asmx", AppConfig.TIMEOUT);
        String result = "";
        try {
            ht.call(namespace+methodName, envelope);  
            // Faults, HTTP error statuses and XML parse errors all give the netConnectError code
            // with one shared message; only other I/O failures get a second message.
            if(envelope.bodyIn instanceof SoapFault){
            	result = ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(), "\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 123456789");
    		} else {
    			SoapObject response = (SoapObject)envelope.bodyIn;
                // Any exception from the cast, the lookup or toString here is unchecked and is not
                // caught below, so it reaches the caller.
                result = response.getProperty(methodName+"Result").toString();
    		}
        } catch (HttpResponseException e){
        	// Each handler logs the stack trace and folds the failure into an error JSON, so
        	// checked failures never reach the caller.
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
	 * 获取网站订单详情
	 */
	public static String getWebsiteOrderDetail(String token,
			String userName,
			String orderId) {

		// Unlike the cancel and refund calls, this one takes orderId as a string and sends it that
		// way.
		String methodName = "getWebsiteOrderDetail";
		String namespace = "http://www.shop.example/";
		SoapObject request = new SoapObject(namespace, methodName);
		request.addProperty("token", token);
		request.addProperty("userName", userName);
		request.addProperty("orderId", orderId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE("http://mapi.shop.example/MemberOrder.asmx", AppConfig.TIMEOUT);
		String result = "";
		try {
			// The call is synchronous: it holds the calling thread for the whole HTTP round trip,
			// up to the timeout.
			ht.call(namespace + methodName, envelope);
			if (envelope.bodyIn instanceof SoapFault){
				result = ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(), "\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 123456789");
			} else {
				// bodyIn is cast only after the fault test, so a fault never reaches this cast.
				SoapObject response = (SoapObject) envelope.bodyIn;
				result = response.getProperty(methodName + "Result").toString();
			}
		} catch (HttpResponseException e) {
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
	 * 解析网站订单详情
	 */
	public static WebsiteOrderDetailEntity parseWebsiteOrderDetail(String jsonString) {
		Gson gson;
		gson = new Gson();
		// A null or empty jsonString makes Gson return null, so callers must handle a null entity.
		// JSON that does not fit the entity makes fromJson throw, and that is not caught.
		WebsiteOrderDetailEntity websiteOrderDetailEntity = null;
		if(gson != null){
			// For a non-generic class this TypeToken yields the same type as
			// WebsiteOrderDetailEntity.class.
			websiteOrderDetailEntity = gson.fromJson(jsonString, new TypeToken<WebsiteOrderDetailEntity>() {}.getType());
		}
		return websiteOrderDetailEntity;
	}

	/**
	 * 获取网站订单取消理由列表
	 */
	public static String getWebsiteOrderCancelReasonList() {

		// The reason list needs no token or user name: the request below gets no properties, so it
		// goes out as an empty element.
		String methodName = "getWebsiteOrderCancelReasonList";
		String namespace = "http://www.shop.example/";
		SoapObject request = new SoapObject(namespace, methodName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE("http://mapi.shop.example/MemberOrder.asmx", AppConfig.TIMEOUT);
		String result = "";
		try {
			ht.call(namespace + methodName, envelope);
			if (envelope.bodyIn instanceof SoapFault){
				result = ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(), "\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 123456789");
			} else {
				SoapObject response = (SoapObject) envelope.bodyIn;
				result = response.getProperty(methodName + "Result").toString();
			}
		} catch (HttpResponseException e) {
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
	 * 解析网站订单取消理由列表
	 */
	public static List<WebsiteOrderCancelReasonEntity> parseWebsiteOrderCancelReasons(String jsonString) {
		Gson gson;
		gson = new Gson();
		List<WebsiteOrderCancelReasonEntity> websiteOrderCancelReasons = null;
		if(gson != null){
			// The list type is captured by the anonymous TypeToken subclass; a reply that is a
			// JSON object rather than an array makes Gson throw.
			websiteOrderCancelReasons = gson.fromJson(jsonString, new TypeToken<List<WebsiteOrderCancelReasonEntity>>() {}.getType());
		}
		return websiteOrderCancelReasons;
	}

	/**
	 * 设置网站订单取消
	 */
	public static String setWebsiteOrderCancel(int orderId,
			String reason,
			String userName,
			String token) {

		// The arguments arrive as orderId, reason, userName, token, but the elements are written
		// as token, userName, orderId, reason. Callers must follow the method signature, not this
		// order.
		String methodName = "setWebsiteOrderCancel";
		String namespace = "http://www.shop.example/";
		SoapObject request = new SoapObject(namespace, methodName);
		request.addProperty("token", token);
		request.addProperty("userName", userName);
		request.addProperty("orderId", orderId);
		request.addProperty("reason", reason);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE("http://mapi.shop.example/MemberOrder.asmx", AppConfig.TIMEOUT);
		String result = "";
		try {
			ht.call(namespace + methodName, envelope);
			if (envelope.bodyIn instanceof SoapFault){
				result = ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(), "\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 123456789");
			} else {
				SoapObject response = (SoapObject) envelope.bodyIn;
				result = response.getProperty(methodName + "Result").toString();
			}
		} catch (HttpResponseException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(), "\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 123456789");
		} catch (IOException e) {
			e.printStackTrace();
			// IOException here also covers timeouts and connection failures that are not HTTP
			// error statuses, and these get the second message.
			result = ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(), "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(), "\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 123456789");
		}
		return result;
	}

	/**
	 * 解析网站订单取消结果
	 */
	public static WebsiteOrderCancelResultEntity parseWebsiteOrderCancelResult(String jsonString) {
		Gson gson;
		gson = new Gson();
		WebsiteOrderCancelResultEntity websiteOrderCancelResult = null;
		if(gson != null){
			// A null or empty reply gives a null result entity rather than an exception.
			websiteOrderCancelResult = gson.fromJson(jsonString, new TypeToken<WebsiteOrderCancelResultEntity>() {}.getType());
		}
		return websiteOrderCancelResult;
	}

	/**
	 * 订单退款
	 */
	public static String orderRefund(String token,
			String userName,
			String timestamp,
			String timecode,
			int orderId,
			String reasons,
			String linkName,
			String linkPhone) {

		// The refund request carries a timestamp and a timecode, passed through unchanged; nothing
		// here computes or checks them, so callers must supply values the service accepts.
		String methodName = "orderRefund";
		String namespace = "http://www.shop.example/";
		SoapObject request = new SoapObject(namespace, methodName);
		request.addProperty("token", token);
		request.addProperty("userName", userName);
		request.addProperty("timestamp", timestamp);
		request.addProperty("timecode", timecode);
		request.addProperty("orderId", orderId);
		request.addProperty("reasons", reasons);
		request.addProperty("linkName", linkName);
		// linkName and linkPhone are sent exactly as given, with no trimming or length check.
		request.addProperty("linkPhone", linkPhone);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE("http://mapi.shop.example/MemberOrder.asmx", AppConfig.TIMEOUT);
		String result = "";
		try {
			ht.call(namespace + methodName, envelope);
			if (envelope.bodyIn instanceof SoapFault){
				result = ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(), "\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 123456789");
			} else {
				SoapObject response = (SoapObject) envelope.bodyIn;
				// As with consign, no parser in this class reads the refund result.
				result = response.getProperty(methodName + "Result").toString();
			}
		} catch (HttpResponseException e) {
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
	 * 分页获取会员订单
	 */
	public static String getMemberOrder2(String token,
			String userName,
			String statusCode,
			int pageIndex,
			int pageSize) {

		// pageIndex and pageSize go to the server unchecked, so the service decides whether paging
		// starts at 0 or 1 and what size limit applies.
		String methodName = "getMemberOrder2";
		String namespace = "http://www.shop.example/";
		SoapObject request = new SoapObject(namespace, methodName);
		request.addProperty("token", token);
		request.addProperty("userName", userName);
		request.addProperty("statusCode", statusCode);
		request.addProperty("pageIndex", pageIndex);
		request.addProperty("pageSize", pageSize);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE("http://mapi.shop.example/MemberOrder.asmx", AppConfig.TIMEOUT);
		String result = "";
		try {
			ht.call(namespace + methodName, envelope);
			if (envelope.bodyIn instanceof SoapFault){
				result = ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(), "\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 123456789");
			} else {
				SoapObject response = (SoapObject) envelope.bodyIn;
				// The element read here is getMemberOrder2Result, built from methodName plus the
				// Result suffix.
				result = response.getProperty(methodName + "Result").toString();
			}
		} catch (HttpResponseException e) {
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
	 * 解析订单结果
	 */
	public static MemberOrderResult parseMemberOrderResult(String jsonString) {
		Gson gson;
		gson = new Gson();
		MemberOrderResult memberOrderResult = null;
		if(gson != null){
			// The paged reply is read into one MemberOrderResult object; null or empty input gives
			// null.
			memberOrderResult = gson.fromJson(jsonString, new TypeToken<MemberOrderResult>() {}.getType());
		}
		return memberOrderResult;
	}
}

/*
 * Sends member-account operations to one SOAP web service and turns its replies into entity
 * objects. Each request method fills a SoapObject with named properties, wraps it in a SOAP 1.1
 * envelope and posts it to the Member.asmx endpoint. It then returns, as a String, the one
 * response property named after the operation plus "Result". A SOAP fault, an HTTP error, an I/O
 * failure or an XML parse failure never throws out of a request method; each becomes an error JSON
 * string from ErrorTools.buildErrorJson. The parse methods take such a string and, depending on
 * the check each applies first, return a Gson-built entity, an empty entity or null; the class
 * never calls them itself.
 */
package com.selmerix.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmerix.config.AppConfig;
import com.selmerix.entity.CouponEntity;
import com.selmerix.entity.GetOrderCountByStatusResultEntity;
import com.selmerix.entity.LoginUserInfoEntity;
import com.selmerix.entity.MemberBalanceEntityResult;
import com.selmerix.entity.MemberCouponListResult;
import com.selmerix.entity.MemberInfoEntity;
import com.selmerix.entity.MemberPointEntityResult;
import com.selmerix.utils.CommonUtils;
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
 * The class holds no fields. Each call builds its own request, envelope and HttpTransportSE, so
 * the methods share no state and can be called in any order.
 */
public class MemberService {
	//解析登录信息
	public static LoginUserInfoEntity parseLoginUserInfo(String strRet) {
		// The result starts as an empty entity. A string that ErrorTools.isErrorJson flags
		// therefore yields a blank LoginUserInfoEntity, not null, which differs from the other
		// parse methods here.
		LoginUserInfoEntity result = new LoginUserInfoEntity();
		// Only strings that are not flagged as error JSON reach Gson. Gson would otherwise copy
		// any fields whose names match onto the entity and ignore the rest.
		if (ErrorTools.isErrorJson(strRet) == false) {
			Gson gson = new Gson();
			if (gson != null) {
				// The anonymous TypeToken subclass records the target type for Gson. For this
				// non-generic class it has the same effect as passing the class itself.
				result = gson.fromJson(strRet,
						new TypeToken<LoginUserInfoEntity>() {
						}.getType());
			}
		}
		return result;
	}

	//添加member地址
	public static String addMemberAddress(String token, String userName,
			String consignee,
			String phone, String areaCodeP, String areaCodeC,
			String areaCodeA, String address, String zip) {
		// The SOAPAction header is the namespace followed by the operation name. ASMX services
		// route on it, so it must change together with the operation name given to the SoapObject
		// below.
		String soapAction = "http://www.service.example/memberAddressAdd";
		// The namespace and operation name are written inline here, while the later methods keep
		// the same kind of literals in local variables.
		SoapObject request = new SoapObject(
				"http://www.service.example/", "memberAddressAdd");
		// Properties are written as child elements in the order they are added, under exactly
		// these names. XML names are case-sensitive, so each name must match the service parameter
		// character for character; the three area codes travel as three separate strings.
		request.addProperty("token", token);
		request.addProperty("userName", userName);
		request.addProperty("consignee", consignee);
		request.addProperty("phone", phone);
		request.addProperty("areaCodeP", areaCodeP);
		request.addProperty("areaCodeC", areaCodeC);
		request.addProperty("areaCodeA", areaCodeA);
		request.addProperty("address", address);
		request.addProperty("zip", zip);

		// This is a SOAP 1.1 envelope. ksoap2 serializes bodyOut into the request and, after the
		// call, puts the decoded response into bodyIn.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		// With dotNet set to true, ksoap2 writes the parameter elements in the request namespace,
		// which is the form ASMX parameter binding expects.
		envelope.dotNet = true;
		String result = "";
		try {
			// A new transport is created for every call, with AppConfig.TIMEOUT as its timeout.
			// The call below blocks the calling thread until a reply arrives, the timeout passes
			// or the connection fails.
			HttpTransportSE ht = new HttpTransportSE("http://mapi.service.example/Member.asmx", AppConfig.TIMEOUT);
			// ht.call sends the envelope with the SOAPAction header. It then fills envelope.bodyIn
			// with either a SoapFault or the response SoapObject.
			ht.call(soapAction, envelope);
			// The fault check must come first, because a SoapFault cannot be cast to SoapObject. A
			// fault is reported with the same code and message as an HTTP error.
			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				// Once the fault case is excluded, bodyIn holds the response SoapObject.
				SoapObject so = (SoapObject) envelope.bodyIn;
				// The reply is the value of memberAddressAddResult, converted with toString(). A
				// missing property or a null value raises an unchecked exception that none of the
				// catch blocks below handle, so it reaches the caller.
				result = so.getProperty("memberAddressAddResult")
						.toString();
			}
		} catch (HttpResponseException e) {
			// The stack trace is printed to standard error and the exception is then swallowed.
			// From here on, only the error JSON tells the caller that the call failed.
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");

		} catch (IOException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),					
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		}		
		// Every completed path above assigns result, so the empty initial value is never what a
		// normal call returns.
		return result;
	}
	
	//获得可用优惠券列表
	public static String fetchValidCpList(String token,String userName,String orderId)
	{
		// The endpoint, namespace and request flow are the same as in addMemberAddress; only the
		// operation, its properties and the result property name differ.
		String webServiceUrl = "http://mapi.service.example/Member.asmx";
		String nameSpace = "http://www.service.example/";
		String methodName = "getMemberValidCpList";
		String soapAction = "http://www.service.example/getMemberValidCpList";
		SoapObject request = new SoapObject(nameSpace, methodName);
		request.addProperty("token", token);
		request.addProperty("userName", userName);
		// The order id is sent under the name orderIdStr, not orderId. The service parameter name,
		// not the Java parameter name, decides the key used here.
		request.addProperty("orderIdStr", orderId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		String result = "";
		try {
			HttpTransportSE ht = new HttpTransportSE(webServiceUrl,
					AppConfig.TIMEOUT);
			ht.call(soapAction, envelope);
			// As in every request method here, a fault becomes the netConnectError error JSON
			// instead of an exception.
			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject so = (SoapObject) envelope.bodyIn;
				// The result property name, the operation name and soapAction all embed
				// getMemberValidCpList, so renaming the operation means changing all three
				// together.
				result = so.getProperty("getMemberValidCpListResult")
						.toString();
			}
		} catch (HttpResponseException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");

		} catch (IOException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),					
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		}		
		return result;
	}
	
	//解析优惠券
	public static List<CouponEntity> parseCouponList(String strRet) {
		// The result starts as null, so an error JSON gives null rather than an empty list.
		// Callers must check for null before iterating.
		List<CouponEntity> result = null;
		if (ErrorTools.isErrorJson(strRet) == false) {
			Gson gson = new Gson();
			if (gson != null) {
				// The TypeToken keeps the element type CouponEntity, which a plain List.class
				// would lose; without it, Gson would build a list of generic maps. For example, a
				// JSON array of two coupon objects becomes a List of two CouponEntity instances.
				result = gson.fromJson(strRet,
						new TypeToken<List<CouponEntity>>() {
						}.getType());
			}
		}
		return result;
	}
	
	//获得余额及优币
	public static String fetchBalanceAndPoint(String token,String userName)
	{
		// This request carries two properties, token then userName, and the reply is read from
		// getMemberBalanceAndPointResult.
		String webServiceUrl = "http://mapi.service.example/Member.asmx";
		
		String nameSpace = "http://www.service.example/";
		String methodName = "getMemberBalanceAndPoint";
		String soapAction = "http://www.service.example/getMemberBalanceAndPoint";
		SoapObject request = new SoapObject(nameSpace, methodName);
		request.addProperty("token", token);
		request.addProperty("userName", userName);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		String result = "";
		try {
			HttpTransportSE ht = new HttpTransportSE(webServiceUrl,
					AppConfig.TIMEOUT);

			// The fault check and the three catch blocks below behave exactly as in
			// addMemberAddress.
			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject so = (SoapObject) envelope.bodyIn;

				result = so.getProperty("getMemberBalanceAndPointResult")
						.toString();
			}
		} catch (HttpResponseException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");

		} catch (IOException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),					
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		}	
		return result;
	}
	
	
	//解析用户的基本资料
	public static MemberInfoEntity parseMemberInfo(String strRet) {
		// The gate here is CommonUtils.isValidData, not ErrorTools.isErrorJson. A string it
		// rejects makes the method return null, while an accepted string returns whatever Gson
		// builds from it.
		MemberInfoEntity result = new MemberInfoEntity();
		if (CommonUtils.isValidData(strRet)) {			
			Gson gson = new Gson();
			if (gson != null) {
				result = gson.fromJson(strRet,
						new TypeToken<MemberInfoEntity>() {
						}.getType());
			}
		}
		else
		{
			// Null, not an empty MemberInfoEntity, tells the caller that the input was rejected.
			result =  null;
		}
		return result;
	}
	
	//获得账户余额的明细
	public static String fetchBalanceList(String token, String userName, int pageIndex) {
		// This is a paged request. Nothing here checks pageIndex, so a negative or out-of-range
		// page is sent to the service unchanged.
		String webServiceUrl = "http://mapi.service.example/Member.asmx";
		
		String nameSpace = "http://www.service.example/";
		String methodName = "getMemberBalanceList";
		String soapAction = "http://www.service.example/getMemberBalanceList";
		SoapObject request = new SoapObject(nameSpace, methodName);
		request.addProperty("token", token);
		request.addProperty("userName", userName);
		// pageIndex is added as an int rather than a string, so ksoap2 serializes it as an integer
		// element.
		request.addProperty("pageIndex", pageIndex);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		String result = "";
		try {
			HttpTransportSE ht = new HttpTransportSE(webServiceUrl,
					AppConfig.TIMEOUT);

			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject so = (SoapObject) envelope.bodyIn;

				// The raw page reply from getMemberBalanceListResult is returned unparsed;
				// parseBalanceList below can turn such a string into an entity.
				result = so.getProperty("getMemberBalanceListResult")
						.toString();
			}
		} catch (HttpResponseException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");

		} catch (IOException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),					
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		}	
		return result;
	}
	
	/**
	 * This uses the same gate as parseMemberInfo: it returns null when CommonUtils.isValidData
	 * rejects the string and a Gson-built MemberBalanceEntityResult otherwise.
	 */
	public static MemberBalanceEntityResult parseBalanceList(String strRet) {
		MemberBalanceEntityResult result = new MemberBalanceEntityResult();
		if (CommonUtils.isValidData(strRet)) {			
			Gson gson = new Gson();
			if (gson != null) {
				result = gson.fromJson(strRet,
						new TypeToken<MemberBalanceEntityResult>() {
						}.getType());
			}
		}
		else
		{
			// A rejected string returns null, so callers must check for it before reading the
			// entity's fields.
			result =  null;
		}
		return result;
	}
	
	
	//获得优币列表
	public static String fetchPointList(String token,String userName,int pageIndex) {
		// This follows the same paged pattern as fetchBalanceList, but against the
		// getMemberPointList operation.
		String webServiceUrl = "http://mapi.service.example/Member.asmx";
				
		String nameSpace = "http://www.service.example/";
		String methodName = "getMemberPointList";
		String soapAction = "http://www.service.example/getMemberPointList";
		SoapObject request = new SoapObject(nameSpace, methodName);
		request.addProperty("token", token);
		request.addProperty("userName", userName);
		// pageIndex again goes out as an int, unlike the numeric values in
		// fetchAlipayRechargeParams, which are converted to strings first.
		request.addProperty("pageIndex", pageIndex);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		String result = "";
		try {
			HttpTransportSE ht = new HttpTransportSE(webServiceUrl,
					AppConfig.TIMEOUT);

			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject so = (SoapObject) envelope.bodyIn;

				// The reply is returned exactly as the service sent it in
				// getMemberPointListResult.
				result = so.getProperty("getMemberPointListResult")
						.toString();
			}
		} catch (HttpResponseException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");

		} catch (IOException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),					
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		}	
		return result;
	}
	/**
	 * It returns null for a string that CommonUtils.isValidData rejects, and otherwise a
	 * MemberPointEntityResult built by Gson.
	 */
	public static MemberPointEntityResult parsePointList(String strRet) {
		MemberPointEntityResult result = new MemberPointEntityResult();
		if (CommonUtils.isValidData(strRet)) {			
			Gson gson = new Gson();
			if (gson != null) {
				result = gson.fromJson(strRet,
						new TypeToken<MemberPointEntityResult>() {
						}.getType());
			}
		}
		else
		{
			result =  null;
		}
		return result;
	}
	
	
	//获得优惠券列表
	public static String fetchCpList(String token,String userName,int pageIndex) {
		// This is the third paged request, calling getMemberCpList with token, userName and an int
		// pageIndex.
		String webServiceUrl = "http://mapi.service.example/Member.asmx";
				
		String nameSpace = "http://www.service.example/";
		String methodName = "getMemberCpList";
		String soapAction = "http://www.service.example/getMemberCpList";
		SoapObject request = new SoapObject(nameSpace, methodName);
		request.addProperty("token", token);
		request.addProperty("userName", userName);
		request.addProperty("pageIndex", pageIndex);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		String result = "";
		try {
			HttpTransportSE ht = new HttpTransportSE(webServiceUrl,
					AppConfig.TIMEOUT);

			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject so = (SoapObject) envelope.bodyIn;

				// The string read from getMemberCpListResult is the raw reply, which parseCpList
				// can later turn into an entity.
				result = so.getProperty("getMemberCpListResult")
						.toString();
			}
		} catch (HttpResponseException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");

		} catch (IOException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),					
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		}	
		return result;
	}
	/**
	 * This parses into the MemberCouponListResult wrapper, whereas parseCouponList reads a bare
	 * JSON array and uses a different validity check. It returns null when CommonUtils.isValidData
	 * rejects the string.
	 */
	public static MemberCouponListResult parseCpList(String strRet) {
		MemberCouponListResult result = new MemberCouponListResult();
		if (CommonUtils.isValidData(strRet)) {			
			Gson gson = new Gson();
			if (gson != null) {
				result = gson.fromJson(strRet,
						new TypeToken<MemberCouponListResult>() {
						}.getType());
			}
		}
		else
		{
			result =  null;
		}
		return result;
	}
	
	//设置优惠券
	public static String bindMemberCoupon(String token,String userName,String cpNumber)
	{
		// The coupon number is sent under cpNumber to the setMemberCoupon operation. Its reply is
		// returned as is, and no parse method in this class takes it.
		String webServiceUrl = "http://mapi.service.example/Member.asmx";
		
		String nameSpace = "http://www.service.example/";
		String methodName = "setMemberCoupon";
		String soapAction = "http://www.service.example/setMemberCoupon";
		SoapObject request = new SoapObject(nameSpace, methodName);
		request.addProperty("token", token);
		request.addProperty("userName", userName);
		request.addProperty("cpNumber", cpNumber);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		String result = "";
		try {
			HttpTransportSE ht = new HttpTransportSE(webServiceUrl,
					AppConfig.TIMEOUT);

			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject so = (SoapObject) envelope.bodyIn;

				// A missing setMemberCouponResult property raises an unchecked exception rather
				// than producing an error JSON.
				result = so.getProperty("setMemberCouponResult")
						.toString();
			}
		} catch (HttpResponseException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");

		} catch (IOException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),					
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		}	
		return result;
	}

	
	
	//成员注册
	public static String registerMember(String email,
			String password,String nickname,String timestamp,String timecode) {			
		// The operation is spelled memberRigister. The soapAction, the SoapObject name and the
		// result property name memberRigisterResult must all use that same spelling for the call
		// to match.
		String webServiceUrl = "http://mapi.service.example/Member.asmx";
		String nameSpace = "http://www.service.example/";
		String methodName = "memberRigister";
		String soapAction = "http://www.service.example/memberRigister";
		
		SoapObject request = new SoapObject(nameSpace, methodName);
		// All five values are sent as the caller gives them. timestamp and timecode are not
		// computed or checked here.
		request.addProperty("email", email);
		request.addProperty("password", password);		
		request.addProperty("nickname", nickname);
		request.addProperty("timestamp", timestamp);
		request.addProperty("timecode", timecode);
		

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		String result = "";
		try {
			HttpTransportSE ht = new HttpTransportSE(webServiceUrl,
					AppConfig.TIMEOUT);
			ht.call(soapAction, envelope);			
			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject so = (SoapObject) envelope.bodyIn;
				// The reply string is returned as read, and no parse method in this class consumes
				// it.
				result = so.getProperty("memberRigisterResult").toString();
			}
		} catch (HttpResponseException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");

		} catch (IOException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),					
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		}			
		return result;
	}

	//手机号注册
	public static String registerMemberByMobile(String mobile,
			String verifyCode,String email,String password,String nickname,String timestamp,String timecode) {			
		// This mobile registration uses its own operation, memberRegisterByMobile, spelled
		// differently from the email registration above.
		String webServiceUrl = "http://mapi.service.example/Member.asmx";
		String nameSpace = "http://www.service.example/";
		String methodName = "memberRegisterByMobile";
		String soapAction = "http://www.service.example/memberRegisterByMobile";
		
		SoapObject request = new SoapObject(nameSpace, methodName);
		// It sends seven string properties in this order: mobile, verifyCode, email, password,
		// nickname, timestamp and timecode.
		request.addProperty("mobile", mobile);
		request.addProperty("verifyCode", verifyCode);
		request.addProperty("email", email);
		request.addProperty("password", password);
		request.addProperty("nickname", nickname);
		request.addProperty("timestamp", timestamp);
		request.addProperty("timecode", timecode);
		

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		String result = "";
		try {
			HttpTransportSE ht = new HttpTransportSE(webServiceUrl,
					AppConfig.TIMEOUT);
			ht.call(soapAction, envelope);			
			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject so = (SoapObject) envelope.bodyIn;
				result = so.getProperty("memberRegisterByMobileResult").toString();
			}
		} catch (HttpResponseException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");

		} catch (IOException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),					
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		}			
		return result;
	}
	
	
	// 用户登录
	public static String loginMember(String userName,
			String password, String mac, String onlyMark,
			String verifyCodeResult, String timestamp, String timecode,
			String useType, String ip) {			
		// The login goes to the memberLogin2 operation, and the reply is read from
		// memberLogin2Result.
		String webServiceUrl = "http://mapi.service.example/Member.asmx";
		String nameSpace = "http://www.service.example/";
		String methodName = "memberLogin2";
		String soapAction = "http://www.service.example/memberLogin2";
		
		SoapObject request = new SoapObject(nameSpace, methodName);
		// It sends nine string properties. These cover the credentials, the device fields mac and
		// onlyMark, verifyCodeResult, timestamp, timecode, useType and ip, and all of them go out
		// unchanged.
		request.addProperty("userName", userName);
		request.addProperty("password", password);
		request.addProperty("mac", mac);
		request.addProperty("onlyMark", onlyMark);
		request.addProperty("verifyCodeResult", verifyCodeResult);
		request.addProperty("timestamp", timestamp);
		request.addProperty("timecode", timecode);
		request.addProperty("useType", useType);
		request.addProperty("ip", ip);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		String result = "";
		try {
			HttpTransportSE ht = new HttpTransportSE(webServiceUrl,
					AppConfig.TIMEOUT);
			ht.call(soapAction, envelope);			
			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject so = (SoapObject) envelope.bodyIn;
				result = so.getProperty("memberLogin2Result").toString();
			}
		} catch (HttpResponseException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");

		} catch (IOException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),					
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		}			
		return result;
	}

	//发送重设密码的验证码
	public static String sendResetPasswordVerifyCode(
			String username,
			String timestamp,
			String timecode,			
			String onlyMark,
			String verifyCodeResult,
			String verifyCodeDesc, String useType, String ip)
			 {			
		// This sends a reset code through resetPasswordSendEmailOrMobileVerifyCode, whose name and
		// SOAPAction must match the service exactly.
		String webServiceUrl = "http://mapi.service.example/Member.asmx";
		String nameSpace = "http://www.service.example/";
		String methodName = "resetPasswordSendEmailOrMobileVerifyCode";
		String soapAction = "http://www.service.example/resetPasswordSendEmailOrMobileVerifyCode";
		
		SoapObject request = new SoapObject(nameSpace, methodName);
		// The user goes out under the lower-case name username, unlike the userName used by the
		// other operations. Because XML element names are case-sensitive, this spelling must
		// follow this operation's parameter.
		request.addProperty("username", username);		
		request.addProperty("timestamp", timestamp);
		request.addProperty("timecode", timecode);		
		request.addProperty("onlyMark", onlyMark);
		request.addProperty("verifyCodeResult", verifyCodeResult);
		request.addProperty("verifyCodeDesc", verifyCodeDesc);				
		request.addProperty("useType", useType);
		request.addProperty("ip", ip);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		String result = "";
		try {
			HttpTransportSE ht = new HttpTransportSE(webServiceUrl,
					AppConfig.TIMEOUT);
			ht.call(soapAction, envelope);			
			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject so = (SoapObject) envelope.bodyIn;
				// The result property name, though split across lines, is still the operation name
				// followed by Result.
				result = so.getProperty(
						"resetPasswordSendEmailOrMobileVerifyCodeResult")
						.toString();
			}
		} catch (HttpResponseException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");

		} catch (IOException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),					
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		}			
		return result;
	}

	
	//重设密码
	public static String resetPasswordByMobile(String mobile,
			String verifyCode,String timestamp,String timecode,String newPassword ) {			
		// The Java method name and the service operation differ: this method calls
		// resetPasswordByMobilePhone.
		String webServiceUrl = "http://mapi.service.example/Member.asmx";
		String nameSpace = "http://www.service.example/";
		String methodName = "resetPasswordByMobilePhone";
		String soapAction = "http://www.service.example/resetPasswordByMobilePhone";
		
		SoapObject request = new SoapObject(nameSpace, methodName);
		request.addProperty("mobile", mobile);
		request.addProperty("verifyCode", verifyCode);
		request.addProperty("timestamp", timestamp);
		request.addProperty("timecode", timecode);
		// The new password is the last of five string properties and is sent as given.
		request.addProperty("newPassword", newPassword);
		

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		String result = "";
		try {
			HttpTransportSE ht = new HttpTransportSE(webServiceUrl,
					AppConfig.TIMEOUT);
			ht.call(soapAction, envelope);			
			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject so = (SoapObject) envelope.bodyIn;
				result = so.getProperty("resetPasswordByMobilePhoneResult").toString();
			}
		} catch (HttpResponseException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");

		} catch (IOException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),					
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		}			
		return result;
	}
	
	
	//获取订单状态数量
	public static String fetchOrderCountByStatus(String userName,String token) {
		// The parameters arrive as userName then token, the reverse of the other token-based
		// methods, and are added in that order. A call site that passes them in the usual order
		// would swap the two values.
		String webServiceUrl = "http://mapi.service.example/Member.asmx";
		String nameSpace = "http://www.service.example/";
		String methodName = "getOrderCountByStatus";
		String soapAction = "http://www.service.example/getOrderCountByStatus";
		
		SoapObject request = new SoapObject(nameSpace, methodName);
		request.addProperty("userName", userName);
		request.addProperty("token", token);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		String result = "";
		try {
			HttpTransportSE ht = new HttpTransportSE(webServiceUrl,
					AppConfig.TIMEOUT);
			ht.call(soapAction, envelope);			
			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject so = (SoapObject) envelope.bodyIn;
				// The reply from getOrderCountByStatusResult is the string that
				// parseOrderCountByStatus below is meant to take.
				result = so.getProperty("getOrderCountByStatusResult").toString();
			}
		} catch (HttpResponseException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");

		} catch (IOException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),					
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		}			
		return result;
	}	
	
	/**
	 * It returns null when CommonUtils.isValidData rejects the string, and otherwise a
	 * GetOrderCountByStatusResultEntity built by Gson.
	 */
	public static GetOrderCountByStatusResultEntity parseOrderCountByStatus(String strRet) {		
		GetOrderCountByStatusResultEntity result = new GetOrderCountByStatusResultEntity();
		if (CommonUtils.isValidData(strRet)) {			
			Gson gson = new Gson();
			if (gson != null) {
				result = gson.fromJson(strRet,
						new TypeToken<GetOrderCountByStatusResultEntity>() {
						}.getType());
			}
		}
		else
		{
			result =  null;
		}
		return result;
	}
	
	/**
	 * This requests payment parameters from the getMemberBalanceFillAlipayPara operation. Unlike
	 * pageIndex elsewhere, its numeric inputs are converted to strings before they are added.
	 */
	public static String fetchAlipayRechargeParams(String token,String userName,float changeValue,int orderId,String timestamp,String timecode) {
		// The amount is printed to standard output before any request is built.
		System.out.println("orderpaystart:"+changeValue);
		String webServiceUrl = "http://mapi.service.example/Member.asmx";
		String nameSpace = "http://www.service.example/";
		String methodName = "getMemberBalanceFillAlipayPara";
		String soapAction = "http://www.service.example/getMemberBalanceFillAlipayPara";
		
		SoapObject request = new SoapObject(nameSpace, methodName);
		request.addProperty("token", token);
		request.addProperty("userName", userName);
		// orderId + "" gives the decimal text, so 42 becomes "42", and it is sent under the name
		// shpOrderId.
		request.addProperty("shpOrderId", orderId +"");
		// changeValue + "" uses Float.toString, so 100f becomes "100.0" and 12.5f becomes "12.5".
		// From ten million upward the text switches to exponent form, so 1.0E7f becomes "1.0E7".
		request.addProperty("changeValue", changeValue+"");
		request.addProperty("timestamp", timestamp);
		request.addProperty("timecode", timecode);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		String result = "";
		try {
			HttpTransportSE ht = new HttpTransportSE(webServiceUrl,
					AppConfig.TIMEOUT);
			ht.call(soapAction, envelope);			
			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject so = (SoapObject) envelope.bodyIn;
				// The raw parameter string from getMemberBalanceFillAlipayParaResult is returned
				// without parsing.
				result = so.getProperty("getMemberBalanceFillAlipayParaResult").toString();
			}
		} catch (HttpResponseException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");

		} catch (IOException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),					
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		}			
		// As in the other request methods, this is either the service reply or an error JSON built
		// above.
		return result;
		
	}
	
}

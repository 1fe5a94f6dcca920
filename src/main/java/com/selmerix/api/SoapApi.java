/*
 * Wraps five operations of one SOAP 1.1 web service as static, blocking calls, and adds two Gson
 * parsers that turn JSON text into VersionNewInfo and WebVerifyCodeEntity objects. Each call
 * builds a request named after its operation and adds the arguments as named properties. It sends
 * the request in a .NET-style envelope over HTTP with a shared timeout, then returns the string
 * form of the reply's "<operation>Result" property. SOAP faults and the three caught exception
 * types are turned into an ErrorTools error string instead of being thrown. The class holds no
 * state, so the methods can be called in any order.
 */
package com.selmerix.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmerix.config.AppConfig;
import com.selmerix.entity.VersionNewInfo;
import com.selmerix.entity.WebVerifyCodeEntity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;

import java.io.IOException;
import java.lang.reflect.Type;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Has no fields: every method repeats the namespace and endpoint as locals, so changing the
 * service address means editing each method.
 */
public class SoapApi {

	/**
	 * 记录打开app
	 */
	public static String recordOpenApp(String mac, String token, String userName, String openType, String version,
			int versionNum) {
		String resultData = "";
		String methodName = "recordOpenApp";
		String namespace = "http://www.bookstore.example/";// 命名空间
		String endpoint = "http://mapi.bookstore.example/SystemCom.asmx"; // 调用地址

		// The request element is the operation name in the service namespace; each property added
		// below becomes a child element whose name must match the service's parameter name.
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加参数
		soapObject.addProperty("mac", mac);
		soapObject.addProperty("token", token);
		soapObject.addProperty("userName", userName);
		soapObject.addProperty("openType", openType);
		soapObject.addProperty("version", version);
		soapObject.addProperty("versionNum", versionNum);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		soapEnvelope.bodyOut = soapObject;
		// dotNet = true makes ksoap2 namespace-qualify the parameters the way .NET .asmx services
		// expect; without it the server may not bind them.
		soapEnvelope.dotNet = true;
		// All calls share AppConfig.TIMEOUT; call() blocks the current thread until a reply
		// arrives or the timeout raises an IOException.
		HttpTransportSE httpSE = new HttpTransportSE(endpoint, AppConfig.TIMEOUT);
		// The SOAPAction header is the namespace followed by the operation name, matching the
		// element built above.
		String soapAction = "http://www.bookstore.example/recordOpenApp";
		try {
			httpSE.call(soapAction, soapEnvelope);
			// 返回结果
			if (soapEnvelope.bodyIn instanceof SoapFault) {
				resultData = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"服务器异常,请重试。如需帮助请联系客服QQ: 4001234567");
			} else {
				SoapObject response = (SoapObject) soapEnvelope.bodyIn;
				// The reply property is the operation name plus "Result"; its string form is
				// returned as-is, whatever text the service sent.
				resultData = response.getProperty("recordOpenAppResult").toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultData = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"服务器异常,请重试。如需帮助请联系客服QQ: 4001234567");
		} catch (IOException e) {
			e.printStackTrace();
			resultData = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(), "网络连接失败,请重试!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultData = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"服务器异常,请重试。如需帮助请联系客服QQ: 4001234567");
		}

		return resultData;

	}
	/**
	 * 获取最新版本号
	 */
	public static String getNewVersion(String versionNum,String versionType) {
		String resultData = "";
		String methodName = "getNewVersion";
		String namespace = "http://www.bookstore.example/";// 命名空间
		String endpoint = "http://mapi.bookstore.example/SystemCom.asmx"; // 调用地址

		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加参数
		soapObject.addProperty("versionNum", versionNum);
		soapObject.addProperty("versionType", versionType);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		soapEnvelope.bodyOut = soapObject;
		soapEnvelope.dotNet = true;
		HttpTransportSE httpSE = new HttpTransportSE(endpoint, AppConfig.TIMEOUT);
		String soapAction = "http://www.bookstore.example/getNewVersion";
		try {
			httpSE.call(soapAction, soapEnvelope);
			// 返回结果
			if (soapEnvelope.bodyIn instanceof SoapFault) {
				resultData = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"服务器异常,请重试。如需帮助请联系客服QQ: 4001234567");
			} else {
				SoapObject response = (SoapObject) soapEnvelope.bodyIn;
				// The returned text is the kind of JSON that parseNewVersionInfo expects; an error
				// string from the branches below has the same String type, so callers must tell
				// them apart.
				resultData = response.getProperty("getNewVersionResult").toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultData = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"服务器异常,请重试。如需帮助请联系客服QQ: 4001234567");
		} catch (IOException e) {
			e.printStackTrace();
			resultData = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(), "网络连接失败,请重试!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultData = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"服务器异常,请重试。如需帮助请联系客服QQ: 4001234567");
		}

		return resultData;

	
	}
	
	/**
	 * 解析最新版本的json数据
	 */
	public static VersionNewInfo parseNewVersionInfo(String _jsonData) {
		// Stays null when CommonUtils.isValidData rejects the input, so callers must null-check
		// the result.
		VersionNewInfo versionNewInfo = null;
		if (CommonUtils.isValidData(_jsonData)) {

			versionNewInfo = new VersionNewInfo();
			Gson gson = new Gson();
			if (gson != null) {
				Type type = new TypeToken<VersionNewInfo>() {
				}.getType();
				// Gson's result replaces the instance created above; malformed JSON makes fromJson
				// throw JsonSyntaxException out of this method instead of returning null.
				versionNewInfo = gson.fromJson(_jsonData, type);

			}
		}
		return versionNewInfo;
	}
	
	/**
	 * 获取手机验证码
	 * @param mobile 手机号
	 * @param ip 当前客户端ip
	 */
	public static String getVerifyCode(String timestamp, String timecode,
			String mobile, String useType, String verifyCodeUseType,
			int memberId, String verifyCodeDesc, String ip) {
		String resultData = "";
		String methodName = "getVerifyCode";
		String namespace = "http://www.bookstore.example/";// 命名空间
		String endpoint = "http://mapi.bookstore.example/SystemCom.asmx"; // 调用地址

		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加参数
		soapObject.addProperty("timestamp", timestamp);
		soapObject.addProperty("timecode", timecode);
		soapObject.addProperty("mobile", mobile);
		soapObject.addProperty("useType", useType);
		soapObject.addProperty("verifyCodeUseType", verifyCodeUseType);
		// memberId is added as an int, so ksoap2 writes it with an integer type rather than as
		// text.
		soapObject.addProperty("memberId", memberId);
		soapObject.addProperty("verifyCodeDesc", verifyCodeDesc);
		soapObject.addProperty("ip", ip);
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		soapEnvelope.bodyOut = soapObject;
		soapEnvelope.dotNet = true;
		// Same timeout, envelope settings and fault and exception mapping as recordOpenApp; only
		// the parameters and the result name differ.
		HttpTransportSE httpSE = new HttpTransportSE(endpoint,
				AppConfig.TIMEOUT);
		String soapAction = "http://www.bookstore.example/getVerifyCode";
		try {
			httpSE.call(soapAction, soapEnvelope);
			// 返回结果
			if (soapEnvelope.bodyIn instanceof SoapFault) {
				resultData = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"服务器异常,请重试。如需帮助请联系客服QQ: 4001234567");
			} else {
				SoapObject response = (SoapObject) soapEnvelope.bodyIn;
				resultData = response.getProperty("getVerifyCodeResult")
						.toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultData = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"服务器异常,请重试。如需帮助请联系客服QQ: 4001234567");
		} catch (IOException e) {
			e.printStackTrace();
			resultData = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(), "网络连接失败,请重试!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultData = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"服务器异常,请重试。如需帮助请联系客服QQ: 4001234567");
		}

		return resultData;
	}

	/**
	 * 创建验证码
	 */
	public static String createWebVerifyCode(String timestamp, String timecode) {
		String resultData = "";
		String methodName = "createWebVerifyCode";
		String namespace = "http://www.bookstore.example/";// 命名空间
		String endpoint = "http://mapi.bookstore.example/SystemCom.asmx"; // 调用地址

		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加参数
		soapObject.addProperty("timestamp", timestamp);
		soapObject.addProperty("timecode", timecode);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		soapEnvelope.bodyOut = soapObject;
		soapEnvelope.dotNet = true;
		HttpTransportSE httpSE = new HttpTransportSE(endpoint,
				AppConfig.TIMEOUT);
		String soapAction = "http://www.bookstore.example/createWebVerifyCode";
		try {
			httpSE.call(soapAction, soapEnvelope);
			// 返回结果
			if (soapEnvelope.bodyIn instanceof SoapFault) {
				resultData = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"服务器异常,请重试。如需帮助请联系客服QQ: 4001234567");
			} else {
				SoapObject response = (SoapObject) soapEnvelope.bodyIn;
				resultData = response.getProperty("createWebVerifyCodeResult").toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultData = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"服务器异常,请重试。如需帮助请联系客服QQ: 4001234567");
		} catch (IOException e) {
			e.printStackTrace();
			resultData = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(), "网络连接失败,请重试!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultData = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"服务器异常,请重试。如需帮助请联系客服QQ: 4001234567");
		}

		return resultData;
	}

	/**
	 * 检测通过校验验证码值
	 * @param username 用户名
	 * @param ip  客户端ip
	 */
	public static String checkAndGetWebVerifyCode(String timestamp,
			String timecode, String username,String ip) {
		String resultData = "";
		String methodName = "checkAndGetWebVerifyCode";
		String namespace = "http://www.bookstore.example/";// 命名空间
		String endpoint = "http://mapi.bookstore.example/SystemCom.asmx"; // 调用地址

		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加参数
		soapObject.addProperty("timestamp", timestamp);
		soapObject.addProperty("timecode", timecode);
		// Spelled "username" in lower case, unlike "userName" in recordOpenApp; each name must
		// match what its own operation declares.
		soapObject.addProperty("username", username);
		soapObject.addProperty("ip", ip);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		soapEnvelope.bodyOut = soapObject;
		soapEnvelope.dotNet = true;
		HttpTransportSE httpSE = new HttpTransportSE(endpoint,
				AppConfig.TIMEOUT);
		String soapAction = "http://www.bookstore.example/checkAndGetWebVerifyCode";
		try {
			httpSE.call(soapAction, soapEnvelope);
			// 返回结果
			if (soapEnvelope.bodyIn instanceof SoapFault) {
				resultData = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"服务器异常,请重试。如需帮助请联系客服QQ: 4001234567");
			} else {
				SoapObject response = (SoapObject) soapEnvelope.bodyIn;
				// The result is the text that parseWebVerifyCodeEntity accepts when it contains
				// the "verifyCode" key.
				resultData = response.getProperty("checkAndGetWebVerifyCodeResult")
						.toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultData = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"服务器异常,请重试。如需帮助请联系客服QQ: 4001234567");
		} catch (IOException e) {
			e.printStackTrace();
			resultData = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(), "网络连接失败,请重试!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultData = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"服务器异常,请重试。如需帮助请联系客服QQ: 4001234567");
		}

		return resultData;
	}

	/**
	 * 解析验证码json
	 */
	public static WebVerifyCodeEntity parseWebVerifyCodeEntity(String _jsonData) {
		WebVerifyCodeEntity verifyCodeEntity = null;
		// Parses only when "verifyCode" occurs after index 0: in a reply starting
		// {"verifyCode":... the key starts at index 2, so it parses; text without the key returns
		// null, and a null argument throws NullPointerException.
		if (_jsonData.indexOf("verifyCode") > 0) {

			verifyCodeEntity = new WebVerifyCodeEntity();
			Gson gson = new Gson();
			if (gson != null) {
				Type type = new TypeToken<WebVerifyCodeEntity>() {
				}.getType();
				// The TypeToken gives the plain WebVerifyCodeEntity type; the parsed object
				// replaces the empty instance created above.
				verifyCodeEntity = gson.fromJson(_jsonData, type);
			}
		}
		return verifyCodeEntity;
	}

}

/*
 * Wraps a set of shop SOAP operations as static blocking calls, and pairs several of them with
 * Gson parsers that turn the returned JSON text into entity objects. Each request method builds a
 * SoapObject with the shop namespace and an operation name, adds its parameters (the user name and
 * token in all but the keyword call), wraps it in a SOAP 1.1 envelope with the .NET flag set, and
 * posts it through HttpTransportSE with AppConfig.TIMEOUT. A normal reply yields the text of the
 * operation's Result property. A SOAP fault, or an HTTP, I/O or XML parsing exception, yields an
 * error JSON string from ErrorTools instead, so those four failure kinds never escape as
 * exceptions. The class holds no state: every call creates its own request, envelope, transport
 * and Gson, and callers usually pass a request method's string to the matching parse method.
 */
package com.selmerix.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmerix.config.AppConfig;
import com.selmerix.entity.AddressAreaInfoEntity;
import com.selmerix.entity.BookBuyResultEntity;
import com.selmerix.entity.ConsignAndPayInfoTempEntity;
import com.selmerix.entity.MemberAddressEntity;
import com.selmerix.entity.OrderPayInfoEntity;
import com.selmerix.entity.SettlmentResultEntity;
import com.selmerix.entity.ShoppingCartEntity;
import com.selmerix.entity.WebConsignEntity;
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
 * 购物商城 WebService 客户端
 */
public class ShopWebService {
	// <summary>
	// 买书
	// </summary>
	// <param name="bookId">图书id</param>
	// <param name="buyCount">交易数量</param>
	// <param name="userName">用户名</param>
	// <param name="token">登录凭证</param>
	// <returns>返回json格式字符串</returns>
	public static String buyBook(int bookId, int buyCount, String userName,
			String token, boolean buyNewBook) {

		// The method name is used three ways: as the request element name, as the suffix of the
		// SOAPAction at the call, and as the prefix of the result property read later. Here that
		// property is "bookBuy2Result", so renaming this string changes all three together.
		String method = "bookBuy2";

		// The namespace string must match the service's namespace, and the same prefix is joined
		// with the method name to form the SOAPAction passed to call.
		SoapObject rpc = new SoapObject("http://www.shop.example/", method);
		// ksoap writes properties in the order they are added, so this sequence is the order the
		// elements appear in the request body.
		rpc.addProperty("bookId", bookId);
		rpc.addProperty("buyCount", buyCount);
		rpc.addProperty("userName", userName);
		rpc.addProperty("token", token);
		// The boolean is boxed by addProperty and sent as its own element next to the purchase
		// count and credentials.
		rpc.addProperty("buyNewBook", buyNewBook);

		// 生成调用Webservice方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		// The request is only serialized inside httpTransportSE.call, so bodyOut and the flag
		// below must be set before that call and not after it.
		envelope.bodyOut = rpc;
		// Switches ksoap's serialization to the conventions used by ASMX services, which the
		// endpoint below is.
		envelope.dotNet = true;
		// 设置是否调用的是.Net开发的WebService
		HttpTransportSE httpTransportSE = new HttpTransportSE(
				"http://mapi.shop.example/buy.asmx", AppConfig.TIMEOUT);

		// Each path that reaches the return assigns this variable, so the empty default is
		// returned only if the server itself sends an empty result.
		String buyResultStr = "";
		// call blocks until the reply arrives or AppConfig.TIMEOUT expires, and it fills
		// envelope.bodyIn with either a SoapFault or the response object.
		try {
			// 调用WebService
			httpTransportSE.call("http://www.shop.example/" + method,
					envelope);

			// The fault test must come before the cast below, because a SoapFault is not a
			// SoapObject and the cast would throw ClassCastException, which none of the catch
			// blocks handle.
			if (envelope.bodyIn instanceof SoapFault) {
				// A server fault is reported with the network-error code, so callers cannot tell
				// it apart from a transport failure by code alone; only the message text differs
				// between some of the branches.
				buyResultStr = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				// The cast assumes the service answered with a structured body. Any other body
				// type raises an unchecked ClassCastException that propagates to the caller.
				SoapObject resultSOAP = (SoapObject) envelope.bodyIn;
				// toString on the named property gives the raw JSON text the service put in its
				// result element. That text is returned unchanged and not validated here.
				buyResultStr = resultSOAP.getProperty(method + "Result")
						.toString();
			}

		} catch (HttpResponseException e) {
			// The trace goes only to standard error; the caller receives just the error JSON and
			// no exception details.
			e.printStackTrace();
			// A non-success HTTP status gets the same message as a SOAP fault, not the
			// connection-failure message used for other I/O errors.
			buyResultStr = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		} catch (IOException e) {
			// Any other IOException, such as a timeout or a refused connection, lands here.
			e.printStackTrace();
			// This is the only branch in each request method that uses this second message text,
			// which lets the UI show a different prompt for pure connectivity failures.
			buyResultStr = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
		} catch (XmlPullParserException e) {
			// Thrown when the reply cannot be parsed as XML, for example an HTML error page
			// returned with a success status.
			e.printStackTrace();
			buyResultStr = ErrorTools.buildErrorJson(
					ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		}

		// The returned string is either the service's JSON or an ErrorTools error JSON;
		// parseBookBuyResult below is the matching parser.
		return buyResultStr;

	}

	/**
	 * Unlike most parse methods here, this one does no CommonUtils.isValidData check, so any
	 * input, including an error JSON from buyBook, goes straight to Gson; malformed JSON makes
	 * Gson throw JsonSyntaxException, which is not caught.
	 */
	public static BookBuyResultEntity parseBookBuyResult(String jsonData) {
		// This placeholder is replaced by the fromJson result whenever that line runs.
		BookBuyResultEntity bookData = new BookBuyResultEntity();
		// A new Gson is created for every call; no instance is shared between methods.
		Gson gson = new Gson();

		if (gson != null) {
			// The anonymous TypeToken subclass captures the target type at runtime; for this
			// non-generic entity it is the same as passing the class literal.
			bookData = gson.fromJson(jsonData,
					new TypeToken<BookBuyResultEntity>() {
					}.getType());
		}

		// Returns whatever Gson produced, with fields absent from the JSON left at their Java
		// defaults.
		return bookData;

	}

	/**
	 * @Description: 获取当前购物车商品（账单结算）
	 */
	public static String getShoppingCart(String userName, String memToken) {
		SoapObject rpc = null;
		// Unlike buyBook, the SOAPAction and result property below are written as literals rather
		// than built from this variable, so renaming the operation means editing all three
		// strings.
		String methodName = "getShoppingCart ";// 要调用的方法名称

		rpc = new SoapObject("http://www.shop.example/", methodName);
		rpc.addProperty("userName", userName);
		// The Java parameter is memToken but the wire name is "token", as in every other
		// credentialed call here.
		rpc.addProperty("token", memToken);

		// 生成调用Webservice方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		// 设置是否调用的是.Net开发的WebService
		HttpTransportSE httpTransportSE = new HttpTransportSE(
				"http://mapi.shop.example/buy.asmx", AppConfig.TIMEOUT);

		String result = "";
		try {
			// 调用WebService
			httpTransportSE.call("http://www.shop.example/getShoppingCart",
					envelope);

			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject resultSOAP = (SoapObject) envelope.bodyIn;
				// The literal property name has to match the service's response element exactly; a
				// mismatch changes what the read returns, not the fault branch.
				result = resultSOAP.getProperty("getShoppingCartResult")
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

		// The caller passes this string to parseShoppingCart, which filters it through
		// CommonUtils.isValidData first.
		return result;
	}

	/**
	 * Returns null when CommonUtils.isValidData rejects the input, so callers must null-check
	 * before using the cart.
	 */
	public static ShoppingCartEntity parseShoppingCart(String jsonStr) {
		ShoppingCartEntity shoppingCartInfoEntity = null;
		if (CommonUtils.isValidData(jsonStr)) {
			// The placeholder object is overwritten by the fromJson result just below whenever
			// gson is created, which it always is.
			shoppingCartInfoEntity = new ShoppingCartEntity();
			Gson gson = new Gson();
			if (gson != null) {
				shoppingCartInfoEntity = gson
						.fromJson(jsonStr,
								new TypeToken<ShoppingCartEntity>() {
								}.getType());

			}
		}
		// Either null from a rejected input or the Gson-built cart entity.
		return shoppingCartInfoEntity;
	}

	/**
	 * @Description: 获取订单支付信息（支付方式、收货地址、买家留言、配送方式）
	 */
	public static String getPayAndConsignInfoTemp(String memToken,
			String userName) {
		SoapObject rpc = null;
		String methodName = "getPayAndConsignInfoTemp";// 要调用的方法名称
		// Built from methodName, so the SOAPAction and the "getPayAndConsignInfoTempResult"
		// property follow this string automatically.
		rpc = new SoapObject("http://www.shop.example/", methodName);
		rpc.addProperty("userName", userName);
		rpc.addProperty("token", memToken);
		// 生成调用Webservice方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		// 设置是否调用的是.Net开发的WebService
		HttpTransportSE httpTransportSE = new HttpTransportSE(
				"http://mapi.shop.example/buy.asmx", AppConfig.TIMEOUT);

		String result = "";
		try {
			// 调用WebService
			httpTransportSE.call("http://www.shop.example/" + methodName,
					envelope);

			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject resultSOAP = (SoapObject) envelope.bodyIn;
				result = resultSOAP.getProperty(methodName + "Result")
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

		// The result describes the payment method, address, buyer message and delivery choices;
		// parseConsignAndPayInfoTemp turns it into an entity.
		return result;
	}

	/**
	 * Null for input that fails CommonUtils.isValidData, otherwise the Gson-built entity.
	 */
	public static ConsignAndPayInfoTempEntity parseConsignAndPayInfoTemp(
			String jsonStr) {
		ConsignAndPayInfoTempEntity consignInfoTemp = null;
		if (CommonUtils.isValidData(jsonStr)) {
			consignInfoTemp = new ConsignAndPayInfoTempEntity();
			Gson gson = new Gson();
			if (gson != null) {
				consignInfoTemp = gson
						.fromJson(jsonStr,
								new TypeToken<ConsignAndPayInfoTempEntity>() {
								}.getType());

			}
		}
		return consignInfoTemp;
	}

	/**
	 * @Description: 获取用户的收货地址
	 */
	public static String getMemberAddressList(String memToken, String userName) {
		SoapObject rpc = null;
		String methodName = "getMemberAddressList ";// 要调用的方法名称

		rpc = new SoapObject("http://www.shop.example/", methodName);
		rpc.addProperty("userName", userName);
		rpc.addProperty("token", memToken);

		// 生成调用Webservice方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		// 设置是否调用的是.Net开发的WebService
		HttpTransportSE httpTransportSE = new HttpTransportSE(
				"http://mapi.shop.example/Member.asmx", AppConfig.TIMEOUT);

		String result = "";
		try {
			// 调用WebService
			httpTransportSE.call("http://www.shop.example/getMemberAddressList",
					envelope);

			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject resultSOAP = (SoapObject) envelope.bodyIn;
				// The literal result property must stay in step with the service's response
				// element name.
				result = resultSOAP.getProperty("getMemberAddressListResult")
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
	 * The TypeToken is required here because List<MemberAddressEntity> is generic; with a plain
	 * List.class Gson would build its own map objects instead of MemberAddressEntity elements.
	 */
	public static List<MemberAddressEntity> parseMemberAddressList(String jsonStr) {
		// Stays null when the input fails CommonUtils.isValidData, so null and an empty list mean
		// different things to callers.
		List<MemberAddressEntity> addressList = null;
		if (CommonUtils.isValidData(jsonStr)) {
			Gson gson = new Gson();
			if (gson != null) {
				addressList = gson.fromJson(jsonStr,
						new TypeToken<List<MemberAddressEntity>>() {
						}.getType());

			}
		}
		return addressList;
	}

	/**
	 * @Description: 修改地址
	 */
	public static String updateConsignInfoTemp(String userName,
			String memToken, int mAId) {
		SoapObject rpc = null;
		String methodName = "updateConsignInfoTemp";// 要调用的方法名称

		rpc = new SoapObject("http://www.shop.example/", methodName);
		// mAId is added first, before the credentials, so it is the first element in the request
		// body.
		rpc.addProperty("mAId", mAId);
		rpc.addProperty("userName", userName);
		rpc.addProperty("token", memToken);

		// 生成调用Webservice方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		// 设置是否调用的是.Net开发的WebService
		HttpTransportSE httpTransportSE = new HttpTransportSE(
				"http://mapi.shop.example/buy.asmx", AppConfig.TIMEOUT);

		String result = "";
		try {
			// 调用WebService
			httpTransportSE.call("http://www.shop.example/" + methodName,
					envelope);

			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject resultSOAP = (SoapObject) envelope.bodyIn;
				result = resultSOAP.getProperty(methodName + "Result")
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

		// Returns the raw service JSON, or an ErrorTools error JSON on failure.
		return result;
	}

	/**
	 * @Description: 获取省市区及其它地区信息
	 */
	public static String getAddressAreaInfo(String userName, String memToken,
			String parentCode) {
		SoapObject rpc = null;
		String methodName = "getAddressAreaInfo";// 要调用的方法名称

		rpc = new SoapObject("http://www.shop.example/", methodName);
		// parentCode is passed through unchanged, with no check for null or empty values.
		rpc.addProperty("parentCode", parentCode);
		rpc.addProperty("userName", userName);
		rpc.addProperty("token", memToken);
		// 生成调用Webservice方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		// 设置是否调用的是.Net开发的WebService
		HttpTransportSE httpTransportSE = new HttpTransportSE(
				"http://mapi.shop.example/buy.asmx", AppConfig.TIMEOUT);

		String result = "";
		try {
			// 调用WebService
			httpTransportSE.call("http://www.shop.example/" + methodName,
					envelope);

			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject resultSOAP = (SoapObject) envelope.bodyIn;
				result = resultSOAP.getProperty(methodName + "Result")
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
	 * Same list-typed Gson parse as the address list, returning null when the input is rejected by
	 * CommonUtils.isValidData.
	 */
	public static List<AddressAreaInfoEntity> parseAddressAreaInfo(
			String jsonStr) {
		List<AddressAreaInfoEntity> addressAreaInfo = null;
		if (CommonUtils.isValidData(jsonStr)) {
			Gson gson = new Gson();
			if (gson != null) {
				addressAreaInfo = gson
						.fromJson(jsonStr,
								new TypeToken<List<AddressAreaInfoEntity>>() {
								}.getType());

			}
		}
		return addressAreaInfo;
	}

	/**
	 * @Description: 获取书邮地址信息
	 */
	public static String getWebConsign(String memToken, String userName,
			int orderId, Context context) {
		SoapObject rpc = null;
		String methodName = "getWebConsign";// 要调用的方法名称

		rpc = new SoapObject("http://www.shop.example/", methodName);
		rpc.addProperty("userName", userName);
		rpc.addProperty("token", memToken);
		// orderId is added after the credentials, so it is the last element of the request.
		rpc.addProperty("orderId", orderId);
		// 生成调用Webservice方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		// 设置是否调用的是.Net开发的WebService
		HttpTransportSE httpTransportSE = new HttpTransportSE(
				"http://mapi.shop.example/buy.asmx", AppConfig.TIMEOUT);

		String result = "";
		try {
			// 调用WebService
			httpTransportSE.call("http://www.shop.example/" + methodName,
					envelope);

			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject resultSOAP = (SoapObject) envelope.bodyIn;
				result = resultSOAP.getProperty(methodName + "Result")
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
	 * Parses a JSON array into WebConsignEntity objects; a rejected input gives null rather than
	 * an empty list.
	 */
	public static List<WebConsignEntity> parseWebConsignList(String jsonStr) {
		List<WebConsignEntity> webConsignList = null;
		if (CommonUtils.isValidData(jsonStr)) {
			Gson gson = new Gson();
			if (gson != null) {
				// The generic TypeToken keeps the element type so each array entry becomes a
				// WebConsignEntity.
				webConsignList = gson.fromJson(jsonStr,
						new TypeToken<List<WebConsignEntity>>() {
						}.getType());

			}
		}
		return webConsignList;
	}

	/**
	 * @Description: 在线支付寄送(consignCode有值)
	 */
	public static String setConsignByConsignCode(String memToken,
			String userName, String consignCode) {
		SoapObject rpc = null;
		String methodName = "setConsignByConsignCode";// 要调用的方法名称

		rpc = new SoapObject("http://www.shop.example/", methodName);
		// consignCode is added first and is not checked for null or empty.
		rpc.addProperty("consignCode", consignCode);
		rpc.addProperty("userName", userName);
		rpc.addProperty("token", memToken);
		// 生成调用Webservice方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		// 设置是否调用的是.Net开发的WebService
		HttpTransportSE httpTransportSE = new HttpTransportSE(
				"http://mapi.shop.example/buy.asmx", AppConfig.TIMEOUT);

		String result = "";
		try {
			// 调用WebService
			httpTransportSE.call("http://www.shop.example/" + methodName,
					envelope);

			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject resultSOAP = (SoapObject) envelope.bodyIn;
				result = resultSOAP.getProperty(methodName + "Result")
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
	 * @Description: 使用优惠券
	 */
	public static String setMemberSettlementCouponPay(String memToken,
			String userName, String cpNumber) {
		SoapObject rpc = null;
		String methodName = "setMemberSettlementCouponPay ";// 要调用的方法名称

		rpc = new SoapObject("http://www.shop.example/", methodName);
		rpc.addProperty("userName", userName);
		rpc.addProperty("token", memToken);
		rpc.addProperty("cpNumber", cpNumber);
		// 生成调用Webservice方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		// 设置是否调用的是.Net开发的WebService
		HttpTransportSE httpTransportSE = new HttpTransportSE(
				"http://mapi.shop.example/buy.asmx", AppConfig.TIMEOUT);

		String result = "";
		try {
			// 调用WebService
			httpTransportSE.call("http://www.shop.example/setMemberSettlementCouponPay",
					envelope);

			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject resultSOAP = (SoapObject) envelope.bodyIn;
				result = resultSOAP.getProperty("setMemberSettlementCouponPayResult")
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
	 * @Description: 使用积分
	 */
	public static String setMemberSettlementPointPay(String memToken,
			String userName, boolean isChecked) {
		SoapObject rpc = null;
		String methodName = "setMemberSettlementPointPay ";// 要调用的方法名称

		rpc = new SoapObject("http://www.shop.example/", methodName);
		rpc.addProperty("userName", userName);
		rpc.addProperty("token", memToken);
		rpc.addProperty("isChecked", isChecked);
		// 生成调用Webservice方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		// 设置是否调用的是.Net开发的WebService
		HttpTransportSE httpTransportSE = new HttpTransportSE(
				"http://mapi.shop.example/buy.asmx", AppConfig.TIMEOUT);

		String result = "";
		try {
			// 调用WebService
			httpTransportSE.call("http://www.shop.example/setMemberSettlementPointPay",
					envelope);

			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject resultSOAP = (SoapObject) envelope.bodyIn;
				result = resultSOAP.getProperty("setMemberSettlementPointPayResult")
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
	 * @Description: 使用余额
	 */
	public static String setMemberSettlementBalancePay(String memToken,
			String userName, Boolean isChecked) {
		SoapObject rpc = null;
		String methodName = "setMemberSettlementBalancePay ";// 要调用的方法名称

		rpc = new SoapObject("http://www.shop.example/", methodName);
		rpc.addProperty("userName", userName);
		rpc.addProperty("token", memToken);
		// addProperty takes an Object, so the wrapper is passed as it is and not converted to a
		// primitive first.
		rpc.addProperty("isChecked", isChecked);
		// 生成调用Webservice方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		// 设置是否调用的是.Net开发的WebService
		HttpTransportSE httpTransportSE = new HttpTransportSE(
				"http://mapi.shop.example/buy.asmx", AppConfig.TIMEOUT);

		String result = "";
		try {
			// 调用WebService
			httpTransportSE.call("http://www.shop.example/setMemberSettlementBalancePay",
					envelope);

			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject resultSOAP = (SoapObject) envelope.bodyIn;
				result = resultSOAP.getProperty("setMemberSettlementBalancePayResult")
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
	 * @Description: 结算下单
	 */
	public static String settlement(String memToken, String userName) {
		SoapObject rpc = null;
		String methodName = "settlement";// 要调用的方法名称
		rpc = new SoapObject("http://www.shop.example/", methodName);
		rpc.addProperty("userName", userName);
		rpc.addProperty("token", memToken);
		// useType is always the fixed value "A" here; callers cannot choose another value through
		// this method.
		rpc.addProperty("useType", "A");
		// 生成调用Webservice方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		// 设置是否调用的是.Net开发的WebService
		HttpTransportSE httpTransportSE = new HttpTransportSE(
				"http://mapi.shop.example/buy.asmx", AppConfig.TIMEOUT);

		String result = "";
		try {
			// 调用WebService
			httpTransportSE.call("http://www.shop.example/" + methodName,
					envelope);

			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject resultSOAP = (SoapObject) envelope.bodyIn;
				result = resultSOAP.getProperty(methodName + "Result")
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
	 * Like parseBookBuyResult, this parser skips the CommonUtils.isValidData check and hands the
	 * input straight to Gson, so malformed JSON raises JsonSyntaxException to the caller.
	 */
	public static SettlmentResultEntity parseSettlementResult(String jsonData) {
		// Replaced by the fromJson result on the next statements.
		SettlmentResultEntity result = new SettlmentResultEntity();
		Gson gson = new Gson();

		if (gson != null) {
			result = gson.fromJson(jsonData,
					new TypeToken<SettlmentResultEntity>() {
					}.getType());
		}

		return result;

	}

	/**
	 * @Description: 根据订单号获取订单支付信息
	 */
	public static String getOrderPayInfoByOrderId(String memToken,
			String userName, int orderId) {
		SoapObject rpc = null;
		String methodName = "getOrderPayInfoInfoByOrderId ";// 要调用的方法名称

		rpc = new SoapObject("http://www.shop.example/", methodName);
		rpc.addProperty("userName", userName);
		rpc.addProperty("token", memToken);
		// The order id is sent as an int element after the credentials.
		rpc.addProperty("orderId", orderId);
		// 生成调用Webservice方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		// 设置是否调用的是.Net开发的WebService
		HttpTransportSE httpTransportSE = new HttpTransportSE(
				"http://mapi.shop.example/buy.asmx", AppConfig.TIMEOUT);

		String result = "";
		try {
			// 调用WebService
			httpTransportSE.call("http://www.shop.example/getOrderPayInfoInfoByOrderId",
					envelope);

			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject resultSOAP = (SoapObject) envelope.bodyIn;
				result = resultSOAP.getProperty("getOrderPayInfoInfoByOrderIdResult")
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

		// The reply is meant for parseOrderPayInfo.
		return result;
	}

	/**
	 * Returns null for input rejected by CommonUtils.isValidData, otherwise the Gson-built
	 * pay-info entity.
	 */
	public static OrderPayInfoEntity parseOrderPayInfo(String jsonData) {

		OrderPayInfoEntity orderPayInfo = null;
		if (CommonUtils.isValidData(jsonData)) {
			orderPayInfo = new OrderPayInfoEntity();

			Gson gson = new Gson();

			if (gson != null) {
				orderPayInfo = gson.fromJson(jsonData,
						new TypeToken<OrderPayInfoEntity>() {
						}.getType());

			}
		}
		return orderPayInfo;

	}

	/**
	 * @Description: 设置订单支付信息
	 * @param saleType 销售类别（RELAX_SELL：移动销售，TAKE_SELL：寄送销售，MORE_WAYS：配合移动，寄送）
	 * @param cpNumber 优惠券号码
	 * @param chkPoint 是否使用积分
	 * @param chkBalance 是否使用余额
	 * @param payTypeCode 在线支付方式编码code
	 */
	public static String setOrderPayInfoTemp(String memToken, String userName,  
			int orderId, String saleType, String cpNumber, 
			Boolean chkPoint, Boolean chkBalance, String payTypeCode) {
		SoapObject rpc = null;
		String methodName = "setOrderPayInfoTemp";// 要调用的方法名称

		rpc = new SoapObject("http://www.shop.example/", methodName);
		rpc.addProperty("userName", userName);
		rpc.addProperty("token", memToken);
		// orderId precedes the payment choices, matching the order of the Java parameters.
		rpc.addProperty("orderId", orderId);
		rpc.addProperty("saleType", saleType);
		rpc.addProperty("cpNumber", cpNumber);
		rpc.addProperty("chkPoint", chkPoint);
		rpc.addProperty("chkBalance", chkBalance);
		// payTypeCode is the last element of the request body.
		rpc.addProperty("payTypeCode", payTypeCode);
		// 生成调用Webservice方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		// 设置是否调用的是.Net开发的WebService
		HttpTransportSE httpTransportSE = new HttpTransportSE(
				"http://mapi.shop.example/buy.asmx", AppConfig.TIMEOUT);

		String result = "";
		try {
			// 调用WebService
			httpTransportSE.call("http://www.shop.example/" + methodName,
					envelope);

			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject resultSOAP = (SoapObject) envelope.bodyIn;
				result = resultSOAP.getProperty(methodName + "Result")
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

		// Returns the raw reply; no paired parser is defined in this class.
		return result;
	}

	/**
	 * @Description: 获取关键字对应的图书推荐
	 * @param keyword 关键字
	 * @param topCount 想要获取的推荐图书数量
	 */
	public static String getKeywordRecommend(String keyword, int topCount) {
		SoapObject rpc = null;
		// The capitalised name carries through, so the SOAPAction ends in GetKeywordRecommend and
		// the property read is "GetKeywordRecommendResult".
		String methodName = "GetKeywordRecommend";// 要调用的方法名称
		rpc = new SoapObject("http://www.shop.example/", methodName);
		rpc.addProperty("keyword", keyword);
		// topCount is sent as given, with no range check on zero or negative values.
		rpc.addProperty("topCount", topCount);
		rpc.addProperty("sign", "");// 保留参数，传空字符串
		
		// 生成调用Webservice方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		// 设置是否调用的是.Net开发的WebService
		HttpTransportSE httpTransportSE = new HttpTransportSE(
				"http://sug.shop.example/keywordrecommend.asmx", AppConfig.TIMEOUT);

		String result = "";
		try {
			// 调用WebService
			httpTransportSE.call("http://www.shop.example/" + methodName,
					envelope);

			if (envelope.bodyIn instanceof SoapFault) {
				result = ErrorTools.buildErrorJson(
						ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				SoapObject resultSOAP = (SoapObject) envelope.bodyIn;
				result = resultSOAP.getProperty(methodName + "Result")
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

		// Returns the recommendation JSON or an ErrorTools error JSON; the parsing is left to the
		// caller.
		return result;
	}

}

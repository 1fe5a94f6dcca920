/*
 * Wraps remote SOAP operations (shop lists, cart, consignment, buyer remarks, settlement, order
 * lists, search and payment) as blocking static calls, plus Gson parsers that turn returned JSON
 * text into entity objects. Each request method builds a SOAP 1.1 request element named after its
 * operation and posts it to a fixed endpoint. On success it returns the reply's
 * "<operation>Result" property as a string. On a fault or a caught failure it returns an error
 * JSON string from ErrorTools instead. Callers hand that string to a parse method;
 * modifyShpBuyResult does both steps itself. Only constants are shared between calls, so no call
 * order is required.
 */
package com.selmerix.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmerix.config.AppConfig;
import com.selmerix.config.Constants;
import com.selmerix.entity.AddBookToShpShoppingCartResultEntity;
import com.selmerix.entity.BookBuyShopListResultEntity;
import com.selmerix.entity.ShopConsignAndPayInfoTempEntity;
import com.selmerix.entity.ShopConsignEntity;
import com.selmerix.entity.ShopOrderListEntity;
import com.selmerix.entity.ShopSearchBookEntity;
import com.selmerix.entity.ShopShoppingCartEntity;
import com.selmerix.entity.ShopStoreBookInfoEntity;
import com.selmerix.entity.ShpBuyModifyResultEntity;
import com.selmerix.entity.ShpBuyerRemark;
import com.selmerix.entity.ShpOrderListResult;
import com.selmerix.entity.ShpOrderSettlmentResultEntity;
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
 * Every member is static and each request creates its own request object, envelope and transport,
 * so concurrent calls share nothing mutable. Each request method blocks the calling thread until
 * the server answers or the AppConfig.TIMEOUT limit is reached.
 */
public class ShopBuyService {

	/**
	 * Namespace given to every request element, including the one getShpInfo sends to its own
	 * endpoint. It holds the same text as soapInterface, but the two are separate constants, so
	 * editing one leaves the other unchanged.
	 */
	private static final String nameSpaceUrl = "http://www.bookstore.example/";

	// SOAP action 前缀，后接服务名
	private static final String soapInterface = "http://www.bookstore.example/";

	/**
	 * Endpoint used by every request method except getShpInfo, which builds its own from
	 * Constants.apiHost.
	 */
	private static final String shopBuyEndPointUrl = "http://api.bookstore.example/shopBuy.asmx";

	/**
	 * Message handed to ErrorTools when the reply is a SOAP fault, when the transport reports an
	 * HTTP error status, or when the reply cannot be parsed as XML.
	 */
	private static final String SERVER_ERROR_MESSAGE = "\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000";

	/**
	 * Message used only in the IOException branch, which covers I/O failures other than HTTP
	 * status errors, such as a refused connection or a timeout.
	 */
	private static final String NETWORK_ERROR_MESSAGE = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!";

	// 返回结果属性名为服务名加 "Result"
	private static String resultPropertyName(String serviceName) {
		// The reply body carries the return value under this derived name; for example,
		// "getShopBuy" gives "getShopBuyResult". Every request method reads its answer through it,
		// so serviceName must match the operation name exactly for both the action and this lookup
		// to work.
		return serviceName + "Result";
	}

	/**
	 * Requests one page of the shop list for a book, sending only bookId and pageIndex with no
	 * user name or token. The request, fault check and error mapping here are repeated unchanged
	 * by the other request methods, which differ only in operation name, properties and, for
	 * getShpInfo, endpoint.
	 */
	public static String getBookShopList(int bookId, int pageIndex) {
		String serviceName = "getBookShopList";
		// The action is the prefix followed by the operation name, e.g. prefix +
		// "getBookShopList". It is built from the same serviceName as the request element, so the
		// two always agree.
		String soapAction = soapInterface + serviceName;
		// The request element carries the operation name in the shared namespace; the properties
		// added next become its child elements.
		SoapObject request = new SoapObject(nameSpaceUrl, serviceName);
		// ksoap2 keeps properties in the order they are added and writes each under the exact name
		// given, so these names must match the remote operation's parameter names.
		request.addProperty("bookId", bookId);
		request.addProperty("pageIndex", pageIndex);
		// SOAP 1.1 envelope. The dotNet flag set below switches ksoap2 to the encoding .NET
		// services expect, so both must stay together.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		// A new transport per call, using the endpoint and the shared AppConfig.TIMEOUT.
		HttpTransportSE ht = new HttpTransportSE(
				shopBuyEndPointUrl, AppConfig.TIMEOUT);
		// 调用
		String resultValue = "";
		try {
			// Sends the request and blocks until the reply is read; on return, ksoap2 has parsed
			// the reply body into envelope.bodyIn.
			ht.call(soapAction, envelope);
			// A fault reply arrives as a SoapFault in bodyIn, not as a SoapObject. It must be
			// tested before the cast below, which would otherwise throw ClassCastException, and it
			// is reported with the server message.
			if (envelope.bodyIn instanceof SoapFault) {
				resultValue = ErrorTools
						.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
										SERVER_ERROR_MESSAGE);
			} else {
				// The cast and the property read are outside the catch types below. A reply
				// lacking the expected result property therefore surfaces as an unchecked
				// exception to the caller rather than as error JSON.
				SoapObject back = (SoapObject) envelope.bodyIn;
				// toString turns the result property into the plain text the parse methods feed to
				// Gson.
				resultValue = back
						.getProperty(resultPropertyName(serviceName)).toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			// All three failure branches use the same netConnectError code; only the message text
			// tells a server-side problem from a connection problem.
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		} catch (IOException e) {
			// Any other I/O failure, including a timeout under AppConfig.TIMEOUT, is reported with
			// the network message.
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							NETWORK_ERROR_MESSAGE);
		} catch (XmlPullParserException e) {
			// A reply that is not well-formed XML is reported as a server error, the same way as a
			// fault.
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		}
		// Each path above assigns resultValue, so the caller always gets either the result text or
		// an error JSON string.
		return resultValue;
	}
	
	/**
	 * Deserializes result text into a BookBuyShopListResultEntity. The instance created first is
	 * replaced by whatever fromJson returns, so a null or empty input yields null. Text that is
	 * not valid JSON makes Gson throw JsonSyntaxException, an unchecked exception that reaches the
	 * caller. Gson ignores JSON fields the entity does not declare.
	 */
	public static BookBuyShopListResultEntity parseBookBuyShopList(String result){
		BookBuyShopListResultEntity shopList = new BookBuyShopListResultEntity();
		Gson json = new Gson();
		if(json!=null){
		    // The anonymous TypeToken subclass captures the target type for Gson; for a
		    // non-generic class like this, it resolves to the class itself.
		    shopList = json.fromJson(result, new TypeToken<BookBuyShopListResultEntity>() {}.getType());
		}
		return shopList;
	}
	
	/**
	 * Sends shpId and storeId as int properties together with the caller's user name and token.
	 * The reply handling is identical to getBookShopList.
	 */
	public static String getShopStoreBookInfo(int shpId, int storeId,
			String userName, String token) {
		String serviceName = "getShopStoreBookInfo";
		String soapAction = soapInterface + serviceName;
		SoapObject request = new SoapObject(nameSpaceUrl, serviceName);
		request.addProperty("shpId", shpId);
		request.addProperty("storeId", storeId);
		request.addProperty("userName", userName);
		request.addProperty("token", token);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE(
				shopBuyEndPointUrl, AppConfig.TIMEOUT);
		// 调用
		String resultValue = "";
		try {
			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				resultValue = ErrorTools
						.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
										SERVER_ERROR_MESSAGE);
			} else {
				SoapObject back = (SoapObject) envelope.bodyIn;
				resultValue = back
						.getProperty(resultPropertyName(serviceName)).toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							NETWORK_ERROR_MESSAGE);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		}
		return resultValue;
	}
	
	
	/**
	 * Same Gson pattern as parseBookBuyShopList, targeting ShopStoreBookInfoEntity; the default
	 * instance is overwritten by the fromJson result, including null for empty input.
	 */
	public static ShopStoreBookInfoEntity parseShopStoreBookInfo(String result){
		ShopStoreBookInfoEntity shopBook = new ShopStoreBookInfoEntity();
		Gson json = new Gson();
		if(json!=null){
			shopBook = json.fromJson(result, new TypeToken<ShopStoreBookInfoEntity>() {}.getType());
		}
		return shopBook;
	}

	/**
	 * Sends shpId, storeId and buyCount as ints with the user name and token. buyCount is passed
	 * through as given; no range check is made on this side.
	 */
	public static String getShopBuy(int shpId, int storeId, int buyCount,
			String userName, String token) {
		String serviceName = "getShopBuy";
		String soapAction = soapInterface + serviceName;
		SoapObject request = new SoapObject(nameSpaceUrl, serviceName);
		request.addProperty("shpId", shpId);
		request.addProperty("storeId", storeId);
		request.addProperty("buyCount", buyCount);
		request.addProperty("userName", userName);
		request.addProperty("token", token);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE(
				shopBuyEndPointUrl, AppConfig.TIMEOUT);
		// 调用
		String resultValue = "";
		try {
			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				resultValue = ErrorTools
						.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
										SERVER_ERROR_MESSAGE);
			} else {
				SoapObject back = (SoapObject) envelope.bodyIn;
				resultValue = back
						.getProperty(resultPropertyName(serviceName)).toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							NETWORK_ERROR_MESSAGE);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		}
		return resultValue;
	}

	/**
	 * Parses result text into an AddBookToShpShoppingCartResultEntity in the same way as the other
	 * parsers. If the text is an error JSON from a failed request, the entity receives only the
	 * fields it shares with that JSON.
	 */
	public static AddBookToShpShoppingCartResultEntity parseAddBookToShpShoppingCart(
			String result) {
		AddBookToShpShoppingCartResultEntity addBook = new AddBookToShpShoppingCartResultEntity();
		Gson json = new Gson();
		if(json!=null){
			addBook = json.fromJson(result, new TypeToken<AddBookToShpShoppingCartResultEntity>() {}.getType());
		}
		return addBook;
	}

	/**
	 * Sends only the user name and token, so the reply depends entirely on those two credentials.
	 */
	public static String getShopShoppingCart(String userName, String token) {
		String serviceName = "getShopShoppingCart";
		String soapAction = soapInterface + serviceName;
		SoapObject request = new SoapObject(nameSpaceUrl, serviceName);
		request.addProperty("userName", userName);
		request.addProperty("token", token);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE(
				shopBuyEndPointUrl, AppConfig.TIMEOUT);
		// 调用
		String resultValue = "";
		try {
			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				resultValue = ErrorTools
						.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
										SERVER_ERROR_MESSAGE);
			} else {
				SoapObject back = (SoapObject) envelope.bodyIn;
				resultValue = back
						.getProperty(resultPropertyName(serviceName)).toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							NETWORK_ERROR_MESSAGE);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		}
		return resultValue;
	}

	/**
	 * Parses the result text into ShopShoppingCartEntity; a null or empty input returns null
	 * rather than the empty instance created first.
	 */
	public static ShopShoppingCartEntity parseShopShoppingCart(String result) {
		ShopShoppingCartEntity shopCart = new ShopShoppingCartEntity();
		Gson json = new Gson();
		if(json!=null){
			shopCart = json.fromJson(result, new TypeToken<ShopShoppingCartEntity>() {}.getType());
		}
		return shopCart;
	}

	/**
	 * Sends a cart entry id and a new quantity with the user name and token, returning the raw
	 * reply text. modifyShpBuyResult wraps this call with parsing.
	 */
	public static String shpBuyModify(int shoppingCartId, int quantity,
			String userName, String token) {
		String serviceName = "shpBuyModify";
		String soapAction = soapInterface + serviceName;
		SoapObject request = new SoapObject(nameSpaceUrl, serviceName);
		request.addProperty("shoppingCartId", shoppingCartId);
		request.addProperty("quantity", quantity);
		request.addProperty("userName", userName);
		request.addProperty("token", token);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE(
				shopBuyEndPointUrl, AppConfig.TIMEOUT);
		// 调用
		String resultValue = "";
		try {
			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				resultValue = ErrorTools
						.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
										SERVER_ERROR_MESSAGE);
			} else {
				SoapObject back = (SoapObject) envelope.bodyIn;
				resultValue = back
						.getProperty(resultPropertyName(serviceName)).toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							NETWORK_ERROR_MESSAGE);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		}
		return resultValue;
	}

	/**
	 * Runs shpBuyModify and parses its text in one step, so callers get an entity instead of a
	 * string. On a fault or a caught failure, Gson parses the ErrorTools JSON into the same entity
	 * type. Invalid JSON still throws JsonSyntaxException to the caller.
	 */
	public static ShpBuyModifyResultEntity modifyShpBuyResult(
			int shoppingCartId, int quantity, String userName, String token) {
		// Blocking network call; parsing below starts only after it returns, with the reply or the
		// error JSON.
		String result = shpBuyModify(shoppingCartId, quantity, userName, token);
		ShpBuyModifyResultEntity modifyResult = new ShpBuyModifyResultEntity();
		Gson json = new Gson();
		if(json!=null){
			modifyResult = json.fromJson(result, new TypeToken<ShpBuyModifyResultEntity>() {}.getType());
		}
		return modifyResult;
	}

	/**
	 * Sends shpId with the user name and token. The reply text is meant for
	 * parsePayAndConsignInfoTemp.
	 */
	public static String getPayAndConsignInfoTemp(int shpId, String userName,
			String token) {
		String serviceName = "getPayAndConsignInfoTemp";
		String soapAction = soapInterface + serviceName;
		SoapObject request = new SoapObject(nameSpaceUrl, serviceName);
		request.addProperty("shpId", shpId);
		request.addProperty("userName", userName);
		request.addProperty("token", token);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE(
				shopBuyEndPointUrl, AppConfig.TIMEOUT);
		// 调用
		String resultValue = "";
		try {
			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				resultValue = ErrorTools
						.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
										SERVER_ERROR_MESSAGE);
			} else {
				SoapObject back = (SoapObject) envelope.bodyIn;
				resultValue = back
						.getProperty(resultPropertyName(serviceName)).toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							NETWORK_ERROR_MESSAGE);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		}
		return resultValue;
	}
	
	/**
	 * Parses text into a ShopConsignAndPayInfoTempEntity; empty input gives null, and malformed
	 * JSON throws.
	 */
	public static ShopConsignAndPayInfoTempEntity parsePayAndConsignInfoTemp(
			String result) {
		ShopConsignAndPayInfoTempEntity consignAndPay = new ShopConsignAndPayInfoTempEntity();
		Gson json = new Gson();
		if(json!=null){
			consignAndPay = json.fromJson(result, new TypeToken<ShopConsignAndPayInfoTempEntity>() {}.getType());
		}
		return consignAndPay;
	}

	/**
	 * The parameter order (token, userName, mAId, shpId) differs from the order in which the
	 * properties are added below. Callers must therefore follow this signature by position, while
	 * the server receives each value under its property name.
	 */
	public static String updateConsignInfoTemp(String token, String userName,
			int mAId, int shpId) {
		String serviceName = "updateConsignInfoTemp";
		String soapAction = soapInterface + serviceName;
		SoapObject request = new SoapObject(nameSpaceUrl, serviceName);
		// The properties go out as shpId, mAId, userName, token, whatever the order of the
		// method's parameters.
		request.addProperty("shpId", shpId);
		request.addProperty("mAId", mAId);
		request.addProperty("userName", userName);
		request.addProperty("token", token);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE(
				shopBuyEndPointUrl, AppConfig.TIMEOUT);
		// 调用
		String resultValue = "";
		try {
			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				resultValue = ErrorTools
						.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
										SERVER_ERROR_MESSAGE);
			} else {
				SoapObject back = (SoapObject) envelope.bodyIn;
				resultValue = back
						.getProperty(resultPropertyName(serviceName)).toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							NETWORK_ERROR_MESSAGE);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		}
		return resultValue;
	}
	
	/**
	 * Sends shpId with the user name and token. The result text is expected to be a JSON array for
	 * parseShopConsignList.
	 */
	public static String getSettlementConsign(int shpId, String userName,
			 String token) {
		String serviceName = "getSettlementConsign";
		String soapAction = soapInterface + serviceName;
		SoapObject request = new SoapObject(nameSpaceUrl, serviceName);
		request.addProperty("shpId", shpId);
		request.addProperty("userName", userName);
		request.addProperty("token", token);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE(
				shopBuyEndPointUrl, AppConfig.TIMEOUT);
		// 调用
		String resultValue = "";
		try {
			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				resultValue = ErrorTools
						.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
										SERVER_ERROR_MESSAGE);
			} else {
				SoapObject back = (SoapObject) envelope.bodyIn;
				resultValue = back
						.getProperty(resultPropertyName(serviceName)).toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							NETWORK_ERROR_MESSAGE);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		}
		return resultValue;
	}
	
	/**
	 * Uses a TypeToken for List<ShopConsignEntity> because a class literal cannot carry the
	 * element type; without it, Gson would fill the list with generic maps. Returns null for null
	 * or empty input. Text holding a JSON object instead of an array makes Gson throw
	 * JsonSyntaxException.
	 */
	public static List<ShopConsignEntity> parseShopConsignList(String result) {
		List<ShopConsignEntity> consignList = null;
		Gson json = new Gson();
		if(json!=null){
			consignList = json.fromJson(result, new TypeToken<List<ShopConsignEntity>>() {}.getType());
		}
		return consignList;
	}

	/**
	 * Sends the user name, token, shpId and a consignCode string. The code is sent as text exactly
	 * as given, so any formatting it needs must happen before this call.
	 */
	public static String setShpSettlmentSetConsign(String userName,
			String token, int shpId, String consignCode) {
		String serviceName = "setShpSettlmentSetConsign";
		String soapAction = soapInterface + serviceName;
		SoapObject request = new SoapObject(nameSpaceUrl, serviceName);
		request.addProperty("userName", userName);
		request.addProperty("token", token);
		request.addProperty("shpId", shpId);
		request.addProperty("consignCode", consignCode);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE(
				shopBuyEndPointUrl, AppConfig.TIMEOUT);
		// 调用
		String resultValue = "";
		try {
			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				resultValue = ErrorTools
						.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
										SERVER_ERROR_MESSAGE);
			} else {
				SoapObject back = (SoapObject) envelope.bodyIn;
				resultValue = back
						.getProperty(resultPropertyName(serviceName)).toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							NETWORK_ERROR_MESSAGE);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		}
		return resultValue;
	}
	
	/**
	 * Sends shpId with the user name and token. The reply text is the input for parseBuyerRemark.
	 */
	public static String getBuyerRemark(int shpId, String userName,
			 String token) {
		String serviceName = "getBuyerRemark";
		String soapAction = soapInterface + serviceName;
		SoapObject request = new SoapObject(nameSpaceUrl, serviceName);
		request.addProperty("shpId", shpId);
		request.addProperty("userName", userName);
		request.addProperty("token", token);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE(
				shopBuyEndPointUrl, AppConfig.TIMEOUT);
		// 调用
		String resultValue = "";
		try {
			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				resultValue = ErrorTools
						.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
										SERVER_ERROR_MESSAGE);
			} else {
				SoapObject back = (SoapObject) envelope.bodyIn;
				resultValue = back
						.getProperty(resultPropertyName(serviceName)).toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							NETWORK_ERROR_MESSAGE);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		}
		return resultValue;
	}
	
	/**
	 * Starts from null and returns whatever Gson produces; null results from empty input, and
	 * invalid JSON throws.
	 */
	public static ShpBuyerRemark parseBuyerRemark(
			String result) {
		ShpBuyerRemark buyerRemark = null;
		Gson json = new Gson();
		if(json!=null){
			buyerRemark = json.fromJson(result, new TypeToken<ShpBuyerRemark>() {}.getType());
		}
		return buyerRemark;
	}
	
	/**
	 * Takes six values but adds them as shpId, userName, token, qq, wangwang, remark. The server
	 * reads them by property name, so only the Java argument positions must match this signature.
	 */
	public static String setBuyerRemark(int shpId,String qq,String wangwang,String remark,String userName,
			 String token) {
		String serviceName = "setBuyerRemark";
		String soapAction = soapInterface + serviceName;
		SoapObject request = new SoapObject(nameSpaceUrl, serviceName);
		request.addProperty("shpId", shpId);
		request.addProperty("userName", userName);
		request.addProperty("token", token);
		// The three free-text fields are added after the credentials; each is sent as a string
		// property as passed in.
		request.addProperty("qq", qq);
		request.addProperty("wangwang", wangwang);
		request.addProperty("remark", remark);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE(
				shopBuyEndPointUrl, AppConfig.TIMEOUT);
		// 调用
		String resultValue = "";
		try {
			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				resultValue = ErrorTools
						.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
										SERVER_ERROR_MESSAGE);
			} else {
				SoapObject back = (SoapObject) envelope.bodyIn;
				resultValue = back
						.getProperty(resultPropertyName(serviceName)).toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							NETWORK_ERROR_MESSAGE);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		}
		return resultValue;
	}
	
	/**
	 * Sends shpId, the user name, the token and a useType string. The reply text is the input for
	 * parseShpOrderSettlment.
	 */
	public static String shpSettlement(int shpId,String userName,String token,String useType) {
		String serviceName = "shpSettlement";
		String soapAction = soapInterface + serviceName;
		SoapObject request = new SoapObject(nameSpaceUrl, serviceName);
		request.addProperty("shpId", shpId);
		request.addProperty("userName", userName);
		request.addProperty("token", token);
		request.addProperty("useType", useType);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE(
				shopBuyEndPointUrl, AppConfig.TIMEOUT);
		// 调用
		String resultValue = "";
		try {
			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				resultValue = ErrorTools
						.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
										SERVER_ERROR_MESSAGE);
			} else {
				SoapObject back = (SoapObject) envelope.bodyIn;
				resultValue = back
						.getProperty(resultPropertyName(serviceName)).toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							NETWORK_ERROR_MESSAGE);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		}
		return resultValue;
	}
	
	
	/**
	 * Parses settlement result text into a ShpOrderSettlmentResultEntity; the returned value is
	 * null when the text is empty.
	 */
	public static ShpOrderSettlmentResultEntity parseShpOrderSettlment(String result){
		ShpOrderSettlmentResultEntity shpOrder = null;
		Gson json = new Gson();
		if(json!=null){
			shpOrder = json.fromJson(result,new TypeToken<ShpOrderSettlmentResultEntity>() {}.getType());
		}
		return shpOrder;
	}
	
	/**
	 * statusCode is sent as a string and pageIndex as an int, together with the user name and
	 * token, so one call fetches one page filtered by that code.
	 */
	public static String getShopOrderList(String statusCode,int pageIndex,String userName,String token){
		String serviceName = "getShopOrderList";
		String soapAction = soapInterface + serviceName;
		SoapObject request = new SoapObject(nameSpaceUrl, serviceName);
		request.addProperty("statusCode", statusCode);
		request.addProperty("pageIndex", pageIndex);
		request.addProperty("userName", userName);
		request.addProperty("token", token);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE(
				shopBuyEndPointUrl, AppConfig.TIMEOUT);
		// 调用
		String resultValue = "";
		try {
			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				resultValue = ErrorTools
						.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
										SERVER_ERROR_MESSAGE);
			} else {
				SoapObject back = (SoapObject) envelope.bodyIn;
				resultValue = back
						.getProperty(resultPropertyName(serviceName)).toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							NETWORK_ERROR_MESSAGE);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		}
		return resultValue;
	}
	
	/**
	 * Parses an order-list page into ShpOrderListResult; empty input yields null, and invalid JSON
	 * throws JsonSyntaxException.
	 */
	public static ShpOrderListResult parseShpOrderList(String result) {
		ShpOrderListResult shpOrderList = null;
		Gson json = new Gson();
		if(json!=null){
			shpOrderList = json.fromJson(result,new TypeToken<ShpOrderListResult>() {}.getType());
		}
		return shpOrderList;
	}
	
	/**
	 * Takes orderId as a String and sends it as a string property, unlike shpFailSubmitByBuyer,
	 * which takes an int.
	 */
	public static String getShpOrderInfo(String orderId,String userName,String token){
		String serviceName = "getShpOrderInfo";
		String soapAction = soapInterface + serviceName;
		SoapObject request = new SoapObject(nameSpaceUrl, serviceName);
		request.addProperty("orderId", orderId);
		request.addProperty("userName", userName);
		request.addProperty("token", token);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE(
				shopBuyEndPointUrl, AppConfig.TIMEOUT);
		// 调用
		String resultValue = "";
		try {
			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				resultValue = ErrorTools
						.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
										SERVER_ERROR_MESSAGE);
			} else {
				SoapObject back = (SoapObject) envelope.bodyIn;
				resultValue = back
						.getProperty(resultPropertyName(serviceName)).toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							NETWORK_ERROR_MESSAGE);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		}
		return resultValue;
	}
	
	/**
	 * Parses order text into a ShopOrderListEntity with the same null and exception rules as the
	 * other parsers.
	 */
	public static ShopOrderListEntity parseShopOrderList(String result) {
		ShopOrderListEntity shopOrderList = null;
		Gson json = new Gson();
		if(json!=null){
			shopOrderList = json.fromJson(result,new TypeToken<ShopOrderListEntity>() {}.getType());
		}
		return shopOrderList;
	}
	
	/**
	 * Sends shpId, kind, keyword and pageIndex without any user name or token, like
	 * getBookShopList. The keyword is sent unchanged.
	 */
	public static String shpSearchBooklist(int shpId,String kind,String keyword,int pageIndex){
		String serviceName = "shpSearchBooklist";
		String soapAction = soapInterface + serviceName;
		SoapObject request = new SoapObject(nameSpaceUrl, serviceName);
		request.addProperty("shpId", shpId);
		request.addProperty("kind", kind);
		request.addProperty("keyword", keyword);
		request.addProperty("pageIndex", pageIndex);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE(
				shopBuyEndPointUrl, AppConfig.TIMEOUT);
		// 调用
		String resultValue = "";
		try {
			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				resultValue = ErrorTools
						.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
										SERVER_ERROR_MESSAGE);
			} else {
				SoapObject back = (SoapObject) envelope.bodyIn;
				resultValue = back
						.getProperty(resultPropertyName(serviceName)).toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							NETWORK_ERROR_MESSAGE);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		}
		return resultValue;
	}
	
	/**
	 * Parses search results into ShopSearchBookEntity; a null or empty input returns null.
	 */
	public static ShopSearchBookEntity parseShopSearchBook(String result) {
		ShopSearchBookEntity shopSearchBook = null;
		Gson json = new Gson();
		if(json!=null){
			shopSearchBook = json.fromJson(result,new TypeToken<ShopSearchBookEntity>() {}.getType());
		}
		return shopSearchBook;
	}
	
	/**
	 * orderId is added as an int property, next to a reason string and the credentials.
	 */
	public static String shpFailSubmitByBuyer(int orderId,String reason,String userName,String token){
		String serviceName = "shpFailSubmitByBuyer";
		String soapAction = soapInterface + serviceName;
		SoapObject request = new SoapObject(nameSpaceUrl, serviceName);
		request.addProperty("orderId", orderId);
		request.addProperty("reason", reason);
		request.addProperty("userName", userName);
		request.addProperty("token", token);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE(
				shopBuyEndPointUrl, AppConfig.TIMEOUT);
		// 调用
		String resultValue = "";
		try {
			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				resultValue = ErrorTools
						.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
										SERVER_ERROR_MESSAGE);
			} else {
				SoapObject back = (SoapObject) envelope.bodyIn;
				resultValue = back
						.getProperty(resultPropertyName(serviceName)).toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							NETWORK_ERROR_MESSAGE);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		}
		return resultValue;
	}
	
	/**
	 * 请求订单支付
	 * @param orderId
	 * @param token
	 * @param userName
	 * @return
	 */
	public static String shpOrderPay(int orderId,String token,String userName){
		// The parameters arrive as token then userName, but properties are added in the order
		// orderId, token, userName; the server matches them by name.
		String serviceName = "shpOrderPay";
		String soapAction = soapInterface + serviceName;
		SoapObject request = new SoapObject(nameSpaceUrl, serviceName);
		// orderId + "" converts the int to text, so 1024 goes out as the string "1024" rather than
		// as an int property as in shpFailSubmitByBuyer.
		request.addProperty("orderId",orderId+"");
		request.addProperty("token", token);
		request.addProperty("userName", userName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE(
				shopBuyEndPointUrl, AppConfig.TIMEOUT);
		// 调用
		String resultValue = "";
		try {
			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				resultValue = ErrorTools
						.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
										SERVER_ERROR_MESSAGE);
			} else {
				SoapObject back = (SoapObject) envelope.bodyIn;
				resultValue = back
						.getProperty(resultPropertyName(serviceName)).toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							NETWORK_ERROR_MESSAGE);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		}
		return resultValue;
		
	}
	
	/**
	 * 获取店铺信息
	 * @param shopId
	 * @return
	 */
	public static String getShpInfo(String shopId){
		// Unlike every other request here, the endpoint is built on each call from
		// Constants.apiHost plus the service file. Changing apiHost affects only this method in
		// this class, while the namespace and action prefix remain the shared constants.
		String endPointUrl = Constants.apiHost+"publicInterface.asmx";
		String serviceName = "getShpInfo";
		String soapAction = soapInterface + serviceName;
		SoapObject request = new SoapObject(nameSpaceUrl, serviceName);
		// The String parameter shopId is sent under the property name shpId, as text.
		request.addProperty("shpId", shopId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE(
				endPointUrl, AppConfig.TIMEOUT);
		// 调用
		String resultValue = "";
		try {
			ht.call(soapAction, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				resultValue = ErrorTools
						.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
										SERVER_ERROR_MESSAGE);
			} else {
				// The result is read through the same naming rule, "getShpInfoResult", even though
				// the endpoint differs.
				SoapObject back = (SoapObject) envelope.bodyIn;
				resultValue = back
						.getProperty(resultPropertyName(serviceName)).toString();
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							NETWORK_ERROR_MESSAGE);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resultValue = ErrorTools
					.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
							SERVER_ERROR_MESSAGE);
		}
		// The error mapping is the same as in every other request method, so callers cannot tell
		// from the error JSON which endpoint failed.
		return resultValue;
	}

}

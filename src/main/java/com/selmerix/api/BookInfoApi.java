/*
 * Wraps two SOAP operations of the book-info web service, plus a Gson parser for the book-info
 * result. Each fetch method builds a SoapObject request with named properties and wraps it in a
 * SOAP 1.1 envelope in dotNet mode. It posts the envelope with HttpTransportSE and returns the
 * named result property as a string. SOAP faults and the three caught exceptions are turned into
 * ErrorTools error JSON and returned in place of the result, not thrown. No state is shared, since
 * every call builds its own request, envelope and transport.
 */
package com.selmerix.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmerix.config.AppConfig;
import com.selmerix.entity.BookEntityForBookInfo;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class BookInfoApi {

	/**
	 * 调用服务器返回图书信息
	 */
	public static String fetchBookInfo(int bookId, String token, String userName, String timestamp, String timecode) {
		String result = "";
		SoapObject rpc = new SoapObject("http://www.bookstore.example/", "getBookInfoByBookId");
		rpc.addProperty("bookId", bookId);
		rpc.addProperty("token", token);
		rpc.addProperty("userName", userName);
		rpc.addProperty("timestamp", timestamp);
		rpc.addProperty("timecode", timecode);
		// The bodyOut must be set before call() so the request has a body, and dotNet mode formats
		// the properties for the ASMX endpoint.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		try {
			// A new transport per call, limited by AppConfig.TIMEOUT, so requests share nothing.
			HttpTransportSE httpTransportSE = new HttpTransportSE("http://mapi.bookstore.example/bookInfo.asmx", AppConfig.TIMEOUT);
			// The SOAP action is the request namespace plus the operation name, matching the
			// SoapObject built above.
			httpTransportSE.call("http://www.bookstore.example/getBookInfoByBookId", envelope);

			// After call(), bodyIn holds either a SoapFault or the response SoapObject. A fault
			// gets the same server-error message used for HTTP and XML parse failures.
			if (envelope.bodyIn instanceof SoapFault) {
				return ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				// The result property is named after the operation plus Result, and its toString()
				// is the payload string in the form parseBookInfo reads with Gson.
				result = ((SoapObject) envelope.bodyIn).getProperty("getBookInfoByBookIdResult").toString();
			}
		} catch (HttpResponseException e) {
			e.printStackTrace();
			return ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		} catch (IOException e) {
			e.printStackTrace();
			// This extra console line is printed only on the IOException path; the other handlers
			// just print the stack trace.
			System.out.println("getbookInfoError:httpError");
			return ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
					"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		}
		return result;
	}

	/**
	 * 解析返回的图书信息
	 */
	public static BookEntityForBookInfo parseBookInfo(String bookInfoResult) {
		// Stays null, and is returned as null, when CommonUtils.isValidData rejects the input
		// string.
		BookEntityForBookInfo bookInfoEntity = null;
		if (CommonUtils.isValidData(bookInfoResult)) {

			Gson gson = new Gson();
			if (gson != null) {
				// The TypeToken supplies the target Type; for this non-generic class it gives the
				// same result as passing the class itself.
				bookInfoEntity = gson.fromJson(bookInfoResult, new TypeToken<BookEntityForBookInfo>() {
				}.getType());
			}
		}
		return bookInfoEntity;
	}

	/**
	 * 请求图书简介或目录信息并返回简介或目录字符串
	 */
	public static String fetchBookIntroduction(String bookId, String bookInfoType) {
		String result = "";
		SoapObject rpc = new SoapObject("http://www.bookstore.example/", "getBookIntroduction");
		// Here bookId is sent as a String, unlike the int in fetchBookInfo, and no token, user or
		// time fields go with it.
		rpc.addProperty("bookId", bookId);
		// The bookInfoType value is sent as given, with no check in this method.
		rpc.addProperty("bookInfoType", bookInfoType);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		try {
			HttpTransportSE httpTransportSE = new HttpTransportSE("http://mapi.bookstore.example/bookInfo.asmx", AppConfig.TIMEOUT);
			httpTransportSE.call("http://www.bookstore.example/getBookIntroduction", envelope);
			// The fault and exception handling below mirrors fetchBookInfo, without the extra
			// console line on IOException.
			if (envelope.bodyIn instanceof SoapFault) {
				return ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				// The payload is returned as the raw string from the getBookIntroductionResult
				// property, with no parsing step in this class.
				result = ((SoapObject) envelope.bodyIn).getProperty("getBookIntroductionResult").toString();
			}
		} catch (HttpResponseException e) {
			e.printStackTrace();
			return ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		} catch (IOException e) {
			e.printStackTrace();
			return ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
					"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		}
		return result;
	}

}

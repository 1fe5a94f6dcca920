/*
 * Fetches category data from the classify SOAP service and parses the returned strings with Gson.
 * fetchAllClassInfo pairs with parseClassList, which yields a list of category groups.
 * fetchBookListByCode pairs with parseBookList, which yields one paged book-list entity. Both
 * fetch methods share one envelope, transport and error pattern, returning ErrorTools error JSON
 * in place of the result on a fault or a caught exception. Both parsers treat a payload that
 * starts with noData as no result and return null.
 */
package com.selmerix.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmerix.config.AppConfig;
import com.selmerix.entity.ClassIfyGroupEntity;
import com.selmerix.entity.ClassifyBookListEntity;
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

public class ClassifyApi {

	/**
	 * 调用服务返回所有类别信息
	 * 
	 * @return 返回字符串的所有分类信息
	 */
	public static String fetchAllClassInfo() {
		String result = "";
		// The request carries no properties, because the operation takes no arguments.
		SoapObject rpc = new SoapObject("http://www.bookstore.example/", "getAllClassInfo");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		try {
			HttpTransportSE httpTransportSE = new HttpTransportSE("http://mapi.bookstore.example/classIfy.asmx", AppConfig.TIMEOUT);
			httpTransportSE.call("http://www.bookstore.example/getAllClassInfo", envelope);
			// A SoapFault in bodyIn means the service answered with an error rather than a result
			// object.
			if (envelope.bodyIn instanceof SoapFault) {
				return ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				// The result property name is the operation name plus Result.
				result = ((SoapObject) envelope.bodyIn).getProperty("getAllClassInfoResult").toString();
			}
		} catch (HttpResponseException e) {
			e.printStackTrace();
			return ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
					"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
		} catch (IOException e) {
			// Only connection-level IOException gets the connection-failure message; the other two
			// handlers report a server error.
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

	/**
	 * 解析分类列表数据
	 */
	public static List<ClassIfyGroupEntity> parseClassList(String res) {
		// Stays null when the payload begins with noData; otherwise the whole string is parsed as
		// a JSON array.
		List<ClassIfyGroupEntity> listClassifyData = null;
		// Characters 0 to 5 are taken, so this is a prefix match: both "noData" and "noDataFound"
		// count as no data. The input must have at least six characters, or substring throws
		// StringIndexOutOfBoundsException. A null argument throws NullPointerException.
		String result = res.substring(0, 6);
		if (!"noData".equals(result)) {
			Gson gson = new Gson();
			if (gson != null) {
				// The TypeToken keeps the generic element type, so Gson builds ClassIfyGroupEntity
				// objects rather than untyped maps.
				listClassifyData = gson.fromJson(res, new TypeToken<List<ClassIfyGroupEntity>>() {
				}.getType());
			}
		}
		return listClassifyData;
	}

	/**
	 * 根据code2返回该类别下的所有图书列表信息
	 * 
	 * @return 返回该类别下的所有图书列表信息
	 */
	public static String fetchBookListByCode(String code2, int pageIndex, int rowCount, int pageCount) {
		// pageIndex, rowCount and pageCount go into the request unchanged, with no range checks.
		String result = "";
		SoapObject rpc = new SoapObject("http://www.bookstore.example/", "getBookListByCode");
		rpc.addProperty("code2", code2);
		rpc.addProperty("pageIndex", pageIndex);
		// Properties are added as pageIndex, pageCount, rowCount, which differs from the parameter
		// order; each is sent under its own name.
		rpc.addProperty("pageCount", pageCount);
		rpc.addProperty("rowCount", rowCount);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		try {
			HttpTransportSE httpTransportSE = new HttpTransportSE("http://mapi.bookstore.example/classIfy.asmx", AppConfig.TIMEOUT);
			httpTransportSE.call("http://www.bookstore.example/getBookListByCode", envelope);
			// Faults and the caught exceptions below follow the same pattern as fetchAllClassInfo.
			if (envelope.bodyIn instanceof SoapFault) {
				return ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(),
						"\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 4000000000");
			} else {
				// The payload string is returned for parseBookList to read.
				result = ((SoapObject) envelope.bodyIn).getProperty("getBookListByCodeResult").toString();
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

	/**
	 * booklist 解析
	 */
	public static ClassifyBookListEntity parseBookList(String jsonStr) {
		ClassifyBookListEntity classifyBookListEntity = null;
		// Same six-character prefix test as parseClassList. For example, a payload starting with
		// "{" passes on to Gson, while "noData" returns null. It also needs at least six
		// characters.
		String result = jsonStr.substring(0, 6);
		if (!"noData".equals(result)) {
			Gson gson = new Gson();
			if (gson != null) {
				// Gson maps the whole JSON object onto one ClassifyBookListEntity, not a list.
				classifyBookListEntity = gson.fromJson(jsonStr, new TypeToken<ClassifyBookListEntity>() {
				}.getType());
			}

		}
		// A null result means the payload began with noData.
		return classifyBookListEntity;
	}

}

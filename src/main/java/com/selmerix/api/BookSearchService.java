/*
 * Sends a paged book search to a remote SOAP service and turns the JSON it returns into book
 * entities. luceneSearch packs the search fields, page, sort and filter values into a SOAP 1.1
 * request and blocks until the reply arrives or the AppConfig timeout ends. It returns the text of
 * the reply's result element, or an error JSON from ErrorTools, and that string is then meant for
 * parseBookList. No state is kept between calls.
 */
package com.selmerix.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmerix.config.AppConfig;
import com.selmerix.entity.BookEntity;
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
 * 书籍查找服务相关接口
 */
public class BookSearchService {

	/**
	 * Lucene搜索
	 */
	public static String luceneSearch(String bookName,
			String isbn,
			String author,
			String publisherName,
			int pageIndex,
			int sortField,
			int filterCondition) {
		// The method name sets the request element, is joined to the namespace to form the SOAP
		// action, and selects the reply element luceneSearchResult.
		String methodName = "luceneSearch";
		String namespace = "http://www.shop.example/";
		SoapObject request=new SoapObject(namespace, methodName);  
        request.addProperty("isbn", isbn);
        request.addProperty("bookName", bookName);
        request.addProperty("author", author);
        request.addProperty("publisherName", publisherName);
        request.addProperty("pageIndex", pageIndex);
        request.addProperty("sortField", sortField);
        request.addProperty("filterCondition", filterCondition);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        envelope.bodyOut = request;
        // dotNet switches ksoap2 to the parameter encoding used by .NET web services such as this
        // .asmx endpoint.
        envelope.dotNet = true;
        HttpTransportSE ht=new HttpTransportSE("http://ws.shop.example//search/search.asmx", AppConfig.TIMEOUT);
        String result = "";
        try {
            ht.call(namespace+methodName, envelope);  
            // A server fault lands in bodyIn as a SoapFault instead of being thrown, so it is
            // tested before the cast below, which would fail on it.
            if(envelope.bodyIn instanceof SoapFault){
            	result = ErrorTools.buildErrorJson(ErrorTools.errorCode.netConnectError.toString(), "\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u3002\u5982\u9700\u5e2e\u52a9\u8bf7\u8054\u7cfb\u5ba2\u670dQQ: 123456789");
    		} else {
    			SoapObject response = (SoapObject)envelope.bodyIn;
                result = response.getProperty(methodName+"Result").toString();
    		}
        } catch (HttpResponseException e){
        	// HttpResponseException extends IOException, so its handler must stay above the
        	// IOException one; the reverse order does not compile.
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
	 * 解析书列表
	 */
	public static List<BookEntity> parseBookList(String jsonString) {
		Gson gson;
		gson = new Gson();
		List<BookEntity> bookList = null;
		if(gson != null){
			// The anonymous TypeToken keeps the List<BookEntity> type that erasure would lose.
			// Null or empty input yields null, and JSON that is not a matching array makes Gson
			// throw an exception this method does not catch.
			bookList = gson.fromJson(jsonString, new TypeToken<List<BookEntity>>() {}.getType());
		}
		return bookList;
	}
}

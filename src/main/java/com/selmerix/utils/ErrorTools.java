/*
 * Recognizes and handles the server's generic error JSON, an object with errorCode and errorMsg
 * string fields. isErrorJson tests for both keys, parseError maps the text with Gson to
 * ErrMessageEntity, and showError turns it into a toast or a login redirect. buildErrorJson
 * produces the same shape locally, and the parsers here accept it.
 */
package com.selmerix.utils;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmerix.entity.ErrMessageEntity;
import com.selmerix.ui.LoginActivity;

import java.lang.reflect.Type;

public class ErrorTools {
	/** errorCode枚举 */
	public static enum errorCode {
		/** 网络无法连接 */
		netConnectError;
	}

	/**
	 * 是否为通用错误码json
	 * 
	 * @param json
	 */
	public static boolean isErrorJson(String json) {
		boolean result = false;
		// Plain substring check with indexOf > 0, so a key at index 0 would not count; a JSON
		// object's opening brace, or buildErrorJson's leading tab, keeps the keys past index 0.
		if ((json.indexOf("errorCode") > 0) && (json.indexOf("errorMsg") > 0)) {
			result = true;
		}
		return result;
	}

	/**
	 * 解析通用错误码
	 * 
	 * @param jsonString
	 */
	public static ErrMessageEntity parseError(String jsonString) {

		ErrMessageEntity errMessageEntity = null;
		// Returns null for non-error JSON; otherwise the pre-built entity is replaced by Gson's
		// result.
		if (isErrorJson(jsonString)) {
			errMessageEntity = new ErrMessageEntity();
			Gson gson = new Gson();

			Type type = new TypeToken<ErrMessageEntity>() {
			}.getType();
			if (gson != null) {
				errMessageEntity = gson.fromJson(jsonString, type);
			}
		}
		return errMessageEntity;

	}

	public static String getErrorMessage(String jsonString) {
		// Both getters dereference parseError's result, so callers must first confirm isErrorJson.
		return parseError(jsonString).getErrorMsg();	}
		public static String getErrorCode(String jsonString) {		
		return parseError(jsonString).getErrorCode();
	}

	/**
	 * 错误提示
	 * 
	 * @param jsonString
	 * @param context
	 */
	public static void showError(String jsonString, Context context) {
		// Code "10002" shows a re-login message and opens LoginActivity; any other code toasts the
		// server's errorMsg.
		if(parseError(jsonString).getErrorCode().equals("10002")){
			CommonUtils.showLongToast(context, "身份验证失败,请重新登录后操作");
			context.startActivity(new Intent(context,LoginActivity.class));
		}else {
			CommonUtils.showLongToast(context, getErrorMessage(jsonString));	
		}				
	}

	/**
	 * 错误信息批量json
	 * 
	 * @param errorCodeString
	 * @param errorMsg
	 */
	public static String buildErrorJson(String errorCodeString, String errorMsg) {
		String jsonErrorCode = "\t{\"errorCode\":\"" + errorCodeString + "\",\"errorMsg\":\"" + errorMsg + "\"}";
		return jsonErrorCode;
	}
}

/*
 * Form-field validators. On failure each one shakes the AutoClearEditText, shows a red error
 * message and, if shouldClear is set, empties the field; the return value says whether the input
 * passed.
 */
package com.selmerix.utils;

import android.content.Context;
import android.text.Html;

import com.selmerix.widgets.AutoClearEditText;

/**
 * 文本框数据校验工具类
 * 
 */
public class EditTextValidator {
	/**
	 * 昵称验证输入框和键盘操作
	 * 
	 * @param str
	 * @param et
	 * @param context
	 * @param shouldClear
	 */
	public static boolean validateNickname(String str, AutoClearEditText et, Context context, boolean shouldClear) {

		boolean valid = true;
		// Only emptiness is checked, so a nickname made of spaces passes.
		if (str.length() < 1) {

			valid = false;

			et.setShakeAnimation();

			et.setError(Html.fromHtml("<font color='red'>请填写昵称！</font>"));

			if (shouldClear) {

				et.setText("");

			}

		}
		return valid;
	}

	/**
	 * 密码验证输入框和键盘操作
	 * 
	 * @param password
	 * @param et
	 * @param context
	 * @param shouldClear
	 */
	public static boolean validatePassword(String password, AutoClearEditText et, Context context, boolean shouldClear) {

		boolean valid = true;

		// Length below 6 fails, e.g. "abc12" with 5 characters. The content itself is not checked.
		if (password.length() < 6) {

			valid = false;

			et.setShakeAnimation();

			et.setError(Html.fromHtml("<font color='red'>密码长度不足6位！</font>"));

			if (shouldClear) {

				et.setText("");

			}

		}
		return valid;
	}
}

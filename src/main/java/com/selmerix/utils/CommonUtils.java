/*
 * Static helpers used across screens: styled toasts, regex checks for phone numbers and e-mail,
 * text-encoding repair, link routing into WebViewActivity, URL query building, date and
 * time-difference formatting, screen size, WLAN MAC lookup and app version lookup. handleLink ties
 * several together: it tests the scheme with isHttpUrl, checks the host with isOwnSiteHost, and
 * appends the stored token and user name via appendQueryParam before opening the web view. Most
 * methods catch parse or I/O failures and return an empty string or zero instead of throwing.
 */
package com.selmerix.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nanchangyoulu.R;
import com.selmerix.entity.PhoneScreenPx;
import com.selmerix.ui.GoToTabActivity;
import com.selmerix.ui.WebViewActivity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	/**
	 * 显示短吐司
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showShortToast(Context context, String msg) {
		// Both toast helpers inflate the same custom layout and place it at the top of the screen,
		// 300px down; they differ only in duration.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.custom_toast_new, null);
		TextView tv = (TextView) v.findViewById(R.id.toast_message);
		tv.setText(msg);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, 300);
		toast.setView(v);
		toast.show();
	}

	/**
	 * 显示长吐司
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showLongToast(Context context, String msg) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.custom_toast_new, null);
		TextView tv = (TextView) v.findViewById(R.id.toast_message);
		tv.setText(msg);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 0, 300);
		toast.setView(v);
		toast.show();
	}

	/**
	 * 检测手机号合法性
	 * 
	 * @param phone
	 */

	public static boolean isPhoneNumber(String phone) {
		boolean flag = false;
		// Accepts exactly 11 digits whose first two are 13, 14, 15, 17 or 18; a null argument
		// throws from matcher.
		Pattern p1 = Pattern.compile("^((13|14|15|18|17)\\d{9})$");
		Matcher m = p1.matcher(phone);
		flag = m.matches();
		return flag;
	}

	/**
	 * 邮箱类型
	 * 
	 * @param email
	 */
	public static boolean isEmail(String email) {
		boolean flag = false;
		// Requires word characters on both sides of @, allows -, + and . between word runs in the
		// local part, and needs at least one dot in the domain.
		Pattern p = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
		Matcher m = p.matcher(email);
		flag = m.matches();
		return flag;
	}

	/**
	 * 修复中文成GBK编码
	 * 
	 * @param fix
	 */
	public static String fixGbkEncoding(String fix) { // 转换中文编码
		String result = fix;
		if (fix == null) {
			result = null;
		} else {
			try {
				// Characters above U+00FF cannot be encoded in ISO-8859-1 and become '?' (63), so
				// a 63 byte means the text is not raw Latin-1 bytes and the original is returned;
				// a literal '?' triggers the same exit.
				byte[] bs = result.getBytes("ISO8859_1");
				for (int i = 0; i < bs.length; i++) {
					byte b = bs[i];
					if (b == 63) { // if result is hosed, return the original string
						return fix;
					}
					// A negative byte marks a character between 0x80 and 0xFF. The first one found
					// causes all the bytes to be reinterpreted as GB2312, while pure ASCII input
					// falls through and is returned unchanged.
					if ((b <= 0) && (b < 0)) {
						result = new String(bs, "GB2312");
						return result;
					}
				}
			} catch (UnsupportedEncodingException uee) {
				// ignore
			}
		}
		return result;
	}

	/**
	 * 判定编码是否乱码
	 * 
	 * @param s
	 */
	public static boolean isGarbledText(String s) { // 判定编码是否乱码
		// Reference comparison: true only when fixGbkEncoding built a new String, i.e. a high
		// Latin-1 byte appeared before any '?'. Null and ASCII input give false.
		return fixGbkEncoding(s) != s;
	}

	/**
	 * 是否有效数据
	 * 
	 * @param status
	 */
	public static boolean isValidData(String status) {
		// Null yields false, as does any status starting with "noData"; everything else, including
		// "", counts as valid.
		boolean result = (status != null);
		if (status != null && status.startsWith("noData")) {
			result = false;
		}

		return result;
	}

	/**
	 * 智能分析并处理链接
	 * 
	 * @param url
	 * @param intent
	 * @param context
	 */
	public static void handleLink(String url, Intent intent, Context context) {

		// Only the scheme check uses the lowercased URL; the link itself keeps its original case.
		if (isHttpUrl(url.toLowerCase())) {
			Intent targetIntent = new Intent();
			Bundle b = new Bundle();

			// 处理本站链接时，动态追加用户名和token
			String urlWithToken = url;
			// Token and user name are appended only for hosts ending in x.example, and the
			// unmodified URL is also passed as "urlWithNoToken".
			if (CommonUtils.isOwnSiteHost(url)) {
				urlWithToken = CommonUtils.appendQueryParam(urlWithToken, "token", UserConfigTools.getToken(context));
				urlWithToken = CommonUtils.appendQueryParam(urlWithToken, "username", UserConfigTools.getUserName(context));
			}
			b.putString("url", urlWithToken);

			b.putString("urlWithNoToken", url);
			targetIntent.putExtra("data", b);
			targetIntent.setClass(context, WebViewActivity.class);

			context.startActivity(targetIntent);
		} else if ("openactivity".equals(url.substring(0, Math.min(12, url.length())).toLowerCase())) {

			// URLs starting with "openactivity" in any case launch the caller-supplied Intent, and
			// a null Intent shows error 002. Anything that is neither http(s) nor openactivity
			// shows error 001.
			if (intent != null)
				context.startActivity(intent);
			else
				CommonUtils.showShortToast(context, "软件内部错误 002");
		} else
			CommonUtils.showShortToast(context, "软件内部错误 001");

	}

	/**
	 * 判断是否为http协议的网络地址
	 * 
	 * @param url
	 */
	public static boolean isHttpUrl(String url) {
		// Case-sensitive prefix test, which is why handleLink lowercases the URL before calling
		// it.
		boolean isHttpUrl = url.length() >= 7 && url.substring(0, 7).equals("http://");
		isHttpUrl = isHttpUrl || (url.length() >= 8 && url.substring(0, 8).equals("https://"));
		return isHttpUrl;
	}

	/**
	 * 判断是否为本站的http协议网络地址
	 * 
	 * @param url
	 * @return boolean
	 */
	public static boolean isOwnSiteHost(String url) {
		boolean isOwnSite = false;
		URL myURL = null;
		try {
			// A malformed URL leaves myURL null, and the method returns false.
			myURL = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (myURL != null) {
			String host = myURL.getHost();
			if (host.length() > 9) {
				isOwnSite = host.substring(host.length() - 9, host.length()).equals("x.example");
			}
		}
		return isOwnSite;
	}

	/**
	 * 获取Mac地址
	 */
	public static String getWlanMac() {
		String mac = "";
		Process pp = null;
		// Reads the wlan0 address file through a shell cat. The first line read, trimmed, is the
		// result; no output or an IOException yields "".
		String ms = "cat /sys/class/net/wlan0/address ";
		InputStreamReader ir = null;
		LineNumberReader input = null;
		try {
			pp = Runtime.getRuntime().exec(ms);
			ir = new InputStreamReader(pp.getInputStream());
			input = new LineNumberReader(ir);
			String line = "";
			while (line != null) {
				line = input.readLine();
				if (line != null) {
					mac = line.trim();
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return mac;
	}

	/**
	 * 获取屏幕像素
	 * 
	 * @param context
	 */
	public static PhoneScreenPx getScreenSize(Context context) {
		PhoneScreenPx screenPx = new PhoneScreenPx();
		// 从上下文获取用户手机屏幕信息
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 设置屏幕信息宽高
		screenPx.setHeight(dm.heightPixels);
		screenPx.setWidth(dm.widthPixels);
		return screenPx;
	}

	/**
	 * 移除json前缀
	 * 
	 * @param jsonStringWithPrefix
	 */
	public static String stripJsonPrefix(String jsonStringWithPrefix) {
		String result = "";
		// Drops a fixed 7-character prefix, e.g. a 10-character input returns its last 3
		// characters. Shorter input returns an error-message string instead of throwing.
		if (jsonStringWithPrefix.length() < 7) {
			result = "json格式有误，当前json为：" + jsonStringWithPrefix;
		} else {
			result = jsonStringWithPrefix.substring(7, jsonStringWithPrefix.length());
		}
		return result;
	}

	/**
	 * 格式化时间格式
	 * 
	 * @param sourceDate
	 * @param targetPartten
	 */
	public static String formatDate(String sourceDate, String targetPartten) {
		String targetDate = "";
		// The source text must follow yyyy-MM-dd HH:mm:ss and is re-rendered with the caller's
		// pattern; a parse failure returns "".
		String sourcePartten = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat format = new SimpleDateFormat(sourcePartten);
		Date date;
		try {
			date = format.parse(sourceDate);
			targetDate = new SimpleDateFormat(targetPartten).format(date);
		} catch (ParseException e) {
			e.printStackTrace();

		}
		return targetDate;

	}

	/**
	 * 打开对应的tab
	 * 
	 * @param context
	 * @param tabCode
	 */
	public static void openTab(Context context, String tabCode) {
		// The tab code is nested in a Bundle under the extra "data", the same convention the book
		// launchers use.
		Bundle b = new Bundle();
		b.putString("tabCode", tabCode);

		Intent intent = new Intent();

		intent.putExtra("data", b);
		intent.setClass(context, GoToTabActivity.class);

		context.startActivity(intent);
	}

	/**
	 * 计算两个时间的时间差
	 * 
	 * @param beginTime
	 * 
	 * @param endTime
	 * 
	 * @param format
	 */
	public static String formatTimeDiff(String beginTime, String endTime, String format) {
		String timeDiff = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		try {
			// 获取时间差的毫秒数
			long diffMillisecond = simpleDateFormat.parse(endTime).getTime()
					- simpleDateFormat.parse(beginTime).getTime();

			// 计算天数，小时，分钟，秒
			long diffDay = diffMillisecond / (1000 * 60 * 60 * 24);
			// Each unit is the remainder left after the larger units, e.g. 90061000 ms gives
			// 1天1小时1分钟1秒. Zero parts are omitted, so equal times give "". A negative difference
			// makes every part negative, which also gives "".
			long diffHour = diffMillisecond % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
			long diffMinute = diffMillisecond % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) / (1000 * 60);
			long diffSecond = diffMillisecond % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) % (1000 * 60) / 1000;
			// 时间差格式化输出
			if (diffDay > 0) {
				timeDiff += diffDay + "天";
			}
			if (diffHour > 0) {
				timeDiff += diffHour + "小时";
			}
			if (diffMinute > 0) {
				timeDiff += diffMinute + "分钟";
			}
			if (diffSecond > 0) {
				timeDiff += diffSecond + "秒";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeDiff;

	}

	/**
	 * 追加请求参数
	 * 
	 * @param oldUrl
	 * @param name
	 * @param value
	 */
	public static String appendQueryParam(String oldUrl, final String name, final String value) {
		String newUrl = oldUrl;
		if (newUrl != null && newUrl.length() > 2) {
			if (oldUrl.indexOf("?") > 0) {
				newUrl += "&" + name + "=" + value;
			} else {
				newUrl += "?" + name + "=" + value;
			}
		}

		return newUrl;
	}

	/**
	 * 获取本程序版本名
	 * 
	 * @param context
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取本程序版本号
	 * 
	 * @param context
	 */
	public static int getAppVersionCode(Context context) {
		// 0 is returned if the package lookup fails.
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

}

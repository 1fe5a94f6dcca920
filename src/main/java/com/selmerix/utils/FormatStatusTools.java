/*
 * Display formatting: rounds amounts to at most two decimals and maps payment status codes to the
 * action label shown to the user.
 */
package com.selmerix.utils;

import java.text.DecimalFormat;

public class FormatStatusTools {
	public static String formatDecimal(double value,int nums){
		
		// #.## keeps up to two fraction digits and drops trailing zeros, e.g. 3.14159 gives "3.14"
		// and 2.0 gives "2".
		DecimalFormat df = new DecimalFormat("#.##");

		return df.format(value);
	}
	/**
	 * 翻译支付状态的显示
	 * @param payStatusCode 支付状态代码
	 * @return 可显示给终端用户看的支付状态
	 */
	public static  String getPayStatusText(String payStatusCode){
		String result;
		// Codes 07 and 08 share the refund label; unknown or null codes give "".
		if ("05".equals(payStatusCode)){
			result="付款";
		} else
		if ("07".equals(payStatusCode)||"08".equals(payStatusCode)){
			result="退款";
		} else
		if("10".equals(payStatusCode)){
			result="查看";
		} else 
		if("03".equals(payStatusCode)){
			result="选择物流";
		} else
		{result="";}
		return result;
	}
}

/*
 * Splits the raw payment string on semicolons and keeps the resultStatus and memo values. Both
 * stay empty when the input is null or empty.
 */
package com.selmerix.pay;

/**
 * 支付结果：解析支付SDK返回的 resultStatus={9000};result={...};memo={...}
 */
public class PayResult {
	private String resultStatus = "";//结果码，9000 为支付成功
	private String memo = "";//结果说明

	public PayResult(String rawResult) {
		if (rawResult == null || rawResult.length() == 0) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = getValue(resultParam, "resultStatus");
			}
			if (resultParam.startsWith("memo")) {
				memo = getValue(resultParam, "memo");
			}
		}
	}

	/**
	 * 取 key={value} 中花括号里的值
	 */
	private String getValue(String content, String key) {
		// Takes the text between key={ and the last } in this segment; for example, memo={ok}
		// gives ok.
		String prefix = key + "={";
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}
}

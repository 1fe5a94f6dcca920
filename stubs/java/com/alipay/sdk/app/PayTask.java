// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android): the real one opens Alipay's pay screen
// and waits for Alipay's servers, which can't be reached here.
// Answers "cancelled" (unpaid) unless a test has set the next answer; records the last payInfo.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static final String CANCELLED = "resultStatus={6001};result={};memo={用户中途取消}";
	private static String nextResult;
	private static String lastPayInfo;

	public PayTask(Activity activity) {
	}

	/** 支付，返回结果串 resultStatus={..};result={..};memo={..} */
	public String pay(String payInfo, boolean isShowPayLoading) {
		synchronized (PayTask.class) {
			lastPayInfo = payInfo;
			String result = nextResult == null ? CANCELLED : nextResult;
			nextResult = null;
			return result;
		}
	}

	/** 测试用：下一次支付的结果（只用一次） */
	public static synchronized void setNextResult(String result) {
		nextResult = result;
	}

	/** 测试用：最近一次的支付信息 */
	public static synchronized String getLastPayInfo() {
		return lastPayInfo;
	}
}

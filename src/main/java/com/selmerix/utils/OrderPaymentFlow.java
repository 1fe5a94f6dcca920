/*
 * Pays for an order with the Alipay SDK. startPayment runs PaymentInfoFetchTask, which fetches the
 * payment string from PayService in the background. On the UI thread the task either shows the
 * error or starts a thread that calls PayTask.pay. The pay result comes back as message 1 to
 * messageHandler, which parses it into a PayResult. On success it finishes the activity and opens
 * the order details; on failure it shows a centered toast with the memo.
 */
package com.selmerix.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.selmerix.api.PayService;
import com.selmerix.pay.PayResult;

public class OrderPaymentFlow
{
	private int orderId;
	private Context context;
	private Activity activity;
	
	public OrderPaymentFlow(int orderId, Context context, Activity activity)
	{
		super();
		this.orderId = orderId;
		this.context = context;
		this.activity = activity;
	}
	
	public void startPayment()
	{
		PaymentInfoFetchTask asyncTask = new PaymentInfoFetchTask();
		asyncTask.execute();
	}
	
	class PaymentInfoFetchTask extends AsyncTask<Void, Void, String>
	{
		
		@Override
		protected String doInBackground(Void... params)
		{
			// 获取支付信息
			return requestPayInfo(params);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			// 支付
			launchAlipay(result);
		}
		
		protected String requestPayInfo(Void... params)
		{
			return PayService.getPayInfoForAlipaySdk(UserConfigTools.getToken(context), UserConfigTools.getUserName(context), orderId);
		}
		
		protected void launchAlipay(String result)
		{
			super.onPostExecute(result);
			// An error response stops here, so the SDK is never called.
			if (ErrorTools.isErrorJson(result))
			{
				CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(result));
				return;
			}
			final String payInfo = result.toString();
			// 支付宝支付
			Thread payThread = new Thread()
			{
				@Override
				public void run()
				{
					// 构造支付对象
					PayTask alipay = new PayTask(activity);
					// 调用支付接口
					String result = alipay.pay(payInfo, true);
					
					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					messageHandler.sendMessage(msg);
				}
			};
			payThread.start();
			
		}
	}
	
	/**
	 * Created with no Looper at field initialization, so it runs on the thread constructing this
	 * object, where the toasts and finish happen.
	 */
	Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Parsed before the switch, for any message code.
			PayResult payResult = new PayResult((String) msg.obj);
			// 判断resultStatus 为“9000”则代表 支付成功
			switch (msg.what)
			{
				
				// 支付宝
				case 1:
					
					String resultStatus = payResult.getResultStatus().toString();
					// Only the status string "9000" counts as success; any other value shows the
					// memo and asks the user to pay again.
					if (!"9000".equals(resultStatus))
					{
						String memo = "支付失败!原因: " + payResult.getMemo() + "\n请重新支付!";
						Toast toast = Toast.makeText(context, memo, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER,0,0);
						toast.show();
					}
					else
					{
						// 支付成功则退出本页，
						activity.finish();
						CommonUtils.showLongToast(context, "支付成功!");
						// 转到订单详情
						OrderNavigator.openOrderDetails(orderId, context);
						
					}
					break;
				
				default:
					break;
			}
		}
	};
}

/*
 * Pays for a shop order with the Alipay SDK. PayInfoFetchTask requests recharge parameters in the
 * background, using token, user name, price, order id, a timestamp and a secret derived from that
 * timestamp. On success a separate thread calls PayTask.pay and posts its result as message 1 to
 * messageHandler. That handler shows a failure toast, or finishes the activity and starts a
 * ShopOrderPayTools query whose listener reports the result and opens the shop order details.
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
import com.selmerix.api.MemberService;
import com.selmerix.crypto.CryptoUtils;
import com.selmerix.pay.PayResult;

public class ShopOrderPaymentFlow
{
	/**订单id **/
	private int orderId = 0;
	/**支付金额**/
	private float price;
	/**上下文**/
	private Context context;
	/**activity**/
	private Activity activity;
	
	public ShopOrderPaymentFlow(int orderId, float price, Context context, Activity activity)
	{
		super();
		this.orderId = orderId;
		this.context=context;
		this.activity=activity;
		this.price=price;
	}
	
	public void startPayment()
	{
		/**获取支付信息**/
		PayInfoFetchTask asyncTask = new PayInfoFetchTask();
		asyncTask.execute();
	}
	
	/**
	 * 获取支付信息
	 **/
	class PayInfoFetchTask extends AsyncTask<Void, Void, String>
	{
		
		@Override
		protected String doInBackground(Void... params)
		{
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
			
			// The secret is derived from this exact timestamp string, and both are sent together,
			// so they must come from the same call.
			String timesTamp = CryptoUtils.currentTimeMillisString();
			String secret = CryptoUtils.encodeSecret(timesTamp);
			String info = MemberService.fetchAlipayRechargeParams(UserConfigTools.getToken(context), UserConfigTools.getUserName(context), price, orderId, timesTamp, secret);
			// Prints the full response to standard output.
			System.out.println("info："+info);
			return info;
		}
		
		protected void launchAlipay(String result)
		{
			super.onPostExecute(result);
			final String payInfo = result.toString();
			
			// 判断是否为错误信息
			if (ErrorTools.isErrorJson(payInfo))
			{
				CommonUtils.showLongToast(context, ErrorTools.getErrorMessage(payInfo));
			}
			else
			{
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
	}
	
	Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			PayResult payResult = new PayResult((String) msg.obj);
			// Stays empty for codes other than 1, which fall to the default case.
			String resultStatus = "";
			switch (msg.what)
			{
				case 1:
					resultStatus = payResult.getResultStatus().toString();
					// Only "9000" is treated as success; anything else shows the memo.
					if (!"9000".equals(resultStatus))
					{
						String memo = "支付失败!原因: " + payResult.getMemo() + "\n请重新支付!";
						Toast toast = Toast.makeText(context, memo, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER,0,0);
						toast.show();
					}
					else
					{
						// The activity is finished before the query starts, so the listener's
						// toast and navigation use context, not this activity.
						activity.finish();
						// 支付查询
						ShopOrderPayTools shopOrderQuery = new ShopOrderPayTools(context, orderId);
						shopOrderQuery.startPayQuery();
						// 查询结束监听
						shopOrderQuery.setOnPayFinishListen(new ShopOrderPayTools.IOnPayFinishListen()
						{
							
							@Override
							public void onPayFinish(String result)
							{
								// The query result decides the message: an error JSON shows its
								// text, anything else counts as paid and opens the details.
								if (ErrorTools.isErrorJson(result))
								{
									CommonUtils.showLongToast(context, ErrorTools.getErrorMessage(result));
								}
								else
								{
									CommonUtils.showLongToast(context, "支付成功");
									
									
									// 转到订单详情
									
									ShopOrderDetailsNavigator.openShopOrderDetails(orderId,context);
									
								}
							}
						});
					}
					break;
				default:
					break;
			}
			
		}
	};
	
}

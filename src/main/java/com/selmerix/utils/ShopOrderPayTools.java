/*
 * Runs the shop order payment call off the main thread and reports its string response to a
 * listener. Construct with the order id, optionally set the listener, then call startPayQuery. The
 * AsyncTask calls ShopBuyService with the stored token and user name in doInBackground and passes
 * the response to the listener in onPostExecute, so the callback runs on the UI thread.
 */
package com.selmerix.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.selmerix.api.ShopBuyService;

/**
 * 商城订单支付 
 *
 */
public class ShopOrderPayTools {
	private IOnPayFinishListen listener;
	private Context context;
	private int orderId;
	public ShopOrderPayTools(Context context,int orderId){
		this.context=context;
		this.orderId=orderId;
	}
	public void startPayQuery(){
		PayQueryTask task=new PayQueryTask();
		// Each call creates and runs a new task, so repeated calls send repeated payment requests.
		task.execute();
	}
	public void setOnPayFinishListen(IOnPayFinishListen listener) {
		this.listener = listener;
	}	
	public interface IOnPayFinishListen {
		void onPayFinish(String result);
	}
	class PayQueryTask extends AsyncTask<Void, Void, Void> {
		String result="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			result=ShopBuyService.shpOrderPay(orderId, UserConfigTools.getToken(context), UserConfigTools.getUserName(context));
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The listener is read only when the task finishes, so it may be set after
			// startPayQuery; without one the response is discarded.
			if(listener!=null){
				// this.result is the response field; the parameter named result is always null.
				listener.onPayFinish(this.result);
			}
		}
		
	}
}

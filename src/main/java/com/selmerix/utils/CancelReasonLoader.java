/*
 * Opens a cancel-order dialog at once and then fills its list with reason names fetched in the
 * background. showCancelDialog stores the order id, creates and shows the dialog, and starts
 * CancelReasonFetchTask. When the task finishes on the UI thread, it parses the response into
 * reason entities, copies their names and passes the names, the order id and the constructor's
 * handler to the dialog. Every listener callback given to the dialog here has an empty body.
 */
package com.selmerix.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.selmerix.api.OrderService;
import com.selmerix.entity.WebsiteOrderCancelReasonEntity;
import com.selmerix.listener.WebSiteOrderCancelDialogListener;
import com.selmerix.ui.WebSiteOrderCancelDialog;

import java.util.ArrayList;
import java.util.List;

public class CancelReasonLoader
{
	private Context context;
	private String title;
	private Handler handler;
	/**
	 * Reused on every load and cleared before each fill, so loading again does not duplicate
	 * names.
	 */
	private ArrayList<String> reasonNames = new ArrayList<String>();
	private List<WebsiteOrderCancelReasonEntity> reasons = null;
	/**Dialog**/
	public WebSiteOrderCancelDialog cancelDialog;
	/** 订单id **/
	private int orderId;
	
	public CancelReasonLoader(Context context, String title, Handler handler)
	{
		super();
		this.context = context;
		this.title = title;
		this.handler = handler;
		
	}
	
	public void showCancelDialog(int orderId)
	{
		// Kept in a field because the fetch task reads it after the dialog is shown.
		this.orderId=orderId;
		// 弹出Dialog
		cancelDialog=new WebSiteOrderCancelDialog(context, "选择取消订单原因", new WebSiteOrderCancelDialogListener()
		{
			
			@Override
			public void onRightBtnClick()
			{
				
			}
			
			@Override
			public void onListItemLongClick(int position, String msg)
			{
				
			}
			
			@Override
			public void onListItemClick(int position, String msg)
			{
				
				
			}
			
			@Override
			public void onLeftBtnClick()
			{
				
			}
			
			@Override
			public void onCancel()
			{
				
				
			}
		});
		// The dialog is shown before any data arrives; it stays without items when the response is
		// an error or fails isValidData.
		cancelDialog.show();
		
		// 取消列表加载
		CancelReasonFetchTask cancelReasonTask = new CancelReasonFetchTask();
		cancelReasonTask.execute();
		
	}

	/**
	 * 取消原因列表加载
	 **/
	class CancelReasonFetchTask extends AsyncTask<Void, Void, Void>
	{
		String result = "";
		
		@Override
		protected Void doInBackground(Void... params)
		{
			// 取消原因列表获取
			return fetchReasons(params);
		}
		
		@Override
		protected void onPostExecute(Void aVoid)
		{
			// 处理原因列表
			handleReasons(aVoid);
		}
		
		protected Void fetchReasons(Void... params)
		{
			result = OrderService.getWebsiteOrderCancelReasonList();
			
			return null;
		}
		
		protected void handleReasons(Void aVoid)
		{
			super.onPostExecute(aVoid);
			
			if (ErrorTools.isErrorJson(result))
			{
				CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(result));
			}
			else
			{
				if (CommonUtils.isValidData(result))
				{
					reasons = OrderService.parseWebsiteOrderCancelReasons(result);
					// Names keep the order of the parsed list, so position i in the dialog
					// corresponds to reasons.get(i).
					reasonNames.clear();
					for (int i = 0; i < reasons.size(); i++)
					{
						reasonNames.add(reasons.get(i).getReasonName());
					}
					
					// orderId and handler travel to the dialog together with the names.
					cancelDialog.initListViewData(reasonNames, orderId, handler);
					
				}
			}
		}
		
	}
}

/*
 * Static helpers that start order-related screens. Each packs its arguments into a Bundle under
 * the "data" extra, either as string ids or as a URL built from AppConfig.baseUrl.
 */
package com.selmerix.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selmerix.config.AppConfig;
import com.selmerix.ui.OrderDetailsActivity;
import com.selmerix.ui.QueryConsignActivity;
import com.selmerix.ui.ShpOrderCancelActivity;
import com.selmerix.ui.WebSiteOrderReceiveActivity;

public class OrderNavigator
{
	public static void openOrderDetails(int orderId, Context mContext)
	{
		// Ids of zero or less open nothing.
		if (orderId > 0)
		{
			Intent intent = new Intent(mContext, OrderDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("orderId", orderId + "");
			intent.putExtra("data", bundle);
			mContext.startActivity(intent);
		}
	}
	
	public static void openConsignQuery(Context context, String postCompCode, String postCompName, int orderId, String isWebsite)
	{
		
		// Values are appended as given, e.g. orderId 7 and isWebsite "1" end the URL with
		// &orderId=7&webSiteOrShop=1; note number takes the company code and consignCode the
		// company name.
		String url = AppConfig.baseUrl + "/mapp/muserCenter/consign/?number=" + postCompCode + "&consignCode=" + postCompName+ "&orderId="+orderId+ "&webSiteOrShop="+isWebsite;
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		Intent intent = new Intent(context, QueryConsignActivity.class);
		intent.putExtra("data", bundle);
		context.startActivity(intent);
	}
	
	public static void openOrderReceive(Context context, int orderid)
	{
		Intent intent=new Intent(context,WebSiteOrderReceiveActivity.class);
		Bundle bundle=new Bundle();
		// The stored user name and token travel as query parameters in the URL given to the
		// receive screen.
		bundle.putString("url", AppConfig.baseUrl+"/mapp/muserCenter/myWebsiteOrder/receive/?username="+UserConfigTools.getUserName(context)+"&token="+UserConfigTools.getToken(context)+"&orderId="+orderid);
		intent.putExtra("data", bundle);
		context.startActivity(intent);
	}

	
	/**
	 * 取消商店订单
	 * @param orderId
	 * @param context
	 */
	public static void openShopOrderCancel(int orderId, Context context)
	{
		// 订单取消
		Intent intent = new Intent(context, ShpOrderCancelActivity.class);
		Bundle bundle = new Bundle();
		// The id is passed as a string, e.g. 42 becomes "42", under the same "orderId" key the
		// details screen receives.
		bundle.putString("orderId", orderId + "");
		intent.putExtra("data", bundle);
		context.startActivity(intent);
		
	}
	
	
}

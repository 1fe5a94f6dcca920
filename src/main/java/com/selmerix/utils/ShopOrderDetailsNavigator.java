/*
 * Starts ShpOrderDetailsActivity with the order id as a string under "orderId" in a Bundle stored
 * as the "data" extra.
 */
package com.selmerix.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selmerix.ui.ShpOrderDetailsActivity;

public class ShopOrderDetailsNavigator
{
	
	public static void openShopOrderDetails(int orderId, Context context)
	{
		Bundle bundle = new Bundle();
		bundle.putString("orderId", orderId + "");
		Intent intent = new Intent(context, ShpOrderDetailsActivity.class);
		intent.putExtra("data", bundle);
		context.startActivity(intent);
	}
	
}

/*
 * Starts ShopBookInfoActivity with the store id, item id and title as strings in a Bundle under
 * the "data" extra.
 */
package com.selmerix.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selmerix.ui.ShopBookInfoActivity;

public class ShopBookInfoNavigator
{
	
	public static void openShopBookInfo(Context context, int storeId, int shpId, String bkTitle)
	{
		Intent shopCartIntent = new Intent(context, ShopBookInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("storeId", storeId + "");
		bundle.putString("shpId", shpId+"");
		// Concatenating with "" turns a null title into the text "null".
		bundle.putString("shpName", bkTitle+"");
		shopCartIntent.putExtra("data", bundle);
		context.startActivity(shopCartIntent);
	}
	
}

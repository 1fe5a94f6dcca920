/*
 * Reads and clears the signed-in user's state kept in the private SharedPreferences file "config".
 * The getters turn missing or empty values into "" (or "0" for memberId), and isLoggedIn just
 * checks for a non-empty token, so the user counts as logged out as soon as logout removes the
 * token. logout also signs out of the IM service and resets the JPush alias.
 */
package com.selmerix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selmerix.im.sample.IMManager;
import com.selmerix.jpush.JPushAliasCallback;

public class UserConfigTools {
    public static Boolean isLoggedIn(Context context){
        boolean ret=false;     	
        SharedPreferences preferences=context.getSharedPreferences("config", Context.MODE_PRIVATE);                    
        String token=preferences.getString("token", null);
        // An empty string is treated the same as a missing token.
        if(token!=null && !token.equals("")){
        	ret=true;
        }
        return ret;
    }
    public static String getToken(Context context){
    	SharedPreferences preferences=context.getSharedPreferences("config", Context.MODE_PRIVATE); 
    	String token= preferences.getString("token", null);
    	if(token==null ||token.equals("")){
    		token="";
    	}
    	return token;
    }
    
    public static String getImPassword(Context context){
    	SharedPreferences preferences=context.getSharedPreferences("config", Context.MODE_PRIVATE); 
    	String imPassword= preferences.getString("imPassword", null);
    	if(imPassword==null ||imPassword.equals("")){
    		imPassword="";
    	}
    	return imPassword;
    }
    
    public static String getImUserId(Context context){
    	SharedPreferences preferences=context.getSharedPreferences("config", Context.MODE_PRIVATE); 
    	String imUserId= preferences.getString("imUserId", null);
    	if(imUserId==null ||imUserId.equals("")){
    		imUserId="";
    	}
    	return imUserId;
    }
    
    public static String getMemberId(Context context){
    	String memberId=null;
    	SharedPreferences preferences=context.getSharedPreferences("config", Context.MODE_PRIVATE); 
    	memberId= preferences.getString("memberId", null);
    	if(memberId==null || memberId.equals("")){
    		// A missing member id defaults to "0" rather than "", unlike the other getters.
    		memberId="0";
        	}	
    	return memberId;
    }
    
    public static String getUserName(Context context){
    	String userName=null;
    	SharedPreferences preferences=context.getSharedPreferences("config", Context.MODE_PRIVATE); 
    	userName= preferences.getString("userName", null);
    	if(userName==null ||userName.equals("")){
    		userName="";
        	}	
    	return userName;
    }
    
    public static void logout(Context context) {
		// The editor is final because the IM logout callback reuses it after this method has
		// returned.
		final  SharedPreferences preferences=context.getSharedPreferences("config", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = preferences.edit();
		// 清除用户配置
		editor.remove("token");
		editor.remove("userName");
		// commit writes synchronously, so the token and user name are gone before the asynchronous
		// IM logout starts.
		editor.commit();
		// 退出IM
		IMManager.getInstance().getIMKit()
				.getLoginService().logout(new IWxCallback() {
			
			@Override
			public void onSuccess(Object... args) {
				// IM credentials are removed only after a successful IM logout; on error they stay
				// stored.
				editor.remove("imUserId");
				editor.remove("imPassword");
				editor.commit();
			}

			@Override
			public void onProgress(int i) {

			}

			@Override
			public void onError(int i, String s) {
			}
		});
		// 退出JPush
		JPushInterface.setAlias(context, "", new JPushAliasCallback());
	}
    
    /**
	 * 清除图片加载缓存
	 */
	public static void clearImageCache(){
		 ImageLoader imageLoader = ImageLoader.getInstance();
         // Clears both the memory cache and the disk cache of the shared ImageLoader.
         imageLoader.clearMemoryCache();
         imageLoader.clearDiscCache();
	}
	
	public static Boolean isVip(Context context){
    	SharedPreferences preferences=context.getSharedPreferences("config", Context.MODE_PRIVATE); 
    	// isVip is stored as text and lowercased first, so "TRUE" counts; a missing key or any
    	// value other than "true" gives false.
    	String userIsVip= preferences.getString("isVip", "false").toLowerCase();
    	return Boolean.parseBoolean(userIsVip);    	
    }

}

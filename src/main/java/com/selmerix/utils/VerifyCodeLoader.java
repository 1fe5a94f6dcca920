/*
 * Loads a verification-code image into an ImageView through the shared ImageLoader, with a fade-in
 * listener. The URL gets the current time and the screen size appended.
 */
package com.selmerix.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selmerix.crypto.CryptoUtils;
import com.selmerix.entity.PhoneScreenPx;
import com.selmerix.image.ImageLoaderHelper;
import com.selmerix.c.display.FadeInDisplayListener;

/**
 * 加载验证
 */
public class VerifyCodeLoader
{
	
	/**
	 * 加载验证码
	 * @param url
	 * @param verifyCodeImg
	 * @param context
	 */
	public static void loadVerifyCode(String url, ImageView verifyCodeImg, Context context)
	{
		
		final PhoneScreenPx phoneScreen = CommonUtils.getScreenSize(context);
		
		FadeInDisplayListener animateFirstDisplayListener = new FadeInDisplayListener();
		
		// Assumes url already has a query string; e.g. "x?a=1", time 1000 and a 720x1280 screen
		// give "x?a=1&timesTamp1000&scWidth=720&scHeight=1280". The changing time makes each URL
		// different, so an image cached under an earlier URL is not reused.
		String verifyCodeImgDownload = url + "&timesTamp" + CryptoUtils.currentTimeMillisString() + "&scWidth=" + phoneScreen.getWidth() + "&scHeight=" + phoneScreen.getHeight();
		System.out.println("verifyCodeImg:" + verifyCodeImgDownload);
		ImageLoader.getInstance().displayImage(verifyCodeImgDownload, verifyCodeImg, ImageLoaderHelper.createDefaultDisplayOptions(false), animateFirstDisplayListener);
	}
}

/*
 * Static helpers that start the book screens. Each builds an explicit Intent, packs its arguments
 * into a Bundle and nests that Bundle under the single extra "data", so the receiving activities
 * must read getBundleExtra("data") rather than top-level extras.
 */
package com.selmerix.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selmerix.ui.BookBigPicActivity;
import com.selmerix.ui.BookInfoActivity;
import com.selmerix.ui.BookOtherInfoActivity;

/**
 * 跳转到图书相关界面
 * 
 * 
 */
public class BookActivityLauncher {

	/**
	 * 启动图书附加信息界面
	 * 
	 * @param isbn
	 * @param bookInfoType
	 * @param context
	 */
	public static void startBookOtherInfo(String isbn, String bookInfoType, Context context) {
		Intent intent = new Intent(context, BookOtherInfoActivity.class);
		Bundle bundle = new Bundle();
		// The ISBN travels under the key "bookId", the same key startBookInfo uses for a numeric
		// id.
		bundle.putString("bookId", isbn);
		bundle.putString("bookInfoType", bookInfoType);
		intent.putExtra("data", bundle);
		context.startActivity(intent);
	}

	/**
	 * 启动图书详情界面
	 * 
	 * @param bookId
	 * @param context
	 */
	public static void startBookInfo(int bookId, Context context) {
		Intent intent = new Intent(context, BookInfoActivity.class);
		Bundle bundle = new Bundle();
		// The int id is stored as a String, e.g. 42 becomes "42", so readers must use getString.
		bundle.putString("bookId", String.valueOf(bookId));
		intent.putExtra("data", bundle);
		context.startActivity(intent);
	}

	public static void startBookBigPic(String sortId, String isbn, Context context) {
		System.out.println("bookbigpic: srotid:" + sortId + " isbn:" + isbn);
		Intent intent = new Intent(context, BookBigPicActivity.class);
		Bundle bundle = new Bundle();
		// String.valueOf on a String returns it as is, except that null becomes the text "null".
		bundle.putString("sortId", String.valueOf(sortId));
		bundle.putString("isbn", isbn);
		intent.putExtra("data", bundle);
		context.startActivity(intent);
	}
}

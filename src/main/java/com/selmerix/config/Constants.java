package com.selmerix.config;

/**
 * 功能描述：店铺接口常量
 */
public class Constants {
	/** 店铺接口地址(以/结尾) */
	public static final String apiHost = "http://api.bookstore.example/";
}

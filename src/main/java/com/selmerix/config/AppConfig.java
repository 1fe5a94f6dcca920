package com.selmerix.config;

/**
 * 功能描述：应用配置
 */
public class AppConfig {
	/** 接口超时时间(毫秒) */
	public static final int TIMEOUT = 20 * 1000;

	/** 本站手机网站地址(不以/结尾) */
	public static final String baseUrl = "http://m.selmerix.example";

	/** 店铺首页地址，后接店铺Id */
	public static final String SHP_INDEX_URL = baseUrl + "/shop/index.aspx?shpId=";

	/** 图片缓存目录 */
	public static final String imageCacheDir = "selmerix/imageCache";
}

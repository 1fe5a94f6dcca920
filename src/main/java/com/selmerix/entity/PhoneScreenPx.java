/*
 * Holds a phone screen's width and height in pixels as a plain pair of values.
 */
package com.selmerix.entity;

/**
 * 功能描述：手机屏幕尺寸（像素）
 */
public class PhoneScreenPx {
	private int width;// 宽
	private int height;// 高

	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
}

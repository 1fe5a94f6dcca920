/*
 * Declares a two-constant enum nested in an otherwise empty class.
 */
package com.selmerix.config;

public class SysConfig {
	public enum shpOrderPayActivityFrom {
		fromOrderDetail,
		fromSettlement,
	}	
}

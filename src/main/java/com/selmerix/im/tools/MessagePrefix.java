/*
 * Holds one mutable static string that ChattingTools.buildKey puts before market ids.
 */
package com.selmerix.im.tools;

/**
 * 消息key的前缀
 *
 */
public class MessagePrefix {
	public static String prefix = "";
}

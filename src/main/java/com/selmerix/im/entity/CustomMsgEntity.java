/*
 * Pairs a message type with a data string for a custom IM message; only setters are exposed.
 */
package com.selmerix.im.entity;

/**
 * 功能描述：自定义IM消息内容，序列化为json后发送
 */
public class CustomMsgEntity {
	private String msgType;// 消息类型
	private String jsonData;// 消息数据

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
}

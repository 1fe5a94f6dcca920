/*
 * Holds one recommended search keyword with its last search date, last record count, PinYin and PY
 * forms, search count, id and update type. It has no logic.
 */
package com.selmerix.entity;

/**
 * 功能描述:关键词推荐实体类
 */
public class KeywordRecommendEntity {
	
	/**
	 * The fields are public as well as having accessors, so code can read or write them directly
	 * and skip the setters. Both paths reach the same field. The capitalized field names differ
	 * from the property names the accessors expose, such as keyword and pinYin, while getPY and
	 * setPY expose a property named PY.
	 */
	public String Keyword;
	public String LastSearchDate;
	public int LastRecordCount;
	public String PinYin;
	public String PY;
	public int SearchCount;
	public int Id;
	public String UpdateType;
	
	public String getKeyword() {
		return Keyword;
	}
	public void setKeyword(String keyword) {
		Keyword = keyword;
	}
	public String getLastSearchDate() {
		return LastSearchDate;
	}
	public void setLastSearchDate(String lastSearchDate) {
		LastSearchDate = lastSearchDate;
	}
	public int getLastRecordCount() {
		return LastRecordCount;
	}
	public void setLastRecordCount(int lastRecordCount) {
		LastRecordCount = lastRecordCount;
	}
	public String getPinYin() {
		return PinYin;
	}
	public void setPinYin(String pinYin) {
		PinYin = pinYin;
	}
	public String getPY() {
		return PY;
	}
	public void setPY(String py) {
		PY = py;
	}
	public int getSearchCount() {
		return SearchCount;
	}
	public void setSearchCount(int searchCount) {
		SearchCount = searchCount;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getUpdateType() {
		return UpdateType;
	}
	public void setUpdateType(String updateType) {
		UpdateType = updateType;
	}

}

/*
 * Carries one page of book query results with page and row counts. Because the setters drop their
 * arguments, the getters return 0 and null unless the fields are filled some other way.
 */
package com.selmerix.entity;

import java.util.List;

/**
 * 功能描述:查询书籍数据实体返回类
 */
public class ClassifyBookListEntity{
	
	private int  pageCount;
	private int  rowCount;

	public int getPageCount() {
		return pageCount;
	}
	// 不保存传入的值
	public void setPageCount(int pageCount) {
	}
	public int getRowCount() {
		return rowCount;
	}
	// 不保存传入的值
	public void setRowCount(int rowCount) {
	}

	private List<BookEntity> data;
	public List<BookEntity> getData() {
		return data;
	}
	// 不保存传入的值
	public void setData(List<BookEntity> data) {
	}

}

/*
 * Groups book categories under one group name, each group holding a list of child entries with a
 * code, name, book count, creation date and homepage display settings. The class only stores
 * values and computes nothing.
 */
package com.selmerix.entity;

import java.util.List;

/**
 * 功能描述:书籍分类分组实体类
 */
public class ClassIfyGroupEntity {
	private String GroupName;
	private List<ClassIfyChildEntity> data;

	
	/**
	 * The class is non-static, so code outside the enclosing class needs a group instance to
	 * create one, as in group.new ClassIfyChildEntity(). It reads no field of that group.
	 */
	public class ClassIfyChildEntity{
		private String createDate;
		private String code;
		private String name;
		private int bookCount;	
		/**
		 * This is a Boolean object, so it can be null when unset. Unboxing it in a test such as if
		 * (getHomepageShow()) then throws NullPointerException.
		 */
		private Boolean homepageShow;
		/**
		 * This is a primitive, so it reads 0 when never set. That can't be told apart from an
		 * order that was set to 0.
		 */
		private int homepageShowOrder;
		
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getBookCount() {
			return bookCount;
		}
		public void setBookCount(int bookCount) {
			this.bookCount = bookCount;
		}
		public Boolean getHomepageShow() {
			return homepageShow;
		}
		public void setHomepageShow(Boolean homepageShow) {
			this.homepageShow = homepageShow;
		}
		public int getHomepageShowOrder() {
			return homepageShowOrder;
		}
		public void setHomepageShowOrder(int homepageShowOrder) {
			this.homepageShowOrder = homepageShowOrder;
		}
		public String getCreateDate() {
			return createDate;
		}
		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}
		
	}


	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	
	public List<ClassIfyChildEntity> getData() {
		return data;
	}

	/**
	 * The list reference is stored as given, not copied. Later changes the caller makes to that
	 * list show through getData.
	 */
	public void setData(List<ClassIfyChildEntity> data) {
		this.data = data;
	}
}

/*
 * Holds one website verification code record: its key, image URL, code text, check result, used
 * flag and timing strings, each behind a plain getter and setter with no checks.
 */
package com.selmerix.entity;

/**
 * 网站验证码
 * @ClassName: WebVerifyCodeEntity  
 */
public class WebVerifyCodeEntity
{
	// 主键id，时间动态产生
	private String guid;
	// 图片URL
	private String displayImgUrl;
	// 验证码文字
	private String verifyCode;
	// 验证结果 success/error
	private String verifyCodeResult;
	// 是否已经使用
	private boolean isUsed;
	// 生成时间
	private String createDate;
	private String activityTimeOut;

	public String getGuid()
	{
		return guid;
	}

	public void setGuid(String guid)
	{
		this.guid = guid;
	}

	public String getDisplayImgUrl()
	{
		return displayImgUrl;
	}

	public void setDisplayImgUrl(String displayImgUrl)
	{
		this.displayImgUrl = displayImgUrl;
	}

	public String getVerifyCode()
	{
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode)
	{
		this.verifyCode = verifyCode;
	}

	public String getVerifyCodeResult()
	{
		return verifyCodeResult;
	}

	public void setVerifyCodeResult(String verifyCodeResult)
	{
		this.verifyCodeResult = verifyCodeResult;
	}

	/**
	 * isUsed and setUsed expose the field as bean property used; being a primitive boolean it
	 * defaults to false, so a new record reads as unused until set.
	 */
	public boolean isUsed()
	{
		return isUsed;
	}

	public void setUsed(boolean isUsed)
	{
		this.isUsed = isUsed;
	}

	public String getCreateDate()
	{
		return createDate;
	}

	public void setCreateDate(String createDate)
	{
		this.createDate = createDate;
	}

	public String getActivityTimeOut()
	{
		return activityTimeOut;
	}

	public void setActivityTimeOut(String activityTimeOut)
	{
		this.activityTimeOut = activityTimeOut;
	}

}

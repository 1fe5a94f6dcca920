package com.selmerix.entity;

/** 获取新版本信息
 * @ClassName: VersionNewInfo  
 */
public class VersionNewInfo
{

	// 当前版本
	private String versionNow;
	private String result;
	// 新版本更新信息
	private String whatsNew;
	// 当前版本号（数字）
	private int versionNumNow;
	// 当前版本文件大小
	private int fileSize;
	// 当前版本文件下载地址
	private String downLoadUrl;
	// 是否需要更新
	private Boolean needUpdate;
	// 是否强制更新
	private Boolean isForceUpdate;

	/**
	 * @return the result
	 */
	public String getResult()
	{
		return result;
	}

	/**
	 * @param result
	 *            the result to set
	 */
	public void setResult(String result)
	{
		this.result = result;
	}

	/**
	 * @return the whatsNew
	 */
	public String getWhatsNew()
	{
		return whatsNew;
	}

	/**
	 * @param whatsNew
	 *            the whatsNew to set
	 */
	public void setWhatsNew(String whatsNew)
	{
		this.whatsNew = whatsNew;
	}

	/**
	 * @return the versionNumNow
	 */
	public int getVersionNumNow()
	{
		// Compare versions with this int rather than the versionNow string, because string order
		// puts "10" before "9".
		return versionNumNow;
	}

	/**
	 * @param versionNumNow
	 *            the versionNumNow to set
	 */
	public void setVersionNumNow(int versionNumNow)
	{
		this.versionNumNow = versionNumNow;
	}

	/**
	 * @return the versionNow
	 */
	public String getVersionNow()
	{
		return versionNow;
	}

	/**
	 * @param versionNow
	 *            the versionNow to set
	 */
	public void setVersionNow(String versionNow)
	{
		this.versionNow = versionNow;
	}

	/**
	 * @return the fileSize
	 */
	public int getFileSize()
	{
		// Kept as an int, so the largest size it can hold is Integer.MAX_VALUE (2,147,483,647).
		return fileSize;
	}

	/**
	 * @param fileSize
	 *            the fileSize to set
	 */
	public void setFileSize(int fileSize)
	{
		this.fileSize = fileSize;
	}

	/**
	 * @return the downLoadUrl
	 */
	public String getDownLoadUrl()
	{
		return downLoadUrl;
	}

	/**
	 * @param downLoadUrl
	 *            the downLoadUrl to set
	 */
	public void setDownLoadUrl(String downLoadUrl)
	{
		this.downLoadUrl = downLoadUrl;
	}

	/**
	 * @return the needUpdate
	 */
	public Boolean getNeedUpdate()
	{
		// A Boolean wrapper that is null when never set, so writing if (getNeedUpdate()) throws
		// NullPointerException on unboxing.
		return needUpdate;
	}

	/**
	 * @param needUpdate
	 *            the needUpdate to set
	 */
	public void setNeedUpdate(Boolean needUpdate)
	{
		this.needUpdate = needUpdate;
	}

	/**
	 * @return the isForceUpdate
	 */
	public Boolean getIsForceUpdate()
	{
		// Also a nullable Boolean. Check for null before unboxing, just as with getNeedUpdate.
		return isForceUpdate;
	}

	/**
	 * @param isForceUpdate
	 *            the isForceUpdate to set
	 */
	public void setIsForceUpdate(Boolean isForceUpdate)
	{
		this.isForceUpdate = isForceUpdate;
	}

}

/*
 * Checks the server for a newer app build, asks the user whether to upgrade, downloads the APK to
 * external storage and hands it to the system installer once its package name and signatures match
 * the installed app. checkUpdate shows a spinner and runs VersionCheckTask, whose result fills
 * versionInfo and may open showUpdateDialog. The confirm button there builds the progress dialog
 * and starts DownloadThread. That thread writes the file, updates the shared progress field and
 * posts message 1 (move the bar) or message 2 (call installApk) to progressHandler. versionInfo,
 * progressBar and downloadDir are set by earlier steps and read by later ones, so the steps must
 * run in this order.
 */
package com.selmerix.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.nanchangyoulu.R;
import com.selmerix.api.SoapApi;
import com.selmerix.entity.VersionNewInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

/**
 * App升级管理类
 **/
public class AppUpdater
{
	
	// 开启加载
	private ProgressDialog checkingDialog;
	/**
	 * Assigned only inside DownloadThread.run, so installApk finds the file only after a download
	 * has run in this instance.
	 */
	private String downloadDir;
	private String apkFileName = "AppClient.apk";
	/**
	 * Percentage written by the download thread and read by progressHandler when it handles
	 * message 1.
	 */
	private int progress;
	/**
	 * Volatile so that the cancel button's write on the UI thread is seen by the download loop's
	 * condition on the other thread.
	 */
	private volatile boolean cancelled = false;
	
	// 版本信息
	private VersionNewInfo versionInfo;
	// 上下文
	private Context context;
	// UI提示
	private Dialog progressDialog; // 下载进度提示框
	private ProgressBar progressBar; // 进度条
	// HttpCallback
	Handler callbackHandler;
	
	// 进度条handler
	private Handler progressHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					// 更新进度
					progressBar.setProgress(progress);
					break;
				case 2:
					// 安装apk
					installApk();
					break;
			}
		}
	};
	
	public AppUpdater(Context context, Handler callbackHandler)
	{
		this.context = context;
		this.callbackHandler = callbackHandler;
	}
	
	/**
	 * 检查更新
	 **/
	public void checkUpdate()
	{
		// 显示检查更新对话框
		checkingDialog = ProgressDialog.show(context, "查询最新版本中...", "正在查询,请稍后...", true, true);
		
		new VersionCheckTask().execute();
	}
	
	/**
	 * 显示更新对话框
	 **/
	private void showUpdateDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (versionInfo.getIsForceUpdate())
		{
			builder.setTitle("发现新版本(强制升级)");
		}
		else
		{
			builder.setTitle("发现新版本");
		}
		
		// The size is divided by 1024.0 and formatted to two decimals, e.g. a value of 5120 shows
		// as 5.00 MB.
		builder.setMessage("当前版本:" + CommonUtils.getAppVersionName(context) + " 新版本:" + versionInfo.getVersionNow() + "\n新版软件大小:" + FormatStatusTools.formatDecimal((versionInfo.getFileSize() / 1024.0), 2) + " MB\n" + versionInfo.getWhatsNew());
		builder.setPositiveButton("确定升级", new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				// 显示下载进度
				showDownloadProgress();
			}
		});
		
		// Both variants send message 4 to callbackHandler when one is given; the forced variant
		// then exits the app instead of only dismissing the dialog.
		if (versionInfo.getIsForceUpdate())
		{
			builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (callbackHandler != null)
					{
						Message msg=new Message();
						msg.what=4;
						callbackHandler.sendMessage(msg);
					}
					// 强制更新，退出App
					AppExitUtils.exitApp();
				}
			});
		}
		else
		{
			builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					if (callbackHandler != null)
					{
						Message msg=new Message();
						msg.what=4;
						callbackHandler.sendMessage(msg);
					}
					dialog.dismiss();
				}
			});
		}
		
		Dialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * 显示下载进度
	 **/
	private void showDownloadProgress()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("正在升级");
		final LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		// progressHandler dereferences this bar, and it exists only once this dialog is built,
		// which is why startDownload is called after it.
		progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		// 不显示确定按钮
		builder.setNegativeButton("取消更新", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				// 停止下载
				cancelled = true;
			}
		});
		progressDialog = builder.create();
		progressDialog.show();
		// 启动文件下载
		startDownload();
	}
	
	/**
	 * 启动下载线程开始下载文件。
	 */
	private void startDownload()
	{
		// 实际执行文件下载的线程
		cancelled = false;
		// The flag is reset first so a cancel from an earlier download does not end this one at
		// its first check.
		new DownloadThread().start();
	}
	
	// 下载线程继承自Thread
	private class DownloadThread extends Thread
	{
		public void run()
		{
			try
			{
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				{
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					
					downloadDir = sdpath + "download";
					URL url = new URL(versionInfo.getDownLoadUrl());
					
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					
					conn.connect();
					// The content length is the denominator of the percentage below.
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();
					
					File file = new File(downloadDir);
					// 判断文件目录是否存在
					if (!file.exists())
					{
						file.mkdir();
					}
					// 创建目标文件，清空内容
					File apkFile = new File(downloadDir, apkFileName);
					// Opening a FileOutputStream without append truncates any APK left from a
					// previous download.
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do
					{
						// The loop ends either when read returns zero or less, which posts message
						// 2 so installation starts, or when cancelled turns true, which skips
						// installation.
						int numread = is.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						progressHandler.sendEmptyMessage(1);
						if (numread <= 0)
						{
							// 下载完成通知安装
							progressHandler.sendEmptyMessage(2);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					}
					while (!cancelled);
					
					// 点击取消就停止下载.
					fos.close();
					is.close();
				}
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
			// Reached after completion, cancellation, unmounted storage or a caught exception
			// alike.
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 安装apk
	 */
	private void installApk()
	{
		File apkfile = new File(downloadDir, apkFileName);
		if (!apkfile.exists())
		{
			return;
		}
		// 校验安装包的包名与签名是否与当前应用一致
		if (!matchesInstalledSignature(apkfile))
		{
			apkfile.delete();
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		
		// Needed so that startActivity works when context is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
	
	/**
	 * 判断apk的包名和签名是否与当前应用相同
	 */
	private boolean matchesInstalledSignature(File apk)
	{
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
		// Rejects the archive when it cannot be parsed, carries no signatures, or declares a
		// different package name.
		if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName))
		{
			return false;
		}
		try
		{
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares element by element, so both arrays must have the same length
			// and order.
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}
	
	/**
	 * 版本检查线程
	 **/
	class VersionCheckTask extends AsyncTask<Void, Void, Void>
	{
		String result = "";
		
		@Override
		protected Void doInBackground(Void... params)
		{
			// 检查版本
			return requestVersionInfo(params);
		}
		
		@Override
		protected void onPostExecute(Void aVoid)
		{
			// 处理版本信息
			handleVersionInfo(aVoid);
		}
		
		/**
		 * Runs on the background thread; sends the current version code as a string together with
		 * the literal "A".
		 */
		protected Void requestVersionInfo(Void... params)
		{
			result = SoapApi.getNewVersion(CommonUtils.getAppVersionCode(context) + "", "A");
			// Turns each pair of backslashes into one, e.g. the text a\\b becomes a\b before
			// parsing.
			result = result.replace("\\\\", "\\");
			
			return null;
		}
		
		protected void handleVersionInfo(Void aVoid)
		{
			super.onPostExecute(aVoid);
			
			// The spinner is dismissed before either branch, so it closes on error responses too.
			checkingDialog.dismiss();
			
			// 判断是否为错误信息
			if (ErrorTools.isErrorJson(result))
			{
				CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(result));
			}
			else
			{
				versionInfo = SoapApi.parseNewVersionInfo(result);
				if (versionInfo.getNeedUpdate())
				{
					showUpdateDialog();
				}
				else
				{
					CommonUtils.showLongToast(context, "该版本已为最新版");
				}
			}
		}
	}
	
}

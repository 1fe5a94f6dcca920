/*
 * Splash screen that plays a loading animation and reports the app launch to the server in the
 * background. Then, at least two seconds after the animation starts, it routes through mHandler to
 * open HomeActivity or start the update check. When the animation starts, checkNetWordAndStartApp
 * either starts RecordOpenAppTask or shows a network dialog. The task stores the server reply in
 * jsonStr, and scheduleNextStep reads it after the delay to choose the message code. mHandler
 * turns each code into navigation.
 */
package com.selmerix.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nanchangyoulu.R;
import com.selmerix.api.SoapApi;
import com.selmerix.entity.ErrMessageEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.UserConfigTools;
import com.selmerix.utils.AppUpdater;

/**
 * 启动动画Activity
 */
@SuppressLint("NewApi")
public class SplashActivity extends BaseActivity {
	public final static String TAG = SplashActivity.class.getSimpleName();

	/** 启动加载动画图片 */
	private ImageView mSplashItem_iv = null;
	private Context context = SplashActivity.this;
	/**
	 * Message codes for mHandler.what, shared by scheduleNextStep and the handler in initView.
	 */
	private static final int needUpdate = 0;
	private static final int noNeedUpdateButShowToast = 1;
	private static final int noNeedUpdateWithNoMsg = 2;
	private static final int updateLater = 4;
	private Handler mHandler;
	private TextView tv_versionInfo;
	private String openType = "A";
	/**
	 * Written by the background task and read later on the UI thread by the delayed runnable and
	 * the toast branch.
	 */
	String jsonStr = "";
	// 开始启动的时间，用于计算启动页的延时
	private long startTime = 0;

	@Override
	protected void findViewById() {
		mSplashItem_iv = (ImageView) findViewById(R.id.splash_loading_item);
		tv_versionInfo = (TextView) findViewById(R.id.tv_versionInfo);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// When the launcher brings an existing task to the front, the splash finishes at once
		// instead of running its startup again.
		if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			this.finish();
		}else{
		findViewById();
		initView();
		}
	}
	
	@Override
	protected void initView() {
		String versionName = CommonUtils.getAppVersionName(context);
		int versionCode = CommonUtils.getAppVersionCode(context);		
		tv_versionInfo.setText("版本：" + versionName+"(Build "+versionCode+")");
		// 处理升级消息
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				if (msg.what == needUpdate) {
					new AppUpdater(context,mHandler).checkUpdate();
				} else if (msg.what == updateLater) {

					finish();
				} else if (msg.what == noNeedUpdateWithNoMsg) {
					openActivity(HomeActivity.class);
					finish();
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else if (msg.what == noNeedUpdateButShowToast) {
					CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(jsonStr));
					openActivity(HomeActivity.class);
					finish();
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			}
		};

		// 加载启动动画
		Animation mSplashItem_mAnimation = AnimationUtils.loadAnimation(this,
				R.anim.splash_loading);
		mSplashItem_iv.setAnimation(mSplashItem_mAnimation);
		mSplashItem_mAnimation
				.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						//加载动画开始后再进行校验网络并初始化应用的操作
						checkNetWordAndStartApp();//加载数据启动应用
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {}
					
					// 启动页动画加载完成方法
					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});

	}
	protected boolean checkNetWorkIsConnected(){
		ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which is treated as not
		// connected.
		return ((ni!=null)&&ni.isConnected()); 
	}
	protected void recordOpenApp() {
		new RecordOpenAppTask().execute();

	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void checkNetWordAndStartApp(){
		startTime =System.currentTimeMillis();
		if(checkNetWorkIsConnected()){
			//网络可用时加载应用
			recordOpenApp();
		}else {
		// With no connection, the task never runs. The positive button only shows a toast, and the
		// dialog closes on either button; Cancel also finishes the splash.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("设置网络");
		builder.setMessage("网络错误，请检查网络设置。错误ID:40");
		builder.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CommonUtils.showLongToast(context, "请前往手机设置中心，设置网络！");
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			    
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			    	
			    	finish();
			    	
			    }
			});
		builder.create().show();
		}
	}
	class RecordOpenAppTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the worker thread and stores the server reply in jsonStr instead of
			// returning it.
			return fetchStartInfo(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			scheduleNextStep(result);

		}
		protected Void fetchStartInfo(Void... params) {
			String mac = CommonUtils.getWlanMac();
			String token = UserConfigTools.getToken(context);
			String userName = UserConfigTools.getUserName(context);
			String versionName = CommonUtils.getAppVersionName(context);
			int versionCode = CommonUtils.getAppVersionCode(context);
			
			jsonStr = SoapApi.recordOpenApp(mac, token, userName,
					openType,versionName,versionCode);
			return null;
		}
		protected void scheduleNextStep(Void result) {
			super.onPostExecute(result);
			// The delay is 2000 ms minus the time since startTime. If the request took 500 ms, the
			// next step waits another 1500 ms. If more than 2000 ms have passed, the delay is
			// negative and the runnable runs as soon as possible.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (ErrorTools.isErrorJson(jsonStr)) {
						ErrMessageEntity message = ErrorTools.parseError(jsonStr);
						// Only error code "1002" selects the update path. Any other error still
						// opens home after a toast, and a non-error reply opens home silently.
						if ("1002".equals(message.getErrorCode())) {

							Message msg = new Message();
							msg.what = needUpdate;
							mHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = noNeedUpdateButShowToast;
							mHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = noNeedUpdateWithNoMsg;
						mHandler.sendMessage(msg);
					}
				}
			}, 2000-(System.currentTimeMillis()-startTime));

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPush is told about each resume and pause of this screen.
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}

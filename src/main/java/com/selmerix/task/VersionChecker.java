/*
 * Checks for a newer app version as soon as the object is built, sending the current version code
 * and "A" on a background thread. On the main thread, an error reply shows a toast and sends no
 * message. Otherwise, the parsed reply sets updateAvailable when an update is needed, and message
 * 1 goes to the handler. isUpdateAvailable is meaningful only after that message arrives.
 */
package com.selmerix.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.selmerix.api.SoapApi;
import com.selmerix.entity.VersionNewInfo;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;

public class VersionChecker {
    /**
     * The what value of the message sent when a non-error reply has been parsed.
     */
    private final int checkFinish = 1;
    private Context context;
    private Handler handler;
	/**
	 * Only ever set to true, never reset, so one positive check stays positive for this object.
	 */
	private boolean updateAvailable = false;
	public VersionChecker(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Starting the task in the constructor means the handler must be ready before
		// construction.
		VersionFetchTask fetchTask = new VersionFetchTask();
		fetchTask.execute();
	}
	class VersionFetchTask extends AsyncTask<Void, Void, Void> {
		String response = "";
		VersionNewInfo versionInfo;
		protected Void doInBackground(Void... params) {
			return fetchVersionInfo(params);
		}
		protected void onPostExecute(Void result) {
			onVersionFetched(result);
		}
		protected Void fetchVersionInfo(Void... params) {
			response = SoapApi.getNewVersion(String.valueOf(CommonUtils.getAppVersionCode(context)), "A");
			// Each pair of backslashes in the reply becomes a single backslash before the reply is
			// checked and parsed.
			response=response.replace("\\\\", "\\");
			return null;
		}
		protected void onVersionFetched(Void result) {
			super.onPostExecute(result);
			// On an error reply, the handler gets no message, so a caller waiting for message 1
			// waits in vain.
			if (ErrorTools.isErrorJson(response)) {
				String tipMsg = ErrorTools.getErrorMessage(response);
				CommonUtils.showShortToast(context, tipMsg);
			} else {
				versionInfo=SoapApi.parseNewVersionInfo(response);
				if(versionInfo.getNeedUpdate()){
					updateAvailable = true;
				}
				handler.sendEmptyMessage(checkFinish);
			}		
		}
	}
	public boolean isUpdateAvailable() {
		return updateAvailable;
	}
}

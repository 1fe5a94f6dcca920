// Stand-in for the Alibaba mobile IM SDK (not on a public registry): the tracking base activity.
// Records the page title and url it is given; sends nothing.
package com.alibaba.mobileim.kit.track;

import android.app.Activity;

public class TrackBaseActivity extends Activity {
	private String trackTitle;
	private String trackUrl;

	public void setYWTrackTitleAndUrl(String title, String url) {
		trackTitle = title;
		trackUrl = url;
	}
}

/*
 * Dialog that lists order-cancellation reasons and cancels a website order with the tapped reason.
 * The constructor stores the title, and onCreate inflates the layout with its preview panel,
 * reason list and close button. initListViewData, called after the dialog is shown, supplies the
 * reasons, the order id and the caller's Handler, and swaps the preview for the list. A tap on a
 * reason starts CancelOrderTask. On success that task dismisses the dialog and sends what = 1 to
 * the caller's Handler.
 */
package com.selmerix.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.api.OrderService;
import com.selmerix.adapter.WebSiteOrderCancelReasonAdapter;
import com.selmerix.entity.WebsiteOrderCancelResultEntity;
import com.selmerix.listener.WebSiteOrderCancelDialogListener;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.UserConfigTools;

import java.util.ArrayList;

public class WebSiteOrderCancelDialog extends Dialog {	
	private Context context;
	private String title;
	private WebSiteOrderCancelDialogListener pickDialogListener;
	private ListView blend_dialog_nextview;
	private LinearLayout blend_dialog_preview;
	private ArrayList<String> items = new ArrayList<String>();
	private int orderId;
	WebSiteOrderCancelReasonAdapter adapter;
	String reason = "";
	private Handler mHandler;
	
	public WebSiteOrderCancelDialog(Context context, String title, WebSiteOrderCancelDialogListener listener) {
		super(context, R.style.blend_theme_dialog);
		this.context = context;
		this.title = title;
		this.pickDialogListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are looked up from this inflated layout, so blend_dialog_preview and
		// blend_dialog_nextview exist only after onCreate has run.
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.websiteorder_calcel_dialog_preview_layout, null);
		TextView dialogTitle = (TextView) linearLayout.findViewById(R.id.blend_dialog_title);
		dialogTitle.setText(title);
		TextView cancelBtn = (TextView) linearLayout.findViewById(R.id.blend_dialog_cancle_btn);
		cancelBtn.setText(context.getResources().getString(R.string.dialog_bottom));
		blend_dialog_preview = (LinearLayout) linearLayout.findViewById(R.id.blend_dialog_preview);
		blend_dialog_nextview = (ListView) linearLayout.findViewById(R.id.blend_dialog_nextview);
		// A touch outside or Back cancels the dialog, and the cancel listener turns that into a
		// dismiss, like the close button.
		this.setCanceledOnTouchOutside(true);
		
		this.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
			    dismiss();
			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    dismiss();
			}
		});
		this.setContentView(linearLayout);
	}
	
	/**
	 * Must be called after onCreate, usually after show(), since it uses views assigned there. The
	 * given list replaces items, and myHandler is the one notified after a successful cancel.
	 */
	public void initListViewData(ArrayList<String> items,int orderId,Handler myHandler) {
		this.items = items;
		this.orderId = orderId;
		this.mHandler = myHandler;
		blend_dialog_preview.setVisibility(View.GONE);
		blend_dialog_nextview.setVisibility(View.VISIBLE);
		adapter = new WebSiteOrderCancelReasonAdapter(context, items);

		blend_dialog_nextview.setAdapter(adapter);

		blend_dialog_nextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index,
					long arg3) {
				final TextView textview = (TextView) view
						.findViewById(R.id.blend_dialog_list_item_textview);
				// The reason sent is the text shown in the tapped row, turned into a String. Each
				// tap starts its own request.
				reason = "" + textview.getText();
				CancelOrderTask task = new CancelOrderTask();
				task.execute();
			}
		});
	}
	class CancelOrderTask extends AsyncTask<Void, Void, Void> {
		String response = "";
		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the worker thread with the current login name and token. The reply is kept
			// in response.
			response = OrderService.setWebsiteOrderCancel(orderId, reason, UserConfigTools.getUserName(context), UserConfigTools.getToken(context));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (ErrorTools.isErrorJson(response)) {
				CommonUtils.showShortToast(context,
						ErrorTools.getErrorMessage(response));
			} else {
				WebsiteOrderCancelResultEntity entity = OrderService.parseWebsiteOrderCancelResult(response);
				// Only status code "0" counts as cancelled. The dialog then closes and the
				// caller's Handler receives what = 1 to react.
				if("0".equals(entity.getStatusCode())){
					dismiss();
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}else{
					// A non-zero status keeps the dialog open and shows the server's
					// error_message, so another reason can be picked.
					CommonUtils.showLongToast(context, "订单取消失败,原因:"+entity.getError_message());
				}
				
			}
		}
	}
}

/*
 * Lets the user pick a delivery address from their saved addresses, sends the choice to the
 * server, and closes the screen on success. AddressLoadTask fetches and parses the list and hands
 * it to MlistViewAdapter, which greys out the row whose id equals the current address id. Tapping
 * a row reads that id back from the row and runs AddressSelectTask. The shpId from the launching
 * intent decides which service records the choice. The list reloads on every onResume, so an
 * address created in the new-address screen appears when the user returns.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.api.ShopBuyService;
import com.selmerix.api.ShopWebService;
import com.selmerix.entity.MemberAddressEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

import java.util.List;

public class SetConsigneeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private LinearLayout loadLayout;
	private Context context;
	private ListView mListView;
	private TextView tv_createAddress;
	private ImageView im_goBack;
	private int selectPosition=0;
	/**
	 * Starts from the intent's mAId string and is overwritten by the id of a tapped row.
	 * AddressSelectTask sends this value.
	 */
	private int mAId; //默认收货地址Id
	private List<MemberAddressEntity> memberAddressEntityList = null;
	/**
	 * Zero, the default when the intent carries no shpId, sends the choice through ShopWebService;
	 * any other value goes to ShopBuyService together with this id.
	 */
	private int shpId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setconsignee);
		findViewById();
		// initView already starts the address load before shpId and mAId are read below. This
		// works because onPostExecute runs on the UI thread only after onCreate returns, so the
		// adapter sees the parsed mAId.
		initView();
		context = this;
		// Both extras are optional strings inside the shpIdData bundle; Integer.parseInt throws
		// NumberFormatException if either holds non-numeric text.
		Bundle b = getIntent().getBundleExtra("shpIdData");
		if(b != null ){
			if(b.getString("shpId")!=null ){
				shpId = Integer.parseInt(b.getString("shpId"));
			}
			if(b.getString("mAId")!=null ){
				mAId = Integer.parseInt(b.getString("mAId"));
			}
		}
	}

	@Override
	protected void findViewById() {
		mListView = (ListView) findViewById(R.id.consign_list);
		tv_createAddress = (TextView) findViewById(R.id.tv_createAddress);
		loadLayout = (LinearLayout) findViewById(R.id.view_loading);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
	}

	@Override
	protected void initView() {
		mListView.setOnItemClickListener(this);
		tv_createAddress.setOnClickListener(this);
		im_goBack.setOnClickListener(this);
		loadLayout.setVisibility(View.VISIBLE);
		fillData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_goBack:
			finish();
			break;
		case R.id.tv_createAddress:
			Intent intentNewAddressForm = new Intent();
			intentNewAddressForm.setClass(SetConsigneeActivity.this,
					CreateMemberAddressActivity.class);
			// No result handler is overridden here; the new address shows up because onResume
			// reloads the list when this screen returns to the foreground.
			startActivityForResult(intentNewAddressForm, 1);
			break;
		default:
			break;
		}
	}
	
	protected void fillData(){
		AddressLoadTask addressLoadTask = new AddressLoadTask();
		addressLoadTask.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The id comes from the row's tv_mAId text, which getView filled from the entity id, so
		// the choice is keyed by address id rather than list position; for example, a row showing
		// 12 sets mAId to 12.
		TextView tv_mAId = (TextView) view.findViewById(R.id.tv_mAId);
		mAId = Integer.parseInt(tv_mAId.getText().toString());
		updateMemberAddressId();
	}
	
	public void updateMemberAddressId(){
		AddressSelectTask addressSelectTask = new AddressSelectTask();
		addressSelectTask.execute();
	}

	/**
	 * Runs the list request off the UI thread and keeps the raw response in result, which
	 * onPostExecute parses on the UI thread.
	 */
	class AddressLoadTask extends AsyncTask<Void, Void, Void> {

		String result = "";;

		@Override
		protected Void doInBackground(Void... params) {

			result = ShopWebService.getMemberAddressList(
					UserConfigTools.getToken(SetConsigneeActivity.this),
					UserConfigTools.getUserName(SetConsigneeActivity.this));
			return null;
		}

		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);

			// The loading view is hidden before the outcome is checked, so it also disappears on
			// errors and empty lists.
			loadLayout.setVisibility(View.GONE);

			if (ErrorTools.isErrorJson(result)) {
				CommonUtils.showLongToast(SetConsigneeActivity.this,
						ErrorTools.getErrorMessage(result));
			} else {
				memberAddressEntityList = ShopWebService
						.parseMemberAddressList(result);

				if (memberAddressEntityList != null
						&& memberAddressEntityList.size() > 0) {
					// The adapter receives mAId's current value and keeps its own copy, so it
					// marks the row that was current when the list was loaded.
					mListView
							.setAdapter(new MlistViewAdapter(memberAddressEntityList,SetConsigneeActivity.this,mAId));
				} else {
					// A null or empty list leaves any earlier adapter in place and only shows a
					// toast prompting the user to create an address.
					CommonUtils
							.showLongToast(
									SetConsigneeActivity.this,
									"无任何地址,请点击右上方的新建按钮创建收货地址！");

				}
			}
		}
	}

	/**
	 * Shows one row per address entity; getItem and getItemId both return the position itself.
	 */
	class MlistViewAdapter extends BaseAdapter {
		private List<MemberAddressEntity> memberAddressEntityList = null;
		private Context context;
		private int mAId;
		

		public MlistViewAdapter(
				List<MemberAddressEntity> memberAddressEntityList, Context context,int mAId) {
			this.memberAddressEntityList = memberAddressEntityList;
			this.context = context;
			this.mAId = mAId;
		}

		public int getCount() {
			return memberAddressEntityList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			AddressViewHolder holder = null;
			// A row is inflated only when the list offers no recycled view; recycled views carry
			// their AddressViewHolder in the tag, which avoids repeated findViewById calls.
			if (view == null) {
				view = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.setconsigneelist_item, parent, false);
				holder = new AddressViewHolder();
				holder.addressText = (TextView) view
						.findViewById(R.id.tv_consignee_address);
				holder.idText = (TextView) view.findViewById(R.id.tv_mAId);
				view.setTag(holder);
			} else {
				holder = (AddressViewHolder) view.getTag();
			}
			MemberAddressEntity addressItems = new MemberAddressEntity();
			addressItems = memberAddressEntityList.get(position);
			// The consignee and phone are separated by five spaces. A line break follows, then the
			// three area names and the street address, joined with no separator.
			String address = addressItems.getConsignee()+"     "+addressItems.getPhone()+"\n"+addressItems.getAreaNameP()+addressItems.getAreaNameC()+addressItems.getAreaNameA()+addressItems.getAddress();
				holder.addressText.setText(address);
				holder.idText.setText(addressItems.getId()+"");
			// Because views are recycled, both branches must set the text colour; otherwise a
			// reused grey row would stay grey for a different address.
			if (addressItems.getId()==mAId) {
				
				holder.addressText.setTextColor(context.getResources().getColor(R.color.danhuise));
				holder.addressText.setClickable(false);
				selectPosition = position;
			} else {
				holder.addressText.setTextColor(context.getResources().getColor(R.color.black));
			}
			return view;
		}
	}

	private class AddressViewHolder {
		public TextView addressText;
		public TextView idText;
	}

	/**
	 * Records the chosen mAId on the server. Success finishes the activity and returns the user to
	 * the previous screen, while an error keeps the list open and shows a toast.
	 */
	class AddressSelectTask extends AsyncTask<Void, Void, Void> {
		String result = "";

		@Override
		protected Void doInBackground(Void... params) {
			// The two services take the token and the user name in opposite order.
			if(shpId == 0){
				result = ShopWebService.updateConsignInfoTemp(UserConfigTools.getUserName(SetConsigneeActivity.this),
						UserConfigTools.getToken(SetConsigneeActivity.this), mAId);
			}
			else{
				result = ShopBuyService.updateConsignInfoTemp(UserConfigTools.getToken(SetConsigneeActivity.this),
						UserConfigTools.getUserName(SetConsigneeActivity.this), mAId, shpId);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unuse) {
			super.onPostExecute(unuse);
			if (ErrorTools.isErrorJson(result)) {
				CommonUtils.showLongToast(context,
						ErrorTools.getErrorMessage(result));
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first display as well, in addition to the load started from initView, and
		// again whenever the screen returns to the foreground.
		fillData();
	}

}

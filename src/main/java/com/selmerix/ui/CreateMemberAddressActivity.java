/*
 * Collects a new delivery address through text fields and three cascading spinners for province,
 * city and area, then submits it through MemberService. At start LoadAreasTask loads provinces
 * with kind set to "". Choosing a province sets kind to "city" and loads its cities, and choosing
 * a city sets kind to "area" and loads its areas. Before each task starts, kind, parentCode and
 * SpinnerNeedFill must be set, because the task reads them when it runs and again when it
 * finishes. The task parses the reply into the list for that level, points
 * addressAreaInfoEntityList at it and fills SpinnerNeedFill. The chosen codes are kept in the
 * areaCode*Temp fields and read when the form is submitted.
 */
package com.selmerix.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.api.MemberService;
import com.selmerix.api.ShopWebService;
import com.selmerix.entity.AddressAreaInfoEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

import java.util.ArrayList;
import java.util.List;

public class CreateMemberAddressActivity extends BaseActivity implements View.OnClickListener {

	private String tag = "ActivityCreateMemberAddress";
	/**
	 * parentCode is sent as the parent of the list being requested; each spinner selection
	 * overwrites it with the chosen entry's code.
	 */
	private String parentCode = "";
	/**
	 * kind selects the level the next result is parsed into: "" for province, "city" or "area".
	 */
	private String kind = "";
	/**
	 * Codes chosen at each level, submitted as pcode, ccode and acode.
	 */
	private String areaCodePTemp = "";
	private String areaCodeCTemp = "";
	private String areaCodeATemp = "";

	private TextView btn_createAddress;
	private EditText et_consignee, et_phone, et_zip, et_address;
	private ImageView im_goBack;

	private List<AddressAreaInfoEntity> addressAreaInfoEntityList;
	/**
	 * One list per level; a spinner position indexes into its list, so each list must stay in the
	 * order its adapter was built from.
	 */
	private List<AddressAreaInfoEntity> addressAreaInfoEntityListForSaveProvince;
	private List<AddressAreaInfoEntity> addressAreaInfoEntityListForSaveCity;
	private List<AddressAreaInfoEntity> addressAreaInfoEntityListForSaveArea;

	/**
	 * SpinnerNeedFill is the spinner that the next finished LoadAreasTask fills.
	 */
	private Spinner mSpinner_province, mSpinner_city, spinner_area, SpinnerNeedFill;

	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_member_address);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		btn_createAddress = (TextView) findViewById(R.id.btn_createAddress);
		et_consignee = (EditText) findViewById(R.id.et_consignee);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_zip = (EditText) findViewById(R.id.et_zip);
		et_address = (EditText) findViewById(R.id.et_address);

		et_consignee = (EditText) findViewById(R.id.et_consignee);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);

		mSpinner_province = (Spinner) findViewById(R.id.spinner_province);
		mSpinner_city = (Spinner) findViewById(R.id.spinner_city);
		spinner_area = (Spinner) findViewById(R.id.spinner_area);
	}

	@Override
	protected void initView() {
		btn_createAddress.setOnClickListener(this);
		im_goBack.setOnClickListener(this);

		// The first load targets the province spinner with kind still "".
		SpinnerNeedFill = mSpinner_province;
		startGetAddressAreaInfoAsyncTask();

		mSpinner_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.getItemAtPosition(position).toString();
				SpinnerNeedFill = mSpinner_city;
				kind = "city";
				// The position matches the province list because mSpinner_fillData adds names in
				// list order.
				parentCode = addressAreaInfoEntityListForSaveProvince.get(position).getCode();
				areaCodePTemp = parentCode;
				startGetAddressAreaInfoAsyncTask();// 获取其市
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mSpinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each city choice triggers a load of that city's areas into the area spinner.
				parentCode = addressAreaInfoEntityListForSaveCity.get(position).getCode();
				SpinnerNeedFill = spinner_area;
				kind = "area";
				areaCodeCTemp = parentCode;
				startGetAddressAreaInfoAsyncTask();// 获取其县
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spinner_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// An area choice only records its code; no further level is loaded.
				parentCode = addressAreaInfoEntityListForSaveArea.get(position).getCode();
				areaCodeATemp = parentCode;
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Builds the display names in the same order as addressAreaInfoEntityList; a null list gives
	 * one blank entry and an empty list gives an empty adapter.
	 */
	protected void mSpinner_fillData(Spinner spinner) {
		List<String> list = new ArrayList<String>();
		if (addressAreaInfoEntityList == null) {
			list.add("");
		} else if (addressAreaInfoEntityList != null && addressAreaInfoEntityList.size() > 0) {
			for (int i = 0; i < addressAreaInfoEntityList.size(); i++) {
				list.add(addressAreaInfoEntityList.get(i).getName());
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_goBack:
			this.finish();
			break;
		case R.id.btn_createAddress:
			String consignee = et_consignee.getText().toString();
			String phone = et_phone.getText().toString();
			String pcode = areaCodePTemp;
			String ccode = areaCodeCTemp;
			String acode = areaCodeATemp;
			String address = et_address.getText().toString();
			String zip = et_zip.getText().toString();

			// The order here must match the indexes 0 to 6 that SaveAddressTask reads, which map
			// to consignee, phone, province, city, area, address and zip.
			ArrayList<String> paraList = new ArrayList<String>();
			paraList.add(consignee);
			paraList.add(phone);
			paraList.add(pcode);
			paraList.add(ccode);
			paraList.add(acode);
			paraList.add(address);
			paraList.add(zip);

			new SaveAddressTask().execute(paraList);
			break;
		default:
			break;
		}
	}

	public void startGetAddressAreaInfoAsyncTask() {
		new LoadAreasTask().execute();
	}

	class SaveAddressTask extends AsyncTask<ArrayList<String>, String, Void> {
		String responseJson = "";

		@Override
		protected Void doInBackground(ArrayList<String>... params) {
			// Token and user name come from stored user config; the seven form values follow in
			// list order.
			responseJson = MemberService.addMemberAddress(UserConfigTools.getToken(CreateMemberAddressActivity.this),
					UserConfigTools.getUserName(CreateMemberAddressActivity.this), params[0].get(0), params[0].get(1), params[0].get(2), params[0].get(3), params[0].get(4), params[0].get(5),
					params[0].get(6));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On an error reply the form stays open with a toast; otherwise the activity closes.
			if (ErrorTools.isErrorJson(responseJson)) {
				CommonUtils.showLongToast(CreateMemberAddressActivity.this, "新增收货人失败," + ErrorTools.getErrorMessage(responseJson));
			} else {
				finish();
			}
		}
	}

	/**
	 * 加载地址信息
	 */
	class LoadAreasTask extends AsyncTask<Void, String, Void> {
		String responseJson = "";

		@Override
		protected Void doInBackground(Void... params) {
			// All three branches make the same call with parentCode; kind only changes how
			// onPostExecute handles the result.
			if ("".equals(kind)) {
				responseJson = ShopWebService.getAddressAreaInfo(
						UserConfigTools.getUserName(context),
						UserConfigTools.getToken(context), parentCode);
			}
			if ("city".equals(kind)) {
				responseJson = ShopWebService.getAddressAreaInfo(
						UserConfigTools.getUserName(context),
						UserConfigTools.getToken(context), parentCode);
			}
			if ("area".equals(kind)) {
				responseJson = ShopWebService.getAddressAreaInfo(
						UserConfigTools.getUserName(context),
						UserConfigTools.getToken(context), parentCode);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if ("".equals(kind)) {
				// 省
				if (!ErrorTools.isErrorJson(responseJson) && CommonUtils.isValidData(responseJson) == true) {
					addressAreaInfoEntityListForSaveProvince = ShopWebService
							.parseAddressAreaInfo(responseJson);
					addressAreaInfoEntityList = addressAreaInfoEntityListForSaveProvince;
				}
				// Only a null province list stops here; the spinner is left unfilled.
				if (addressAreaInfoEntityListForSaveProvince == null) {
					CommonUtils.showShortToast(context, "暂未获取到可用省！");
					return;
				}
			}

			if ("city".equals(kind)) {
				// 市
				if (!ErrorTools.isErrorJson(responseJson) && CommonUtils.isValidData(responseJson) == true) {
					addressAreaInfoEntityListForSaveCity = ShopWebService
							.parseAddressAreaInfo(responseJson);
					addressAreaInfoEntityList = addressAreaInfoEntityListForSaveCity;
				}
				// If an earlier request already filled the city list, a failed request falls
				// through with that earlier list kept.
				if (addressAreaInfoEntityListForSaveCity == null) {
					CommonUtils.showShortToast(context, "暂未获取到该省份的可用区，换个地址试试吧！");
					return;
				}
			}

			if ("area".equals(kind)) {
				// 县
				System.out.println("areaJson:" + responseJson);
				if (!ErrorTools.isErrorJson(responseJson) && CommonUtils.isValidData(responseJson) == true) {
					addressAreaInfoEntityListForSaveArea = ShopWebService
							.parseAddressAreaInfo(responseJson);
					addressAreaInfoEntityList = addressAreaInfoEntityListForSaveArea;
				}
				// For areas, invalid data also clears the area spinner and the stored area code,
				// so an area from a previous city is not submitted.
				if (CommonUtils.isValidData(responseJson) == false) {
					CommonUtils.showShortToast(context, "暂未获取到该市下的可用区！");
					areaCodeATemp = "";
					spinner_area.setAdapter(null);// 清空其数据
					return;
				} else {
					if (addressAreaInfoEntityListForSaveArea == null) {
						CommonUtils.showShortToast(context, "暂未获取到该市下的可用区！");
						areaCodeATemp = "";
						spinner_area.setAdapter(null);// 清空其数据
						return;
					}
				}
			}

			// Reached only when the current level has a list; it fills the spinner chosen before
			// the task started.
			mSpinner_fillData(SpinnerNeedFill);
		}
	}

}

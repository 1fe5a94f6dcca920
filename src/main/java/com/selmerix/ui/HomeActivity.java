/*
 * Main tab container: five tab screens in a TabHost, with a RadioGroup as the tab bar, opening on
 * the tab given by an optional tabCode. initView adds the tabs, resolves tabCode, selects that tab
 * and checks its button, then attaches the group's listener that switches tabs as buttons are
 * checked. The radio group is also registered with RadioGroupDataEntity. dispatchKeyEvent handles
 * back: as task root, two presses within two seconds exit the app; otherwise back finishes this
 * activity.
 */
package com.selmerix.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.nanchangyoulu.R;
import com.selmerix.ActivityStackManager;
import com.selmerix.entity.RadioGroupDataEntity;
import com.selmerix.utils.AppExitUtils;

public class HomeActivity extends TabActivity {

	public static final String TAG = HomeActivity.class.getSimpleName();

	private TabHost mTabHost;// TabActivity的TabHost对象
	private RadioGroup mTabButtonGroup;// 这边用RadioGroup来实现Tab的效果

	/**
	 * Tab tags; they double as indicator labels, and every tab switch goes through
	 * setCurrentTabByTag with one of them.
	 */
	public static final String TAB_MAIN = "MAIN_ACTIVITY";
	public static final String TAB_SEARCH = "SEARCH_ACTIVITY";
	public static final String TAB_CATEGORY = "CATEGORY_ACTIVITY";
	public static final String TAB_CART = "CART_ACTIVITY";
	public static final String TAB_PERSONAL = "PERSONAL_ACTIVITY";
	
	private RadioButton home_tab_main;
	private RadioButton home_tab_search;
	private RadioButton home_tab_category;
	private RadioButton home_tab_cart;
	private RadioButton home_tab_personal;
	
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 means the first press
	 * always shows the hint.
	 */
	private long exitTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_home);
		findViewById();
		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppExitUtils.activities.remove(this);
	}

	private void findViewById() {

		mTabButtonGroup = (RadioGroup) findViewById(R.id.home_radio_button_group);
		RadioGroupDataEntity.setRadioGroup(mTabButtonGroup);
		
		home_tab_main = (RadioButton) findViewById(R.id.home_tab_main);
		home_tab_search = (RadioButton) findViewById(R.id.home_tab_search);
		home_tab_category = (RadioButton) findViewById(R.id.home_tab_category);
		home_tab_cart = (RadioButton) findViewById(R.id.home_tab_cart);
		home_tab_personal = (RadioButton) findViewById(R.id.home_tab_personal);
	}

	private void initView() {
		// 得到一个TabHost对象(TabActivity内部持有一个TabHost的实例)
		mTabHost = getTabHost();

		// 得到Intent
		Intent intent_main = new Intent(this, IndexActivity.class);
		Intent intent_search = new Intent(this, SearchActivityNew.class);
		Intent intent_category = new Intent(this, ClassIfyActivity.class);
		Intent intent_cart = new Intent(this, ShoppingCartActivity.class);
		Intent intent_personal = new Intent(this, MySelmeRixActivity.class);
		// Intent参数为上下文和需要跳转的组件
		mTabHost.addTab(mTabHost.newTabSpec(TAB_MAIN).setIndicator(TAB_MAIN)
				.setContent(intent_main));
		// 指定TabWidget转载的组件以及其标题文字

		mTabHost.addTab(mTabHost.newTabSpec(TAB_SEARCH).setIndicator(TAB_SEARCH)
				.setContent(intent_search));
		// 指定TabWidget转载的组件以及其标题文字
		
		mTabHost.addTab(mTabHost.newTabSpec(TAB_CATEGORY).setIndicator(TAB_CATEGORY)
				.setContent(intent_category));
		// 指定TabWidget转载的组件以及其标题文字

		mTabHost.addTab(mTabHost.newTabSpec(TAB_CART).setIndicator(TAB_CART)
				.setContent(intent_cart));
		// 指定TabWidget转载的组件以及其标题文字

		mTabHost.addTab(mTabHost.newTabSpec(TAB_PERSONAL).setIndicator(TAB_PERSONAL)
				.setContent(intent_personal));
		// 指定TabWidget转载的组件以及其标题文字
		
		// 没有传入tabCode时默认显示首页
		Bundle dataBundle = getIntent().getBundleExtra("data");
		// A missing bundle, a missing key or an empty string all leave tabCode at 1, the main tab.
		// A value that is present has to parse as an int, e.g. "3" gives 3.
		String tabCodeString = dataBundle!=null?dataBundle.getString("tabCode"):"";
		int tabCode = 1;
		if(tabCodeString != null && !"".equals(tabCodeString)){
			tabCode = Integer.parseInt(dataBundle.getString("tabCode"));
		}
		String tagS = "";
		// Every branch below assigns radioButton. Unknown codes such as 0 or 7 fall back to the
		// main tab, unlike codes 1 to 5, which map to the tabs in order.
		RadioButton radioButton;
		switch(tabCode){
			case 1:
				tagS = TAB_MAIN;
				radioButton = home_tab_main;
				break;
			case 2:
				tagS = TAB_SEARCH;
				radioButton = home_tab_search;
				break;
			case 3:
				tagS = TAB_CATEGORY;
				radioButton = home_tab_category;
				break;
			case 4:
				tagS = TAB_CART;
				radioButton = home_tab_cart;
				break;
			case 5:
				tagS = TAB_PERSONAL;
				radioButton = home_tab_personal;
				break;
				default:
					tagS = TAB_MAIN;
					radioButton = home_tab_main;
					break;
		}
		//指定显示TabWidget转载的组件以及其标题文字
		mTabHost.setCurrentTabByTag(tagS);
		// Checking the button before the listener is attached keeps this first check from firing
		// onCheckedChanged.
		radioButton.setChecked(true);//勾选对应的Tab按钮

		// 为Tab按钮添加事件监听
		mTabButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each checked button switches to its tab by tag; any other id is ignored.
				switch (checkedId) {
				case R.id.home_tab_main:
					mTabHost.setCurrentTabByTag(TAB_MAIN);
					break;
				case R.id.home_tab_search:
					mTabHost.setCurrentTabByTag(TAB_SEARCH);
					break;
				case R.id.home_tab_category:
					mTabHost.setCurrentTabByTag(TAB_CATEGORY);
					break;
				case R.id.home_tab_cart:
					mTabHost.setCurrentTabByTag(TAB_CART);
					break;
				case R.id.home_tab_personal:
					mTabHost.setCurrentTabByTag(TAB_PERSONAL);
					break;
				default:
					break;
				}
			}
		});

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// As task root, back needs a second press within two seconds before the app exits; the
		// key-down is consumed here.
		if(isTaskRoot()){
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK
	                && event.getAction() == KeyEvent.ACTION_DOWN) {
				// E.g. presses at t=10000 and t=11500: the first shows the hint (10000 - 0 > 2000)
				// and stores 10000, and the second comes 1500 ms later, so the app exits.
				if ((System.currentTimeMillis() - exitTime) > 2000) {//如果两次按键时间间隔大于2秒，则不退出
	                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
	                exitTime = System.currentTimeMillis();//记录本次按键时间
	            } else {//两次按键小于2秒时，退出应用
	            	AppExitUtils.exitApp();
	            	
	            }
	            return true; //拦截事件
			}
		}else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			finish();
		}
		//如果不是back按键 不做任何处理
		return super.dispatchKeyEvent(event);
	}
}

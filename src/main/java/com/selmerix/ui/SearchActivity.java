/*
 * Takes a search keyword and opens SearchResultActivity with it under "keyWord" in a "data"
 * bundle. A search can start from the button, or from the keyboard's search action, which simply
 * clicks the button. A keyword passed in through the starting intent fills the field and triggers
 * the same click at once. Blank or whitespace-only input only shakes the field.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.widgets.AutoClearEditText;

public class SearchActivity extends BaseActivity {
	
	private AutoClearEditText mEditText = null;
	private ImageButton mImageButton = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        findViewById();
        initView();
        // This runs after initView, so the button already has its listener when performClick is
        // called. A null or empty keyword leaves the field blank and starts no search.
        Bundle data = getIntent().getBundleExtra("data");
		if (data != null) {
			String keyWord = data.getString("keyWord");
			if (!"".equals(keyWord) && keyWord != null) {
				mEditText.setText(keyWord);
				mImageButton.performClick();
			}
		}
    }
    
    @Override
    protected void findViewById() {
    	mEditText = (AutoClearEditText) findViewById(R.id.search_edit);
    	mImageButton = (ImageButton) findViewById(R.id.search_button);
    }
    
    @Override
    protected void initView() {
    	mImageButton.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				// Trimming means input such as "   " counts as empty.
				String keyWord = mEditText.getText().toString().trim();
				if(keyWord.equals("")) {
					mEditText.setShakeAnimation();
				} else {
					Intent intent = new Intent();
					Bundle data = new Bundle();
					data.putString("keyWord", keyWord);
					intent.setClass(SearchActivity.this, SearchResultActivity.class);
					intent.putExtra("data", data);
					// This activity is not finished, so backing out of the results returns here
					// with the keyword still in the field.
					SearchActivity.this.startActivity(intent);
				}
			}
		});
        
        //键盘回车监听，回车时执行搜索
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				boolean handled = false;
			    // Any other editor action returns false so default handling still applies; the
			    // keyboard is hidden after the click has started the result screen.
			    if (actionId == EditorInfo.IME_ACTION_SEARCH){ 
			    	InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);       
			    	mImageButton.performClick();
			    	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);    
			        handled = true; 
			    }  
			    return handled;  
			}
		});
    }

}

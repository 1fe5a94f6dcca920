/*
 * Shows a book's large image. The isbn and sort id come from the "data" bundle of the starting
 * intent and build the image URL, which is loaded with a fade-in. Tapping the back image closes
 * the screen.
 */
package com.selmerix.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nanchangyoulu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selmerix.c.display.FadeInDisplayListener;
import com.selmerix.image.ImageLoaderHelper;
import com.selmerix.image.ImageUrlBuilder;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;

public class BookBigPicActivity extends BaseActivity{
	private Context context=this;
	private String isbn;
	/**
	 * Stays 0 when the sort id is missing, empty, or not a number.
	 */
	private int sortId;
	private int bookId;
	private ImageView iv_bigPic;
	private ImageView im_goBack;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boook_big_pic);
		
		// Without the bundle, isbn stays null and sortId stays 0, yet the image URL is still built
		// and loaded.
		Bundle bundle = getIntent().getBundleExtra("data");
		if(bundle!=null){
			//图书ID默认为0
			isbn=bundle.getString("isbn");
			String sortCode=bundle.getString("sortId");
			if(sortCode!=null && !sortCode.equals("")){
				// A bad number such as "12a" shows a toast and leaves sortId at 0; loading
				// continues.
				try{   
					sortId =Integer.parseInt(sortCode);
				}catch(NumberFormatException e){
					CommonUtils.showLongToast(context, "参数格式不正确！");
				}
			}
		}
		// Views must be looked up before initView attaches the listener and loads the image into
		// them.
		findViewById();
		initView();
		System.out.println("bookbigpic11:"+bookId+" srotid:"+sortId+" isbn:"+isbn);
	}

	@Override
	protected void findViewById() {
		iv_bigPic=(ImageView) findViewById(R.id.iv_bigPic);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
	}

	@Override
	protected void initView() {
		im_goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The URL depends only on isbn and sortId.
		String imgUrl=ImageUrlBuilder.buildLargeImageUrl(isbn, sortId);
		System.out.println("imgUrl:"+imgUrl);
		ImageLoader.getInstance().displayImage(imgUrl, iv_bigPic,ImageLoaderHelper.createDefaultDisplayOptions(true), new FadeInDisplayListener());	
		
	}

}

/*
 * Shows shop book search results in a ListView, one row per ShopSearchBookInfo with cover, name,
 * prices, store id and author. addMoreRecord appends later results to the same list the adapter
 * reads. The ListView redraws only after the caller calls notifyDataSetChanged, which this adapter
 * never calls itself.
 */
package com.selmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.selmerix.c.display.FadeInDisplayListener;
import com.selmerix.entity.ShopSearchBookInfo;
import com.selmerix.image.ImageLoaderHelper;
import com.selmerix.image.ImageUrlBuilder;

import java.util.List;

public class ShpBooksListViewAdapter extends BaseAdapter {
	
	private ImageLoadingListener animateFirstListener = new FadeInDisplayListener();
	/**
	 * Held by reference, so the caller's list and this adapter share one list. It must be non-null
	 * for getCount, and mutable for addMoreRecord.
	 */
	List<ShopSearchBookInfo> shopSearchBookInfos = null;
	
	Context context;
	
	public ShpBooksListViewAdapter(List<ShopSearchBookInfo> shopSearchBookInfos, Context context) 
	{
		super();
		this.shopSearchBookInfos = shopSearchBookInfos;
		this.context = context;
	}
	

	/**
	 * Appends each item in order. An empty list adds nothing and a null list throws a
	 * NullPointerException.
	 */
	public  void addMoreRecord(List<ShopSearchBookInfo> list) {
		
						for (ShopSearchBookInfo mShopSearchBookInfo : list) {
							shopSearchBookInfos.add(mShopSearchBookInfo);
						}
					
	}

	public int getCount() {
		return shopSearchBookInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Views are bound by position into the list, so neither getItem nor getItemId is used by
		// this adapter.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
			BookSearchHolder bookSearchHolder;
			if(convertView==null)
			{
				LayoutInflater inflater=(LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated against the parent without attaching, so the row gets the parent's
				// layout params.
				convertView=inflater.inflate(R.layout.activity_shp_search_item,parent,false);
				bookSearchHolder = new BookSearchHolder();
				bookSearchHolder.bookName = (TextView) convertView.findViewById(R.id.tv_shp_search_name);			
				bookSearchHolder.salePrice = (TextView)convertView.findViewById(R.id.tv_shp_search_salePrice);
				bookSearchHolder.bookPic = (ImageView) convertView.findViewById(R.id.im_shp_search_bookPic);
				bookSearchHolder.storeId = (TextView) convertView.findViewById(R.id.tv_shp_search_storeId);
				bookSearchHolder.author = (TextView) convertView.findViewById(R.id.tv_shp_search_author);
				bookSearchHolder.listPrice=(TextView) convertView.findViewById(R.id.tv_shp_search_listPrice);
				
				convertView.setTag(bookSearchHolder);
			}else{
				bookSearchHolder = (BookSearchHolder) convertView.getTag();
			}
			// Every field is set on every bind, so a recycled row shows none of its earlier book.
			ShopSearchBookInfo shopSearchBookInfo = shopSearchBookInfos.get(position);
	    	
			bookSearchHolder.bookName.setText(shopSearchBookInfo.getBookName());
					// Sale price gets a yuan sign prefix, and the author and list price get text
					// labels.
					bookSearchHolder.salePrice.setText("￥ " + shopSearchBookInfo.getPrice());
					bookSearchHolder.storeId.setText(shopSearchBookInfo.getStoreId()+"");
					bookSearchHolder.author.setText("作者:"+shopSearchBookInfo.getAuthor());
					bookSearchHolder.listPrice.setText("定价: "+shopSearchBookInfo.getListPrice());
					// getIsbn must not return null, since its toString result builds the cover
					// URL.
					final String pic_url = ImageUrlBuilder.buildNormalImageUrlAlt(shopSearchBookInfo.getIsbn().toString(),shopSearchBookInfo.getSortId());
					ImageLoader.getInstance().displayImage(pic_url, bookSearchHolder.bookPic, ImageLoaderHelper.createDefaultDisplayOptions(true), animateFirstListener);
						
		return convertView;
	}
	
	public class BookSearchHolder{
		public TextView bookName;
		public TextView salePrice;
		
		public ImageView bookPic;
		
		public TextView storeId;
		
		public TextView author;
		
		public TextView listPrice;
		
	}
}

/*
 * Binds a list of ordered-book entities to list rows, one row per entity. getCount reports the
 * list size. getView inflates the row layout once per row view, caches its child views in a
 * BookItemHolder stored as the view tag, fills the text views from the entity at that position and
 * starts an image load for the cover. The list passed to the constructor is kept by reference, so
 * its size when the list asks decides the row count.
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
import com.selmerix.image.ImageLoaderHelper;
import com.selmerix.image.ImageUrlBuilder;
import com.selmerix.entity.ShopOrderBookListEntity;

import java.util.List;

public class ShpOrderDetailsBookListAdapter extends BaseAdapter {
	
	List<ShopOrderBookListEntity> shopOrderBookListEntities;
	
	private Context context;
	/**
	 * One listener instance is shared by every image load this adapter starts, instead of one per
	 * row.
	 */
	private ImageLoadingListener animateFirstListener = new FadeInDisplayListener();
	
	public ShpOrderDetailsBookListAdapter(Context context , List<ShopOrderBookListEntity> shopOrderBookListEntities){
		this.context = context;
		this.shopOrderBookListEntities = shopOrderBookListEntities;
	}
	
	@Override
	public int getCount() {
		// The row count follows the held list directly: an empty list shows no rows.
		return shopOrderBookListEntities.size();
	}

	@Override
	public Object getItem(int id) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookItemHolder bookItemHoler;
		// A null convertView means there is no recycled row to reuse, so the layout is inflated
		// against the parent without attaching it. The view lookups then run only this once per
		// row view.
		if(convertView == null){
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.shp_order_details_book_list_item, parent, false);
			bookItemHoler = new BookItemHolder();
			bookItemHoler.bookName = (TextView) convertView.findViewById(R.id.tv_shp_orderDetailBookName);
			bookItemHoler.salePrice = (TextView) convertView.findViewById(R.id.tv_shp_orderDetailBookSalePriceOver);
			bookItemHoler.picture = (ImageView) convertView.findViewById(R.id.im_shp_orderDetailBook_pic);
			bookItemHoler.bookId = (TextView) convertView.findViewById(R.id.tv_shp_orderDetailBookId);
			bookItemHoler.author = (TextView) convertView.findViewById(R.id.tv_shp_orderDetail_BookAuthor);
			convertView.setTag(bookItemHoler);
			bookItemHoler.quantity = (TextView) convertView.findViewById(R.id.tv_shp_orderDetailBookQuantity);
			bookItemHoler.storeId = (TextView) convertView.findViewById(R.id.tv_shp_orderDetailStoreId);
			convertView.setTag(bookItemHoler);
		}else {
			// A recycled row reuses the holder saved in its tag and skips the findViewById calls.
			bookItemHoler = (BookItemHolder) convertView.getTag();
		}
		
		//display item
		ShopOrderBookListEntity shopOrderBookListEntityi = shopOrderBookListEntities.get(position);
		bookItemHoler.bookName.setText(shopOrderBookListEntityi.getBookName());
		// Concatenating with an empty string turns the numeric value into a String for setText,
		// whatever its numeric type.
		bookItemHoler.salePrice.setText(shopOrderBookListEntityi.getPrice() + "");
		bookItemHoler.bookId.setText(shopOrderBookListEntityi.getStoreId() + "");
		bookItemHoler.author.setText(shopOrderBookListEntityi.getAuthor());
		bookItemHoler.quantity.setText(shopOrderBookListEntityi.getQuantity()+"");
		bookItemHoler.storeId.setText(shopOrderBookListEntityi.getStoreId()+"");
		
		// The cover URL is built from the entity's ISBN and sort id, and getIsbn must not return
		// null because toString is called on it. The loader then draws into the holder's
		// ImageView, which a recycled row may still show an older image in.
		String uri = ImageUrlBuilder.buildNormalImageUrlAlt(shopOrderBookListEntityi.getIsbn().toString(), shopOrderBookListEntityi.getSortId());
		ImageLoader.getInstance().displayImage(uri, bookItemHoler.picture, ImageLoaderHelper.createDefaultDisplayOptions(true), animateFirstListener);
		
		return convertView;
	}
	/**
	 * Caches one row's child views so that binding a recycled row needs no view lookups.
	 */
	public  class BookItemHolder {
		public TextView bookName;//书名
		public TextView bookId;//书的id
		public TextView salePrice;//价格
		public ImageView picture;//图片
		public TextView author;//作者
		public TextView quantity;//数量
		public TextView storeId;
	}

}

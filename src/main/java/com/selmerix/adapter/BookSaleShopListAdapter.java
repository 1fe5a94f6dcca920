/*
 * Adapter that turns a list of shop offers for one book into list rows, reusing row views through
 * a holder kept in each view's tag. Book name, author, ISBN and sort id come from the constructor
 * and are the same on every row, while shop name, price, place, stock and badges come from each
 * entity. addMoreBook appends to the list that was passed in, so the caller must call
 * notifyDataSetChanged afterwards for the new rows to appear.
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
import com.selmerix.entity.BookBuyShopListEntity;
import com.selmerix.image.ImageLoaderHelper;
import com.selmerix.image.ImageUrlBuilder;

import java.util.List;

/**
 * 在售该书的店铺列表适配器。书名、作者、封面来自构造参数，每行一家店铺的报价。
 */
public class BookSaleShopListAdapter extends BaseAdapter {

	/**
	 * One listener instance is shared by every image load this adapter starts.
	 */
	private ImageLoadingListener animateFirstListener = new FadeInDisplayListener();
	/**
	 * Kept by reference, so addMoreBook also grows the caller's list; a null list makes getCount
	 * throw.
	 */
	List<BookBuyShopListEntity> shopList = null;
	Context context;
	private String author;
	private String bookName;
	private String isbn;
	private int sortId;

	public BookSaleShopListAdapter(List<BookBuyShopListEntity> shopList, Context context,
			String author, String bookName, String isbn, int sortId) {
		this.shopList = shopList;
		this.context = context;
		this.author = author;
		this.bookName = bookName;
		this.isbn = isbn;
		this.sortId = sortId;
	}

	/**
	 * 上拉加载更多 add更多的元素到原来的list中
	 */
	public void addMoreBook(List<BookBuyShopListEntity> list) {
		// A null argument throws NullPointerException; an empty one changes nothing.
		for (BookBuyShopListEntity entity : list) {
			shopList.add(entity);
		}
	}

	@Override
	public int getCount() {
		return shopList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopItemHolder holder;
		// Only a new row is inflated and searched with findViewById; a recycled row brings its
		// holder back through its tag, which avoids repeated lookups while scrolling.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.booksale_shoplist_item, parent, false);
			holder = new ShopItemHolder();
			holder.storeId = (TextView) convertView.findViewById(R.id.tv_booksale_shopList_storeId);
			holder.shpId = (TextView) convertView.findViewById(R.id.tv_booksale_shopList_shpId);
			holder.shpName = (TextView) convertView.findViewById(R.id.tv_booksale_shopList_shpName);
			holder.bookName = (TextView) convertView.findViewById(R.id.tv_booksale_shopList_BookName);
			holder.author = (TextView) convertView.findViewById(R.id.tv_booksale_shopList_author);
			holder.price = (TextView) convertView.findViewById(R.id.tv_booksale_shopList_price);
			holder.area = (TextView) convertView.findViewById(R.id.tv_booksale_shopList_area);
			holder.sign = (TextView) convertView.findViewById(R.id.tv_booksale_shopList_sign);
			holder.bookPic = (ImageView) convertView.findViewById(R.id.im_booksale_shopList_bookPic);
			convertView.setTag(holder);
		} else {
			holder = (ShopItemHolder) convertView.getTag();
		}

		BookBuyShopListEntity entity = shopList.get(position);
		// storeId、shpId 隐藏，点击时调用方 parseInt 读取
		holder.storeId.setText(entity.getStoreId() + "");
		holder.shpId.setText(entity.getShpId() + "");
		holder.shpName.setText(entity.getShpName());
		holder.bookName.setText(bookName);
		holder.author.setText("作者:" + author);
		// Price and phase name are joined by two spaces, e.g. price 12.5 and phase A give "￥ 12.5
		// A".
		holder.price.setText("￥ " + entity.getPrice() + "  " + entity.getPhaseName());
		// Province, city, then stock, e.g. P, C and stock 3 give "P C  库存:3".
		holder.area.setText(entity.getAreaNameP() + " " + entity.getAreaNameC() + "  库存:" + entity.getStock());

		// 金牌店铺、诚信保证金标志
		String sign = "";
		// Boolean.TRUE.equals treats a null flag as not set, instead of throwing as unboxing
		// would.
		if (Boolean.TRUE.equals(entity.getGoldMedalSign())) {
			sign += "[金牌] ";
		}
		if (Boolean.TRUE.equals(entity.getCdMoneySign())) {
			sign += "[诚保]";
		}
		holder.sign.setText(sign);
		// Both flags give "[金牌] [诚保]", gold alone leaves a trailing space, and neither hides the
		// view so the empty line takes no room; visibility is set on every bind because a recycled
		// row may have been hidden earlier.
		holder.sign.setVisibility("".equals(sign) ? View.GONE : View.VISIBLE);

		// Every row gets the same cover URL, since it is built from the constructor's isbn and
		// sortId.
		String imageUrl = ImageUrlBuilder.buildNormalImageUrlAlt(isbn, sortId);
		// displayImage runs on every bind so a reused ImageView is switched to this row's request.
		ImageLoader.getInstance().displayImage(imageUrl, holder.bookPic,
				ImageLoaderHelper.createDefaultDisplayOptions(true), animateFirstListener);

		return convertView;
	}

	/**
	 * Caches one row's child views; stored as that row's tag and fetched back in getView.
	 */
	class ShopItemHolder {
		TextView storeId;
		TextView shpId;
		TextView shpName;//店铺名
		TextView bookName;//书名
		TextView author;//作者
		TextView price;//价格、品相
		TextView area;//所在地、库存
		TextView sign;//金牌、诚保
		ImageView bookPic;//封面
	}
}

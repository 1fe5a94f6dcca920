/*
 * Fills one list row per book from a list shared with the caller, reusing row views through a
 * holder kept in each view's tag. Each row shows the book's id, name, sale price and a cover image
 * loaded by URL. addMoreBook appends to the caller's list in place and does not notify observers,
 * so refreshing the list view is left to the caller.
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
import com.selmerix.entity.BookEntity;
import com.selmerix.image.ImageLoaderHelper;
import com.selmerix.image.ImageUrlBuilder;

import java.util.List;

/**
 * search result adaptor
 */
public class BooksListViewAdapter extends BaseAdapter {

	Context context = null;
	List<BookEntity> booksList = null;
	/**
	 * One fade-in listener instance is shared by every row's image load.
	 */
	private ImageLoadingListener animateFirstListener = new FadeInDisplayListener();

	public BooksListViewAdapter(List<BookEntity> books, Context context) {
		this.booksList = books;
		this.context = context;
	}

	/**
	 * 上拉加载更下的数据 add更多的元素到原来的list结构中来
	 */
	public void addMoreBook(List<BookEntity> list) {
		// Appends in order after the existing rows; an empty list changes nothing, and a null list
		// throws.
		for (BookEntity bookEntity : list) {
			booksList.add(bookEntity);
		}
	}

	@Override
	public int getCount() {
		return booksList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are never looked up by item or id: every position gives null here and 0 from
		// getItemId.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SearchResultViewHolder viewHolder;

		// A null convertView means there is no recycled row, so the layout is inflated with the
		// parent for layout params but not attached, since the list view attaches the row itself.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.activity_search_item,
					parent, false);

			viewHolder = new SearchResultViewHolder();
			viewHolder.bookId = (TextView) convertView.findViewById(R.id.tv_bookId);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.salePrice = (TextView) convertView
					.findViewById(R.id.tv_salePrice);
			viewHolder.bookPic = (ImageView) convertView
					.findViewById(R.id.bookPic);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SearchResultViewHolder) convertView.getTag();
		}

		// set param values
		BookEntity bEntity = booksList.get(position);

		// A null id or sale price throws here; the id is shown through intValue plus an empty
		// string, so an id of 42 shows as "42".
		viewHolder.bookId.setText(bEntity.getId().intValue() + "");
		viewHolder.name.setText(bEntity.getName());
		viewHolder.salePrice.setText(bEntity.getSalePrice().toString());

		// 拼写图片地址
		String imageUrl = ImageUrlBuilder.buildNormalImageUrlAlt(bEntity
				.getIsbn().toString(), Integer.parseInt(bEntity.getSortId()));

		// The URL above parses sortId with Integer.parseInt, so a non-numeric sortId throws before
		// this call. displayImage runs on every bind, recycled rows included, so a reused
		// ImageView is given this row's URL.
		ImageLoader.getInstance().displayImage(imageUrl, viewHolder.bookPic,
				ImageLoaderHelper.createDefaultDisplayOptions(true),
				animateFirstListener);

		return convertView;
	}

	/**
	 * Holds the row's four views so a recycled row skips findViewById.
	 */
	private class SearchResultViewHolder {
		public TextView bookId;
		public TextView name;
		public TextView salePrice;
		public ImageView bookPic;

	}

}

/*
 * Adapter for the books in one order, each row showing name, author, quantity, price and cover.
 * Rows are recycled through a holder in the view tag, and the cover is loaded asynchronously on
 * each bind. The list is used as given and has no method here to add to it.
 */
package com.selmerix.adapter;

import android.content.Context;
import android.text.Html;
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
import com.selmerix.entity.OrderBookInfoEntity;
import com.selmerix.image.ImageLoaderHelper;
import com.selmerix.image.ImageUrlBuilder;

import java.util.List;

/**
 * 网站订单详情中的图书列表适配器
 */
public class OrderDetailBookListAdapter extends BaseAdapter {

	/**
	 * A null list makes getCount throw.
	 */
	private List<OrderBookInfoEntity> orderBookInfoEntities;
	private Context context;
	private ImageLoadingListener animateFirstListener = new FadeInDisplayListener();

	public OrderDetailBookListAdapter(List<OrderBookInfoEntity> orderBookInfoEntities, Context context) {
		this.orderBookInfoEntities = orderBookInfoEntities;
		this.context = context;
	}

	@Override
	public int getCount() {
		return orderBookInfoEntities.size();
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
		BookItemHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.order_details_book_list_item, parent, false);
			holder = new BookItemHolder();
			holder.bookName = (TextView) convertView.findViewById(R.id.tv_orderDetailBookName);
			holder.author = (TextView) convertView.findViewById(R.id.tv_orderDetailBookAuthor);
			holder.quantity = (TextView) convertView.findViewById(R.id.tv_orderDetailBookQuantity);
			holder.salePrice = (TextView) convertView.findViewById(R.id.tv_orderDetailBookSalePrice);
			holder.picture = (ImageView) convertView.findViewById(R.id.im_orderDetailBook_pic);
			convertView.setTag(holder);
		} else {
			holder = (BookItemHolder) convertView.getTag();
		}

		OrderBookInfoEntity entity = orderBookInfoEntities.get(position);
		String bookName = entity.getBookName();
		// A null new-book flag counts as not new.
		if (Boolean.TRUE.equals(entity.getIsNewBook())) {
			// The prefix is HTML so fromHtml below renders it bold and green; the book name itself
			// is parsed as HTML as well.
			bookName = "<strong><font color=\"#368c05\">[新书]</font></strong>" + bookName;
		}
		holder.bookName.setText(Html.fromHtml(bookName));
		holder.author.setText(entity.getAuthor());
		// Example: a quantity of 2 shows "x2".
		holder.quantity.setText("x" + entity.getBookQuantity());
		holder.salePrice.setText(entity.getSalePrice() + "");

		// getIsbn() must be non-null or toString throws while the row is drawn; the sort id is
		// passed through as is.
		String uri = ImageUrlBuilder.buildNormalImageUrlAlt(entity.getIsbn().toString(), entity.getSortId());
		// Called on every bind so a reused ImageView shows this row's cover.
		ImageLoader.getInstance().displayImage(uri, holder.picture,
				ImageLoaderHelper.createDefaultDisplayOptions(true), animateFirstListener);

		return convertView;
	}

	class BookItemHolder {
		TextView bookName;//书名
		TextView author;//作者
		TextView quantity;//数量
		TextView salePrice;//价格
		ImageView picture;//图片
	}
}

/*
 * Shows the books of a flat shopping cart in a ListView. Each row shows a cover image, HTML info
 * text, the buy count, the book id and the new-book flag. Tapping the info text opens
 * BookInfoActivity for that book. The edit button opens a ShoppingCartDialogPopupWindow, whose
 * buttons are routed by itemsOnClick. Confirm runs CartConfirmBuyTask, which stores the popup's
 * result in bookBuyResultEntity and then, on the UI thread, either sends message 1 to the handler
 * and dismisses the popup, or shows a toast.
 */
package com.selmerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.selmerix.c.display.FadeInDisplayListener;
import com.selmerix.entity.BookBuyResultEntity;
import com.selmerix.entity.ShoppingCartBooksEntity;
import com.selmerix.entity.ShoppingCartEntity;
import com.selmerix.image.ImageLoaderHelper;
import com.selmerix.image.ImageUrlBuilder;
import com.selmerix.ui.BookInfoActivity;
import com.selmerix.ui.ShoppingCartDialogPopupWindow;
import com.selmerix.utils.CommonUtils;

public class ShoppingCartListViewAdapter extends BaseAdapter{
	/**
	 * A null cart gives zero rows through getCount, so the list can be set before any data
	 * arrives.
	 */
	private ShoppingCartEntity shoppingCartEntity = null;
	private Context context;
	private Activity activity;
	private Handler myHandler;
	/**
	 * Popup from the latest edit click, shared by itemsOnClick and the confirm task.
	 */
	private ShoppingCartDialogPopupWindow menuWindow;
	private ImageLoadingListener animateFirstListener = new FadeInDisplayListener();
	/**
	 * Filled in on the background thread by confirmQuantity and read in handleResult once the task
	 * finishes.
	 */
	private BookBuyResultEntity bookBuyResultEntity;
	

	public ShoppingCartListViewAdapter(Context context,
			ShoppingCartEntity shoppingCartEntity,Activity activity,Handler myHandler) {
		this.context = context;
		this.shoppingCartEntity = shoppingCartEntity;
		this.activity = activity;
		this.myHandler = myHandler;
	}

	@Override
	public int getCount() {
		return shoppingCartEntity==null?0:shoppingCartEntity.getShoppingCartBooks().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than a book.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    CartItemHolder cartItemHolder;
		if(convertView==null)
		{
			LayoutInflater inflater=(LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated against the parent with attachToRoot false, so the parent's layout params
			// apply without adding the row twice.
			convertView=inflater.inflate(R.layout.shoppingcart_list_item,parent,false);
			cartItemHolder = new CartItemHolder();
			cartItemHolder.infoPanel = (TextView) convertView.findViewById(R.id.tv_infoPanel);
			cartItemHolder.buyCount = (TextView) convertView.findViewById(R.id.et_buyCount);
			cartItemHolder.bookPic = (ImageView) convertView.findViewById(R.id.bookPic);
			
			cartItemHolder.bookIdText = (TextView) convertView.findViewById(R.id.tv_bookId);
			cartItemHolder.itemWrap = (LinearLayout)convertView.findViewById(R.id.ll_shoppingcart_list_item_wrap);
			cartItemHolder.editNumButton = (ImageView)convertView.findViewById(R.id.im_shoppingCart_editNum);
			cartItemHolder.newBookTag = (TextView)convertView.findViewById(R.id.tv_isNewBook);
			convertView.setTag(cartItemHolder);
		}else{
			cartItemHolder = (CartItemHolder) convertView.getTag();
		}
		// Final so that both click listeners capture the book bound to this row.
		final ShoppingCartBooksEntity book =this.shoppingCartEntity.getShoppingCartBooks().get(position);
		final String pic_url = ImageUrlBuilder.buildNormalImageUrl(book.getIsbn(),book.getSortId());
		ImageLoader.getInstance().displayImage(pic_url, cartItemHolder.bookPic, ImageLoaderHelper.createDefaultDisplayOptions(true), animateFirstListener);
		// The info text is HTML markup, rendered as styled text by Html.fromHtml.
		cartItemHolder.infoPanel.setText(Html.fromHtml(book.getInfoHtml()));
		cartItemHolder.buyCount.setText(Integer.toString(book.getBuyCount()));
		cartItemHolder.bookIdText.setText(book.getBookId()+"");
		// The flag is written as the text "true" or "false".
		cartItemHolder.newBookTag.setText(book.isNewBook()+"");
		cartItemHolder.infoPanel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// Puts the book id as a string under "bookId" in a Bundle, and that Bundle in the
				// intent under "data".
				Intent intent = new Intent(context, BookInfoActivity.class);
		    	Bundle bd = new Bundle();
		    	bd.putString("bookId", book.getBookId()+"");
		    	intent.putExtra("data", bd);
		    	context.startActivity(intent);
			}
		});
		
		// Replaced on every bind so a recycled row opens the popup for its current book.
		cartItemHolder.editNumButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Boolean isNewBook = book.isNewBook();
					// The popup gets sale price and buy count as strings, plus the book id and the
					// new-book flag.
					menuWindow = new ShoppingCartDialogPopupWindow(activity,  itemsOnClick,
							book.getSalePriceOver() +"", book.getBuyCount() + "",
							book.getBookId(), context,isNewBook);
					menuWindow.showAtLocation((View) activity.findViewById(R.id.ll_shoppingCartRoot),
							Gravity.CENTER, 0, 100);
			}
		});
		
		return convertView;
	}
	/**
	 * Routes the popup's buttons by view id: steps of 1 for reduce and add, dismiss on cancel, and
	 * the confirm task on confirm.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_shoppingCar_reduceQuantity:
				
				menuWindow.addOrReduceQuantity("reduce",1);
				break;
			case R.id.btn_shoppingCar_addQuantity:
				
				menuWindow.addOrReduceQuantity("add", 1);
				break;
			case R.id.btn_editQuantity_cancel:
				menuWindow.dismiss();
				break;
			case R.id.btn_editQuantity_confirm:
				new CartConfirmBuyTask().execute(new Void[0]);
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * Raw AsyncTask; the overrides cast Object to the typed helpers below.
	 */
	class CartConfirmBuyTask extends AsyncTask{
		
		@Override
		protected void onPostExecute(Object result) {
			handleResult((Void)result);
		}



		@Override
		protected Object doInBackground(Object... params) {
			return confirmQuantity((Void[])params);
		}
		protected Void confirmQuantity(Void... params){
			bookBuyResultEntity = menuWindow.confirmBuyQuantity();
			return null;
		}

        protected void handleResult(Void result){

		   super.onPostExecute(result);
           // Success needs a non-null result whose status code is "0". The handler then gets
           // message 1 and the popup closes.
           if(bookBuyResultEntity!=null&&bookBuyResultEntity.getStatusCode().equals("0")){
        	   Message msg = new Message();
        	   msg.what = 1;
        	   myHandler.sendMessage(msg);
               menuWindow.dismiss();
           }else if(bookBuyResultEntity!=null){
        	   CommonUtils.showLongToast(context, "购买失败:"+bookBuyResultEntity.getError_message());
           }
           

	  }
	}
	
	/**
	 * Caches a row's views, stored as the row's tag, for reuse when the row is recycled.
	 */
	class CartItemHolder{
		TextView infoPanel;
		ImageView bookPic;
		TextView buyCount;
		TextView bookIdText;
		ImageView editNumButton;
		LinearLayout itemWrap;
		TextView newBookTag;
	}
	

}

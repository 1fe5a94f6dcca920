/*
 * Shows a shopping cart in an expandable list grouped by shop, with one group row per shop and one
 * child row per book in that shop. The last book row of each shop carries a settlement button,
 * which opens ShpSettlementActivity for that shop. Every book row has an edit button that opens a
 * ShopShoppingCartDialogPopupWindow. itemsOnClick routes that popup's buttons. Confirm runs
 * ShopCartConfirmTask, which gets the popup's result off the UI thread, then either sends message
 * 1 to the supplied handler or shows a toast. menuWindow and mShpBuyModifyResultEntity are shared
 * fields that each popup and each task overwrite.
 */
package com.selmerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.selmerix.c.display.FadeInDisplayListener;
import com.selmerix.entity.ShopShoppingCartBooksEntity;
import com.selmerix.entity.ShopShoppingCartEntity;
import com.selmerix.entity.ShopShoppingCartShopsEntity;
import com.selmerix.entity.ShpBuyModifyResultEntity;
import com.selmerix.image.ImageLoaderHelper;
import com.selmerix.image.ImageUrlBuilder;
import com.selmerix.ui.ShopShoppingCartDialogPopupWindow;
import com.selmerix.ui.ShpSettlementActivity;
import com.selmerix.utils.CommonUtils;

public class ShopShoppingCartListAdapter extends BaseExpandableListAdapter {
	/**
	 * Cart model that every count and view method indexes into by position, so it and its shop
	 * list must be non-null for the list to draw.
	 */
	private ShopShoppingCartEntity mShopShoppingCartEntity;
	/**
	 * Result of the latest confirm task, written on the background thread and read afterwards in
	 * handleResult on the UI thread.
	 */
	private ShpBuyModifyResultEntity mShpBuyModifyResultEntity;
	/**
	 * Receives a message with what set to 1 after a quantity change succeeds; the owner of the
	 * handler decides how to refresh.
	 */
	private Handler myHandler;
	private LayoutInflater inflater;
	/**
	 * Popup from the most recent edit click; itemsOnClick and the confirm task both use it, so
	 * they rely on an edit click having happened first.
	 */
	private ShopShoppingCartDialogPopupWindow menuWindow;
	private Context context;
	private Activity activity;
	private ImageLoadingListener animateFirstListener = new FadeInDisplayListener();
	/**
	 * context inflates rows, starts the settlement activity and shows toasts; activity hosts the
	 * popup and supplies its anchor view.
	 */
	public ShopShoppingCartListAdapter(Activity activity,Context context,ShopShoppingCartEntity mShopShoppingCartEntity,Handler myHandler){
		this.context=context;
		this.mShopShoppingCartEntity=mShopShoppingCartEntity;
		inflater=LayoutInflater.from(context);
		this.activity = activity;
		this.myHandler=myHandler;
	}
	
	@Override
	public int getGroupCount() {
		return mShopShoppingCartEntity.getShopShoppingCartShops().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mShopShoppingCartEntity.getShopShoppingCartShops().get(groupPosition).getShopShoppingCartBooks().size();
	}

	/**
	 * Group and child views read the entity by position directly, so this adapter's own code never
	 * calls getGroup or getChild.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ShopCartGroupHolder groupHolder = null;
		if (convertView==null) {
			groupHolder = new ShopCartGroupHolder();
			// Inflated with a null parent; the holder is stored as the tag so a recycled row skips
			// the findViewById lookups.
			convertView=inflater.inflate(R.layout.shoppingcart_list_group, null);
			groupHolder.shpName=(TextView)convertView.findViewById(R.id.tv_shoppingCart_list_shpName);
			groupHolder.chenbaoSign=(ImageView)convertView.findViewById(R.id.im_shoppingCart_list_chenbaoSign);
			groupHolder.goldMedal=(ImageView)convertView.findViewById(R.id.im_shoppingCart_list_goldmedal);
			convertView.setTag(groupHolder);
		}else{
			groupHolder = (ShopCartGroupHolder) convertView.getTag();
		}
		ShopShoppingCartShopsEntity mShopShoppingCartShopsEntity=mShopShoppingCartEntity.getShopShoppingCartShops().get(groupPosition);
		groupHolder.shpName.setText(mShopShoppingCartShopsEntity.getShpName() + "");
		// Both badges are set on every bind because a recycled row keeps whatever visibility its
		// previous shop left.
		if (mShopShoppingCartShopsEntity.getCdMoneySign()) {
			groupHolder.chenbaoSign.setVisibility(View.VISIBLE);
		} else {
			groupHolder.chenbaoSign.setVisibility(View.GONE);
		}
		if (mShopShoppingCartShopsEntity.getGoldMedalSign()) {
			groupHolder.goldMedal.setVisibility(View.VISIBLE);
		} else {
			groupHolder.goldMedal.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public View getChildView(final  int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ShopCartChildHolder childHolder=null;
		
		if (convertView==null) {
			childHolder = new ShopCartChildHolder();
			convertView=inflater.inflate(R.layout.shoppingcart_list_expand_child, null);
			childHolder.bookName=(TextView)convertView.findViewById(R.id.tv_shoppingCart_list_BookName);
			childHolder.bookQuantity=(TextView)convertView.findViewById(R.id.tv_shoppingCart_list_BookQuantity);
			childHolder.salePrice=(TextView)convertView.findViewById(R.id.tv_shoppingCart_list_SalePriceOver);
			childHolder.bookPic=(ImageView)convertView.findViewById(R.id.im_shoppingCart_list_book_pic);
			childHolder.operationButton=(Button)convertView.findViewById(R.id.btn_tv_shoppingCart_list_Operation);
			childHolder.settlementWrap=(LinearLayout)convertView.findViewById(R.id.ll_shoppingCart_list_wrapSettlment);
			childHolder.stockText=(TextView)convertView.findViewById(R.id.tv_shoppingCart_list_stock);
			childHolder.editNumButton=(ImageView)convertView.findViewById(R.id.im_shopShoppingCart_editNum);
			convertView.setTag(childHolder);
			
			}else{
				childHolder=(ShopCartChildHolder)convertView.getTag();
		}
		// only the last book of a shop shows the settlement area
		if (childPosition==mShopShoppingCartEntity.getShopShoppingCartShops().get(groupPosition).getShopShoppingCartBooks().size()-1) {
			childHolder.settlementWrap.setVisibility(View.VISIBLE);
		} else {
			// Hiding is needed because a recycled row may come from a last child. For a shop with
			// 3 books, only childPosition 2 shows the settlement area.
			childHolder.settlementWrap.setVisibility(View.GONE);
		}
		
		// Declared final so the edit listener below can capture the book bound to this row.
		final ShopShoppingCartBooksEntity book = mShopShoppingCartEntity.getShopShoppingCartShops().get(groupPosition).getShopShoppingCartBooks().get(childPosition);
		childHolder.bookName.setText(book.getBookName());
		childHolder.salePrice.setText(book.getPrice() + "");
		childHolder.bookQuantity.setText("数量: " + book.getQuantity());
		childHolder.stockText.setText("剩余库存: " + book.getStock());
		// Concatenating with an empty string turns the ISBN into the String the URL builder takes.
		String pic_url = ImageUrlBuilder.buildNormalImageUrlAlt(book.getIsbn() + "",book.getSortId());
		ImageLoader.getInstance().displayImage(pic_url, childHolder.bookPic, ImageLoaderHelper.createDefaultDisplayOptions(true), animateFirstListener);
		// Each bind installs a new listener, so a recycled row always acts on its current book and
		// not on an earlier one.
		childHolder.editNumButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					
				// Price and quantity go to the popup as strings, together with the cart id;
				// itemsOnClick becomes the handler for its buttons.
				menuWindow = new ShopShoppingCartDialogPopupWindow(activity,  itemsOnClick,
						book.getPrice() + "", book.getQuantity() + "",
						book.getShoppingCartId(), context);
				// Shown centred over the activity's cart root view, moved 100 pixels down on the y
				// axis.
				menuWindow.showAtLocation((View) activity.findViewById(R.id.ll_shopShoppingCartRoot),
						Gravity.CENTER, 0, 100);
			}
		});
		childHolder.operationButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShpSettlementActivity.class);
		    	Bundle bd = new Bundle();
		    	// The shop id is wrapped in a Bundle under "shpId", and that Bundle is put in the
		    	// intent under "data".
		    	bd.putString("shpId", mShopShoppingCartEntity.getShopShoppingCartShops().get(groupPosition).getShpId()+"");
		    	intent.putExtra("data", bd);
		    	context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Book rows are not selectable; all interaction goes through the row's two buttons.
		return false;
	}
	/**
	 * Handles popup buttons by view id. Reduce and add change the quantity by a step of 1, cancel
	 * only dismisses, and confirm starts the confirm task.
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
				new ShopCartConfirmTask().execute(new Void[0]);
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Raw AsyncTask: doInBackground and onPostExecute cast their Object arguments and delegate to
	 * the typed helpers below.
	 */
	class ShopCartConfirmTask extends AsyncTask{
		
		@Override
		protected void onPostExecute(Object result) {
			handleResult((Void)result);
		}



		@Override
		protected Object doInBackground(Object... params) {
			return confirmQuantity((Void[])params);
		}
		protected Void confirmQuantity(Void... params){
			// Runs on the background thread and stores the result in the outer field instead of
			// returning it; handleResult reads that field.
			mShpBuyModifyResultEntity = menuWindow.shopConfirmBuyQuantity();
			return null;
		}

        protected void handleResult(Void result){

		   // Calls AsyncTask's own onPostExecute before handling the stored result.
		   super.onPostExecute(result);
           if(mShpBuyModifyResultEntity!=null){
        	   // Status "0" means success. Putting the constant first means a null status code
        	   // falls to the error branch.
        	   if("0".equals(mShpBuyModifyResultEntity.getStatusCode())){
        		   Message msg = new Message();
        		   msg.what = 1;
        		   myHandler.sendMessage(msg);
                   menuWindow.dismiss(); 
        	   }else{
        		   // On a server error, its message is shown in a toast and the popup stays open,
        		   // so the user can retry.
        		   CommonUtils.showLongToast(context, mShpBuyModifyResultEntity.getError_message());
        	   }
           }else{
        	   // A null result, with no response entity at all, shows a fixed failure toast
        	   // instead.
        	   CommonUtils.showShortToast(context, "购买数量修改失败！");
           }
           
	     }
	}
	/**
	 * Caches a group row's views so rebinding doesn't search the layout again.
	 */
	class ShopCartGroupHolder{
		TextView shpName;
		ImageView chenbaoSign;
		ImageView goldMedal;
	}
	/**
	 * Caches a book row's views, including the settlement wrapper that only the last child in a
	 * group shows.
	 */
	class ShopCartChildHolder{
		TextView bookName;
		TextView salePrice;
		TextView bookQuantity;
		ImageView bookPic;
		Button operationButton;
		LinearLayout settlementWrap;
		TextView stockText;
		ImageView editNumButton;
	}
}

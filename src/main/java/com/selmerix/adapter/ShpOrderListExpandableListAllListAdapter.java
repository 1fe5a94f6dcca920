/*
 * Shows a buyer's orders as an expandable list, with one group per order and one child per book in
 * that order. Group rows show the order id. Child rows show the book's details, the order's price
 * totals and a button that opens the details screen for that order. Counts and book data come from
 * the entity list passed in, which addMoreRecord extends page by page. The price totals and the
 * order id for the button are read from the ShpOrderListResult given at construction, at the same
 * group position. Rows are recycled through holder objects kept in each view's tag.
 */
package com.selmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.selmerix.c.display.FadeInDisplayListener;
import com.selmerix.image.ImageLoaderHelper;
import com.selmerix.image.ImageUrlBuilder;
import com.selmerix.entity.ShopOrderBookListEntity;
import com.selmerix.entity.ShpBuyerOrderListEntity;
import com.selmerix.entity.ShpOrderListResult;
import com.selmerix.utils.ShopOrderDetailsNavigator;

import java.util.List;

public class ShpOrderListExpandableListAllListAdapter extends BaseExpandableListAdapter{

	private Context context;
	private List<ShpBuyerOrderListEntity> buyerOrderListEntities;
	private ImageLoadingListener animateFirstListener = new FadeInDisplayListener();
	private ShpOrderListResult mShpOrderListResult;
	public ShpOrderListExpandableListAllListAdapter(Context context ,List<ShpBuyerOrderListEntity> buyerOrderListEntities,ShpOrderListResult result){
		this.context = context;
		this.buyerOrderListEntities = buyerOrderListEntities;
		this.mShpOrderListResult = result;
	}
	
	/**
	 * Appends each order of a further page to the held list, in page order, without filtering
	 * duplicates. It does not notify the list view, so the caller must call notifyDataSetChanged
	 * for new groups to appear.
	 */
	public void addMoreRecord(ShpOrderListResult shpOrderListResult){
		for(ShpBuyerOrderListEntity shpBuyerOrderListEntity:shpOrderListResult.getData()){
			buyerOrderListEntities.add(shpBuyerOrderListEntity);
		}
	}
	@Override
	public int getGroupCount() {
		return buyerOrderListEntities.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each order's own book list sets its child count; an order with an empty list expands to
		// show nothing.
		return buyerOrderListEntities.get(groupPosition).getData().size();
	}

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
		// Every id is 0, so ids are reported as unstable and the list cannot track rows by id.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupItemHolder groupItemHolder;
		if(convertView == null){
			groupItemHolder = new GroupItemHolder();
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the root layout params in the group layout are
			// not applied.
			convertView = layoutInflater.inflate(R.layout.shp_orderlist_group, null);
			groupItemHolder.orderId = (TextView) convertView.findViewById(R.id.tv_shp_orderList_orderId);
			groupItemHolder.orderIdInfo = (TextView) convertView.findViewById(R.id.tv_shp_orderListGroupOrderIdInfo);
			convertView.setTag(groupItemHolder);
		}else {
			groupItemHolder = (GroupItemHolder) convertView.getTag();
		}
		// The same order id fills two views: once on its own, and once after a "shop order number"
		// label.
		groupItemHolder.orderId.setText(buyerOrderListEntities.get(groupPosition).getOrderId()+"");
		groupItemHolder.orderIdInfo.setText("店铺订单号: " + buyerOrderListEntities.get(groupPosition).getOrderId());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildItemHolder childItemHolder;
		// As with groups, the layout is inflated and its views are looked up only when there is no
		// recycled child view.
		if(convertView == null){
			childItemHolder = new ChildItemHolder();
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.shp_orderlist_child_item, null);
			childItemHolder.author = (TextView) convertView.findViewById(R.id.tv_shp_orderBookAuthor);
			childItemHolder.picture = (ImageView) convertView.findViewById(R.id.im_shp_orderBook_pic);
			childItemHolder.bookName = (TextView) convertView.findViewById(R.id.tv_shp_orderBookName);
			childItemHolder.price = (TextView) convertView.findViewById(R.id.tv_shp_price);
			childItemHolder.quantity = (TextView) convertView.findViewById(R.id.tv_shp_orderBookQuantity);
			childItemHolder.storeId = (TextView) convertView.findViewById(R.id.tv_shp_orderStoreId);
			childItemHolder.shopId = (TextView) convertView.findViewById(R.id.tv_shp_orderShpId);
			childItemHolder.goodPrice = (TextView) convertView.findViewById(R.id.tv_order_goodPirce);
			childItemHolder.consignPrice = (TextView) convertView.findViewById(R.id.tv_orderConsigPrice);
			childItemHolder.favorablePrice = (TextView) convertView.findViewById(R.id.tv_orderFavorablePrice);
			childItemHolder.cashPay = (TextView) convertView.findViewById(R.id.tv_orderCashPay);
			childItemHolder.operationButton = (Button) convertView.findViewById(R.id.btn_shp_orderOperation);
			childItemHolder.totalPrice = (TextView) convertView.findViewById(R.id.tv_orderTotalPirce);
			convertView.setTag(childItemHolder);
		}else {
			childItemHolder = (ChildItemHolder) convertView.getTag();
		}
		
		// The book comes from the held entity list but the totals come from the construction-time
		// result at the same group position. Both lists must hold the same orders in the same
		// order for a row's totals to belong to its book.
		final ShopOrderBookListEntity shopOrderBookListEntitiy = buyerOrderListEntities.get(groupPosition).getData().get(childPosition);
		// Declared final so the click listener below can capture it.
		final ShpBuyerOrderListEntity buyerOrder = mShpOrderListResult.getData().get(groupPosition);
		String url = ImageUrlBuilder.buildNormalImageUrlAlt(shopOrderBookListEntitiy.getIsbn().toString(), shopOrderBookListEntitiy.getSortId());
		ImageLoader.getInstance().displayImage(url, childItemHolder.picture, ImageLoaderHelper.createDefaultDisplayOptions(true), animateFirstListener);
		childItemHolder.author.setText(shopOrderBookListEntitiy.getAuthor());
		childItemHolder.bookName.setText(shopOrderBookListEntitiy.getBookName());
		childItemHolder.price.setText(shopOrderBookListEntitiy.getPrice()+"");
		childItemHolder.quantity.setText(shopOrderBookListEntitiy.getQuantity()+"");
		childItemHolder.storeId.setText(shopOrderBookListEntitiy.getStoreId()+"");
		childItemHolder.shopId.setText(shopOrderBookListEntitiy.getShpId()+"");
		
		// The order-level totals repeat on every child row of that order, each prefixed with the
		// yuan sign; the cash pay and total views both show getTotalPrice.
		childItemHolder.goodPrice.setText("￥ "+buyerOrder.getBookPrice());
		childItemHolder.consignPrice.setText("￥ "+buyerOrder.getConsignPrice());
		childItemHolder.favorablePrice.setText("￥ "+buyerOrder.getDiscountPrice());
		childItemHolder.cashPay.setText("￥ "+buyerOrder.getTotalPrice());
		childItemHolder.totalPrice.setText("￥ "+buyerOrder.getTotalPrice());
		
		// A new listener is set on every bind, replacing the one a recycled row carried, so the
		// button opens the order of the row's current group.
		childItemHolder.operationButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShopOrderDetailsNavigator.openShopOrderDetails(buyerOrder.getOrderId(), context);
			}
		});
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable, so child click callbacks do not fire; the operation
		// button handles its own clicks.
		return false;
	}
	/**
	 * Caches the group row's two text views for reuse.
	 */
	class GroupItemHolder{
		TextView  orderId;
		TextView  orderIdInfo;//店铺订单号
	}
	class ChildItemHolder{
		ImageView  picture;//图片
		TextView  bookName;//标题
		TextView  author;//作者
		TextView  price;//价格
		TextView  quantity;//数量
		TextView  storeId;//店铺ID
		TextView  shopId;//卖方ID
		TextView totalPrice;
		
		TextView goodPrice;
		TextView consignPrice;
		TextView favorablePrice;
		TextView cashPay;
		Button operationButton;
	}
}

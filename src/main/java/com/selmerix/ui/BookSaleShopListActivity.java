/*
 * Lists the shops that sell one book, a page at a time, and opens a shop's copy of the book when a
 * row is tapped. The book's id, name, author, isbn and sortId come from the intent's "data"
 * bundle. ShopListLoadTask fetches the page numbered pageIndex, and its onPostExecute either
 * creates the adapter or appends to it. Paging is driven by the scroll listener, with loadingData
 * blocking overlapping requests and nextLoad telling whether another page may exist. The footer
 * view loadMoreView shows while a page loads and is removed once rows are present.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.adapter.BookSaleShopListAdapter;
import com.selmerix.api.ShopBuyService;
import com.selmerix.entity.BookBuyShopListEntity;
import com.selmerix.entity.BookBuyShopListResultEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.ShopBookInfoNavigator;

import java.util.List;

/**
 * 有售该书的店铺列表
 */
public class BookSaleShopListActivity extends BaseActivity implements
		View.OnClickListener {
	
	private Context context;
	private TextView tv_booksale_shopList_BookName;
	private TextView tv_booksale_shopList_shpName;
	private TextView tv_booksale_shopList_storeId;
	private TextView tv_booksale_shopList_shpId;
	private ListView lv_booksale_shopSaleList;
	private String isbn="";
	private int sortId=0;
	private int storeId; // 书店ID
	private int shpId;
	private String bookId;
	private List<BookBuyShopListEntity> bookBuyShopListEntityList=null;
	private BookBuyShopListResultEntity bookBuyShopListResultEntity=null;
    /**
     * Set when the scroll listener requests a page and cleared in onPostExecute, so repeated
     * scrolling at the bottom starts at most one request at a time.
     */
    private Boolean loadingData=false;
    private int pageIndex=1;
    /**
     * True only when the last page held exactly 10 rows; a shorter page, a rejected reply or a
     * null list ends paging.
     */
    private boolean nextLoad=false;
    private String shpName="";
    private BookSaleShopListAdapter bookSaleShopListAdapter=null;
    private String bookName;
    private String author;
    private ImageView im_goBack;
    private LinearLayout loadLayout; // 加载布局
    public View loadMoreView;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booksale_shoplist);
		
		context=this;
		
		Bundle sendBundle=getIntent().getBundleExtra("data");
		if(sendBundle!=null){
			bookId= sendBundle.getString("bookId");
			bookName= sendBundle.getString("bookName");
			author= sendBundle.getString("author");
			isbn= sendBundle.getString("isbn");
			// sortId arrives as a string; a missing or non-numeric value makes parseInt throw and
			// onCreate fails.
			sortId= Integer.parseInt(sendBundle.getString("sortId"));
		}
		
		findViewById();
		initView();
		
		lv_booksale_shopSaleList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires when the last item is in view, no page is loading and more than 9 items
				// exist. Example: after a full first page of 10 rows with the footer removed,
				// totalItemCount is 10 and the last visible position is 9, so 9+1==10 and page 2
				// is requested if nextLoad is set.
				if (lv_booksale_shopSaleList.getLastVisiblePosition()+1==totalItemCount
						  && loadingData==false && totalItemCount>9){
					loadingData=true;

					if(totalItemCount>0 && nextLoad){
						pageIndex+=1;
						fillData();
					}

				  } 
			}
		});
		
		
		
		lv_booksale_shopSaleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// These fields are repointed at the tapped row's views, replacing the ones bound
				// in findViewById; a row without a shop-name view is ignored.
				tv_booksale_shopList_storeId=(TextView)view
						.findViewById(R.id.tv_booksale_shopList_storeId);
				tv_booksale_shopList_shpId=(TextView)view
						.findViewById(R.id.tv_booksale_shopList_shpId);
				tv_booksale_shopList_BookName=(TextView)view
						.findViewById(R.id.tv_booksale_shopList_BookName);
				tv_booksale_shopList_shpName=(TextView)view
						.findViewById(R.id.tv_booksale_shopList_shpName);
				if(tv_booksale_shopList_shpName==null) return;

				// This listener is attached only once a row has been tapped, and sends its own
				// row's shop id.
				tv_booksale_shopList_shpName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String tv_shpName=""+((TextView)v).getText();
						Intent intent=new Intent(context, ShpIndexActivity.class);
						Bundle sendBundle=new Bundle();
						// Reads the shop id from the row view captured by this listener, not from
						// the shared field, which a later tap may have repointed.
						sendBundle.putString("shpId", ""+((TextView)view.findViewById(R.id.tv_booksale_shopList_shpId)).getText());
						sendBundle.putString("shpName",""+tv_shpName);
						intent.putExtra("data", sendBundle);
						startActivity(intent);
					}
				});

				String tv_booksale_shopList_shpName_Str=""+tv_booksale_shopList_shpName.getText();
				// storeId and shpId are parsed from the row's text; non-numeric text makes
				// parseInt throw.
				storeId=Integer.parseInt(""+tv_booksale_shopList_storeId.getText());
				shpId=Integer.parseInt(""+tv_booksale_shopList_shpId.getText());

				ShopBookInfoNavigator.openShopBookInfo(context,storeId, shpId,
						tv_booksale_shopList_shpName_Str);
			}
		});
	}

	@Override
	protected void findViewById() {
		lv_booksale_shopSaleList=(ListView)findViewById(R.id.lv_booksale_shopSaleList);
		tv_booksale_shopList_shpName=(TextView)findViewById(R.id.tv_booksale_shopList_shpName);
		tv_booksale_shopList_BookName=(TextView)findViewById(R.id.tv_booksale_shopList_BookName);
		im_goBack=(ImageView)findViewById(R.id.im_goBack);
		LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		loadMoreView=inflater.inflate(R.layout.activity_search_loadmore, null);
		loadLayout =(LinearLayout)findViewById(R.id.view_loading);
	}

	@Override
	protected void initView() {
		// The footer is added before the first load; onPreExecute re-adds it for later pages after
		// onPostExecute has removed it.
		lv_booksale_shopSaleList.addFooterView(loadMoreView);
		im_goBack.setOnClickListener(this);
		loadLayout.setVisibility(View.VISIBLE);
		fillData();
		pageIndex=1;
	}

	protected void fillData(){
		new ShopListLoadTask().execute();
	}
	
	class ShopListLoadTask extends AsyncTask<Void, Void, Void>{
        
		String result="";
		@Override
		protected Void doInBackground(Void... params) {
			// bookId must parse as an integer; pageIndex is read when the task runs, after the
			// scroll listener has advanced it.
			result=ShopBuyService.getBookShopList(Integer.parseInt(bookId),pageIndex);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(lv_booksale_shopSaleList.getFooterViewsCount()==0) lv_booksale_shopSaleList.addFooterView(loadMoreView);
		}
		
		@Override
		protected void onPostExecute(Void param) {
			super.onPostExecute(param);
			loadingData=false;
			
			loadLayout.setVisibility(View.GONE);
			
			// An error reply shows its message and closes the screen; a reply that isValidData
			// rejects shows a no-shops toast and stops paging but keeps the rows already shown.
			if(ErrorTools.isErrorJson(result)){
				CommonUtils.showShortToast(context,ErrorTools.getErrorMessage(result));
				finish();
			} else if (!CommonUtils.isValidData(result)) {
				CommonUtils.showLongToast(context, "无店铺挂售该书");
				nextLoad=false;
			}else{
				bookBuyShopListResultEntity=ShopBuyService.parseBookBuyShopList(result);
				bookBuyShopListEntityList=bookBuyShopListResultEntity.getData();
				
				if(bookBuyShopListEntityList!=null){
					if(bookSaleShopListAdapter!=null){
						// Later pages are appended to the existing adapter instead of replacing
						// it.
						bookSaleShopListAdapter.addMoreBook(bookBuyShopListEntityList);
						bookSaleShopListAdapter.notifyDataSetChanged();
					}else{
						bookSaleShopListAdapter=new BookSaleShopListAdapter(bookBuyShopListEntityList, context,author,bookName,isbn,sortId);
						lv_booksale_shopSaleList.setAdapter(bookSaleShopListAdapter);
					}
					// 满一页（10条）时才允许加载下一页
					if(bookBuyShopListEntityList.size()==10){
						nextLoad=true;
					}else{
						nextLoad=false;
					}
				}else{
					nextLoad=false;
					loadingData=false;
				}
				
				
				// The footer is dropped once an adapter exists, so with rows present it is visible
				// only while a further page is loading.
				if(bookSaleShopListAdapter!=null){
					lv_booksale_shopSaleList.removeFooterView(loadMoreView);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.im_goBack :
			finish();
			break;
		default:
			break;
		}
	}

	public void goTOShopBookInf(int shopId, int bookId) {}
}

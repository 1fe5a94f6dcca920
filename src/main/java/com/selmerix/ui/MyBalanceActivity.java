/*
 * Shows the member's current balance and a paged list of balance records. initView shows the
 * loading layer and requests page 1; each LoadBalanceTask reads the stored token and user name,
 * fetches pageIndex, then sets the balance text and either creates the adapter or appends rows to
 * it. The scroll listener requests the next page when the last row is visible, no load is running
 * and pageCount exceeds pageIndex. loadingData and pageIndex are shared between the listener and
 * the task.
 */
package com.selmerix.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.adapter.MyBalanceListAdapter;
import com.selmerix.api.MemberService;
import com.selmerix.entity.MemberBalanceEntity;
import com.selmerix.entity.MemberBalanceEntityResult;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

import java.util.List;

/**
 * 我的悠乐 - 我的余额
 */
public class MyBalanceActivity extends BaseActivity {
    private ListView lv_myBalanceList;
    private ImageView im_goBack;
    private Context context = this;
    private MyBalanceListAdapter myAdapter;
    private TextView tv_mySelmerix_mybalance;
    private List<MemberBalanceEntity> memberBalanceEntityList;   //实体
    private MemberBalanceEntityResult memberBalanceEntityResult; //实体包裹
    /**
     * One-based page to request; it is raised before a scroll load and lowered again on an error
     * response.
     */
    private int pageIndex = 1;
    /**
     * Blocks overlapping scroll loads: set before the task starts and cleared in onPostExecute.
     */
    private Boolean loadingData = false;
    private LinearLayout loadLayout; //加载图层
    public View loadMoreView;        // 底部加载布局
    /**
     * Stays zero until a response with rows arrives, so no scroll load can start before the first
     * page loads.
     */
    private int pageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybalance);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        lv_myBalanceList = (ListView) this.findViewById(R.id.lv_myBalanceList);
        tv_mySelmerix_mybalance = (TextView) this.findViewById(R.id.tv_mySelmerix_mybalance);
        im_goBack = (ImageView) this.findViewById(R.id.im_goBack);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated without a parent; initView adds it, and onPreExecute adds it back
        // when a loaded page has removed it.
        loadMoreView = inflater.inflate(R.layout.activity_search_loadmore, null);
        loadLayout = (LinearLayout) this.findViewById(R.id.view_loading);
    }

    @Override
    protected void initView() {
        // The footer is added before setAdapter, because older ListView releases reject footers
        // added after the adapter is set.
        lv_myBalanceList.addFooterView(loadMoreView);    //设置列表底部视图
        loadLayout.setVisibility(View.VISIBLE);
        fillData();
        lv_myBalanceList.setOnScrollListener(new AbsListView.OnScrollListener() {
            //滑动状态改变时的事件
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            /**
             *  滑动时的事件，滑到底部时加载下一页
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: pageCount 3, pageIndex 1 and 20 rows plus the footer give
                // totalItemCount 21. When the last visible position reaches 20, the check passes
                // and page 2 is requested.
                if (lv_myBalanceList.getLastVisiblePosition() + 1 == totalItemCount && !loadingData && pageCount > pageIndex) {
                    pageIndex++;
                    loadingData = true;
                    fillData();
                }
            }
        });

        im_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBalanceActivity.this.finish();
            }
        });
    }

    // 异步加载余额数据
    private void fillData() {
        new LoadBalanceTask().execute();
    }


    class LoadBalanceTask extends AsyncTask<Void, Void, Void> {
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Restores the footer that the previous successful page removed.
            if (lv_myBalanceList.getFooterViewsCount() == 0) {
                lv_myBalanceList.addFooterView(loadMoreView);    //设置列表底部视图
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            String token = UserConfigTools.getToken(context);
            String username = UserConfigTools.getUserName(context);
            response = MemberService.fetchBalanceList(token, username, pageIndex);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            loadLayout.setVisibility(View.GONE);  //隐藏动画
            loadingData = false;
            // On an error response, the balance text and the list stay as they were.
            if (ErrorTools.isErrorJson(response)) {
                CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(response));
                pageIndex--;    // the next scroll asks for the failed page again
            } else {
                memberBalanceEntityResult = MemberService.parseBalanceList(response);
                tv_mySelmerix_mybalance.setText("当前账户余额为：" + memberBalanceEntityResult.getBalanceNow() + " 元");//设置当前余额
                // The balance text updates on each successful reply, but rows and pageCount are
                // taken only when rowCount is positive; an empty reply leaves pageCount at its
                // previous value.
                if (memberBalanceEntityResult.getRowCount() > 0) {   //设置页数
                    pageCount = memberBalanceEntityResult.getPageCount();
                    if (memberBalanceEntityResult.getRowCount() > 0) {
                        memberBalanceEntityList = memberBalanceEntityResult.getData();
                        // The first page creates the adapter; later pages are appended with
                        // addMoreRecord and then the list is notified.
                        if (myAdapter == null) {
                            myAdapter = new MyBalanceListAdapter(context, memberBalanceEntityList);
                            lv_myBalanceList.setAdapter(myAdapter);

                        } else {
                            myAdapter.addMoreRecord(memberBalanceEntityList);
                            myAdapter.notifyDataSetChanged();
                        }
                        if (myAdapter != null) {
                            // The footer is removed after each loaded page and added back when the
                            // next load starts.
                            lv_myBalanceList.removeFooterView(loadMoreView);//移除列表底部视图
                        }

                    }
                }
            }
        }
    }
}

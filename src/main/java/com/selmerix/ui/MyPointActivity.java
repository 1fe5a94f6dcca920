/*
 * Shows the signed-in member's current point balance and a paged list of point records. initView
 * adds the loading footer, shows the full-screen loading layout, wires the scroll and back
 * handlers and calls fillData, which runs PointListTask for the page at pageIndex. In the
 * background the task fetches that page; on the UI thread it hides the loading layout, parses the
 * response, updates the balance text and either creates the list adapter or appends the new rows.
 * Reaching the bottom of the list raises pageIndex and fetches again while pageCount shows more
 * pages, with loadingData blocking overlapping scroll-triggered fetches.
 */
package com.selmerix.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.adapter.MyPointListAdapter;
import com.selmerix.api.MemberService;
import com.selmerix.entity.MemberPointEntity;
import com.selmerix.entity.MemberPointEntityResult;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

import java.util.List;

//会员积分明细
public class MyPointActivity extends BaseActivity {

    private ListView lv_myPointList; //会员积分明细记录显示控件
    private TextView tv_mySelmerix_myPoint; //会员积分

    //记录列表
    private List<MemberPointEntity> memberPointEntities;
    private MyPointListAdapter myPointListAdapter; //积分记录显示适配器
    private MemberPointEntityResult memberPointEntityResult; //获取用户积分信息对象
    /**
     * Page number the next request sends; it is decremented on an error response so the failed
     * page is requested again.
     */
    private int pageIndex = 1; //记录页索引
    //上下文
    private Context context = this;
    private ImageView im_goBack; //后退按钮

    public View loadMoreView; //加载更多效果
    private LinearLayout loadLayout; //全局加载效果
    /**
     * Set before a scroll-triggered fetch and cleared when the response arrives, so one load runs
     * at a time.
     */
    private Boolean loadingData = false; //是否数据正在被加载
    /**
     * An unset int field starts at 0, so no scroll paging happens until a response sets it.
     */
    private int pageCount; //总页数

    // onCreate事件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_point);

        findViewById();
        initView();
    }

    //取得控件
    @Override
    protected void findViewById() {
        lv_myPointList = (ListView) findViewById(R.id.lv_myPointList);
        tv_mySelmerix_myPoint = (TextView) findViewById(R.id.tv_mySelmerix_myPoint);
        im_goBack = (ImageView) findViewById(R.id.im_goBack);

        //加载更多布局
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadMoreView = inflater.inflate(R.layout.activity_search_loadmore, null);
        //全局加载布局
        loadLayout = (LinearLayout) findViewById(R.id.view_loading);
    }

    @Override
    protected void initView() {
        //后加入的试图是在所有试图下面
        lv_myPointList.addFooterView(loadMoreView);
        loadLayout.setVisibility(View.VISIBLE); //显示全局加载效果
        //om滚动事件
        lv_myPointList.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer counts in totalItemCount, so this fires once the last row or the
                // footer becomes visible.
                if (lv_myPointList.getLastVisiblePosition() + 1 == totalItemCount) {
                    // With pageCount 2, after page 1 the check 2 > 1 lets scrolling load page 2;
                    // then 2 > 2 fails and paging stops.
                    if (!loadingData && pageCount > pageIndex) {
                        pageIndex = pageIndex + 1;
                        loadingData = true; //标记数据正在被加载
                        fillData(); //自动填充
                    }
                }
            }
        });

        //点击后退事件
        im_goBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fillData(); //自动填充
    }

    //自动填充
    private void fillData() {
        new PointListTask().execute();
    }

    /**
     * 异步任务
     * 动态拉取会员积分明细
     */
    class PointListTask extends AsyncTask<Void, Void, Void> {

        /**
         * Raw response; this.result is used in onPostExecute because its parameter shadows this
         * name.
         */
        String result = "";

        @Override
        protected Void doInBackground(Void... params) {
            //按当前页索引拉取
            result = MemberService.fetchPointList(UserConfigTools.getToken(context), UserConfigTools.getUserName(context),
                    pageIndex);
            return null;
        }

        /**
         * 预处理
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The footer is removed after each loaded page, so it is re-added here to show loading
            // during the next fetch.
            if (lv_myPointList.getFooterViewsCount() == 0) {
                lv_myPointList.addFooterView(loadMoreView); //显示加载更多效果
            }
        }

        /**
         * 后处理
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            //隐藏全局加载效果
            loadLayout.setVisibility(View.GONE);
            // Cleared before the result is checked, so after a failed page the next scroll may try
            // again.
            loadingData = false;
            //如果返回的是错误信息
            if (ErrorTools.isErrorJson(this.result)) {
                CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(this.result));
                pageIndex--; //下次滚动重新拉取失败的页
            } else {
                // Every response not recognised as an error is parsed here.
                memberPointEntityResult = MemberService.parsePointList(this.result);
                //取到记录集
                memberPointEntities = memberPointEntityResult.getData();
                pageCount = memberPointEntityResult.getPageCount();
                // The balance text is rewritten from each page's response, not only the first.
                tv_mySelmerix_myPoint.setText("当前账户积分为：" + memberPointEntityResult.getPointNow() + "点");
                // Rows are added only when the response reports at least one record; with a row
                // count of 0 no adapter is created and the list stays empty.
                if (memberPointEntityResult.getRowCount() > 0) {
                    if (null == myPointListAdapter) {
                        myPointListAdapter = new MyPointListAdapter(context, memberPointEntities);
                        lv_myPointList.setAdapter(myPointListAdapter);
                    } else {
                        myPointListAdapter.addMoreRecord(memberPointEntities);
                        myPointListAdapter.notifyDataSetChanged();
                    }
                }
                // With no adapter yet, because no page has had rows, the loading footer stays
                // visible below the empty list.
                if (null != myPointListAdapter) {
                    lv_myPointList.removeFooterView(loadMoreView);
                }
            }
        }
    }
}

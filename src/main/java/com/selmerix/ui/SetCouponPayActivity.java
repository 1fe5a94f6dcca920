/*
 * Shows the member's valid coupons and, when one is tapped, sends its number to the server as the
 * settlement coupon, then closes. CouponLoadTask fetches and parses the coupons and fills the list
 * through cpListAdapter. The adapter renders name, value, conditions and expiry as HTML-styled
 * text and puts the plain coupon number in its own row view. A tap reads that number into
 * cpNumber, which CouponSelectTask sends in the background.
 */
package com.selmerix.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.api.MemberService;
import com.selmerix.api.ShopWebService;
import com.selmerix.entity.CouponEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 优惠券支付
 */
public class SetCouponPayActivity extends BaseActivity {

    /**
     * Initialised to this at construction, so toasts from either task can use it.
     */
    private Context context = this;
    private ImageView im_goBack;
    private TextView tv_cpInfo;
    private ListView lv_cpList;
    private List<CouponEntity> couponEntityList;
    /**
     * Written on the UI thread by a row tap and read on CouponSelectTask's background thread after
     * execute().
     */
    String cpNumber = "";   //选择的优惠券号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_couponpay);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        tv_cpInfo = (TextView) findViewById(R.id.tv_cpInfo);
        lv_cpList = (ListView) findViewById(R.id.lv_cpList);
        im_goBack = (ImageView) findViewById(R.id.im_goBack);
    }

    @Override
    protected void initView() {
        // The load starts before the listeners below are attached. Its results arrive only after
        // initView returns, so the order does not matter.
        fillData();
        lv_cpList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView tv_cpNumber = (TextView) view.findViewById(R.id.tv_cpNumber);//选择券号
                // The number is read from the row's text view, which getView filled from the
                // entity, so a tap selects by coupon number rather than by list position.
                cpNumber = tv_cpNumber.getText().toString();
                setMemberSettlementCouponPay();
                // finish() runs right after the task starts, without waiting for its result; an
                // error from the server still appears as a toast after the screen has closed.
                finish();
            }
        });

        im_goBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }

    protected void fillData() {
        CouponLoadTask couponLoadTask = new CouponLoadTask();
        couponLoadTask.execute();

    }

    protected void setMemberSettlementCouponPay() {
        CouponSelectTask couponSelectTask = new CouponSelectTask();
        couponSelectTask.execute();

    }

    class CouponLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Always replaced by the service response in doInBackground before onPostExecute reads it.
         */
        String result = "noData";

        @Override
        protected Void doInBackground(Void... params) {
            result = MemberService.fetchValidCpList(
                    UserConfigTools.getToken(SetCouponPayActivity.this),
                    UserConfigTools.getUserName(SetCouponPayActivity.this),
                    "0");
            return null;
        }

        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            if (ErrorTools.isErrorJson(result)) {
                CommonUtils.showLongToast(context,
                        ErrorTools.getErrorMessage(result));
                // An error response closes the screen after the toast, and no coupon is chosen.
                finish();
            } else {
                couponEntityList = MemberService.parseCouponList(result);

                // Only null counts as no data here; an empty list still gets an adapter and simply
                // shows zero rows.
                if (couponEntityList != null) {
                    lv_cpList.setAdapter(new cpListAdapter(SetCouponPayActivity.this,
                            couponEntityList));
                } else {
                    CommonUtils.showShortToast(SetCouponPayActivity.this, "无数据!");
                }
            }
        }
    }

    /**
     * Sends the selected cpNumber. Success is silent, and only an error response produces a toast.
     */
    class CouponSelectTask extends AsyncTask<Void, Void, Void> {
        String result = "";

        @Override
        protected Void doInBackground(Void... params) {
            result = ShopWebService.setMemberSettlementCouponPay(
                    UserConfigTools.getToken(SetCouponPayActivity.this),
                    UserConfigTools.getUserName(SetCouponPayActivity.this),
                    cpNumber);
            return null;
        }

        @Override
        protected void onPostExecute(Void unuse) {
            super.onPostExecute(unuse);
            if (ErrorTools.isErrorJson(result)) {
                CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(result));
            }
        }
    }

    /**
     * Rows are built from couponEntityList by index; getItem and getItemId both return the
     * position.
     */
    class cpListAdapter extends BaseAdapter {

        Context context;
        List<CouponEntity> couponEntityList = null;

        public cpListAdapter(Context context, List<CouponEntity> couponEntityList) {
            this.couponEntityList = couponEntityList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return couponEntityList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            CouponViewHolder holder = null;
            // A row is inflated only when no recycled view is offered; recycled rows reuse the
            // CouponViewHolder stored in their tag.
            if (view == null) {
                view = ((LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cp_list_item,
                        parent, false);
                holder = new CouponViewHolder();
                holder.nameText = (TextView) view.findViewById(R.id.tv_cName);
                holder.infoText = (TextView) view.findViewById(R.id.tv_CpInfo);
                holder.dateText = (TextView) view.findViewById(R.id.tv_dateEndUse);
                holder.numberText = (TextView) view.findViewById(R.id.tv_cpNumber);

                view.setTag(holder);
            } else {
                holder = (CouponViewHolder) view.getTag();
            }
            CouponEntity crEntity = couponEntityList.get(position);

            // For example, a coupon named A with par value 10 renders as A(10元), and Html.fromHtml
            // shows 10元 in red.
            String cName = crEntity.getcName() + "(<font color='red'>" + crEntity.getParValue() + "元</font>)";
            holder.nameText.setText(Html.fromHtml(cName));
            // The spending threshold and the points the coupon consumes share a single green line.
            String CpInfo = "<font color='green'>满" + crEntity.getBookMondyLimit() + "元可用," +
                    "消耗 " + crEntity.getNeedPoint() + "点积分</font>";
            holder.infoText.setText(Html.fromHtml(CpInfo));

            SimpleDateFormat formatSimpleDate = new SimpleDateFormat("yyyy-MM-dd");
            // The expiry date is formatted by CommonUtils.formatDate with the pattern given here
            // and shown in the #CC9900 font colour.
            String dateEndUse = "<font color='#CC9900'>" + "过期时间: " + CommonUtils.formatDate(crEntity.getDateEndUse(), "yyy-MM-dd") + "</font>";
            holder.dateText.setText(Html.fromHtml(dateEndUse));

            // The item click handler reads this view back, so it must hold the exact coupon number
            // with no markup.
            holder.numberText.setText(crEntity.getCpNumber());


            return view;
        }

    }

    /**
     * Caches the four text views of a coupon row so recycled rows skip findViewById.
     */
    class CouponViewHolder {
        TextView nameText;
        TextView infoText;
        TextView dateText;
        TextView numberText;


    }

}

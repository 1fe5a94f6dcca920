/*
 * Lets the member choose how to pay one order: a coupon from a spinner, plus optional point and
 * balance deductions. onCreate binds the widgets, then initView reads the order id and starts
 * FetchMemberInfoTask, which loads the member's balance, points and valid coupons and fills the
 * spinner. Every coupon selection or checkbox change goes through setOrderPayInfoTemp. That method
 * copies the checkbox states into fields and runs SubmitPayTask to store a temporary payment setup
 * on the server. Unless the server returns an error, FetchPayInfoTask then reloads the order's
 * payment breakdown and shows it.
 */
package com.selmerix.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.api.MemberService;
import com.selmerix.api.ShopWebService;
import com.selmerix.entity.CouponEntity;
import com.selmerix.entity.MemberInfoEntity;
import com.selmerix.entity.OrderPayInfoEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

import java.util.ArrayList;
import java.util.List;

public class SetOrderPayInfoActivity extends BaseActivity {

    /**
     * Row 0 of this spinner is always a blank row meaning no coupon, so row n stands for
     * couponEntities index n-1.
     */
    private Spinner spinner_couponList;

    private CheckBox chk_usePoint;

    private CheckBox chk_useBalance;

    /**
     * Filled by FetchPayInfoTask with the coupon, point, balance and remaining cash amounts, and
     * rewritten after each successful temporary update.
     */
    private TextView tv_payInfo;
    // 提交支付按钮
    private Button btn_submit;
    // 获取订单编号
    private String orderIdStr;
    // 获取订单支付信息实体类
    private OrderPayInfoEntity orderPayInfoEntity = null;
    // 上下文变量
    private Context context = SetOrderPayInfoActivity.this;
    // 销售类型
    private String saleType = "";
    // 支付类型
    private String payTypeCode = "";
    // 被选中的礼券编号
    private String CpNumberSelected;
    // 积分支付选项是否被选中
    private Boolean chkPoint;
    // 余额支付选项是否被选中
    private Boolean chkBalance;
    // 声明人员信息实体类
    private MemberInfoEntity memberInfoEntity = null;
    // 声明有效礼券对象列表
    private List<CouponEntity> couponEntities = null;

    /**
     * Filled once, after FetchMemberInfoTask parses the member's balance and points.
     */
    private TextView tv_memberInfoMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置界面布局
        setContentView(R.layout.activity_set_order_payinfo);
        // Must run before initView, which attaches listeners to the widgets this call looks up.
        findViewById();
        initView();
    }

    /**
     * 获取界面控件
     */
    @Override
    protected void findViewById() {
        spinner_couponList = (Spinner) findViewById(R.id.spinner_couponList);
        chk_usePoint = (CheckBox) findViewById(R.id.chk_usePoint);
        chk_useBalance = (CheckBox) findViewById(R.id.chk_useBalance);
        tv_payInfo = (TextView) findViewById(R.id.tv_payInfo);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_memberInfoMsg = (TextView) findViewById(R.id.tv_memberInfoMsg);
    }

    /**
     * 界面初始化
     */
    @Override
    protected void initView() {
        // 获取传递的参数
        Bundle bundle = getIntent().getBundleExtra("data");
        // Every network task passes this value through Integer.parseInt, so the "orderId" extra
        // must hold a decimal integer.
        orderIdStr = bundle.getString("orderId");
        // 填充人员信息
        fillMemberInfo();
        // 填充礼券选项列表事件
        spinner_couponList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The blank first row clears the coupon choice; for example, row 2 picks
                // couponEntities.get(1).
                if (position == 0) {
                    CpNumberSelected = "";
                } else {
                    // 获取选中的礼券编号
                    CpNumberSelected = couponEntities.get(position - 1).getCpNumber();
                }
                // 设置临时订单支付信息
                setOrderPayInfoTemp();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // 余额支付选项点击事件
        chk_useBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 设置订单临时支付信息
                setOrderPayInfoTemp();
            }
        });
        // 积分支付选项点击事件
        chk_usePoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 设置订单临时支付信息
                setOrderPayInfoTemp();
            }
        });
    }

    /**
     * 填充礼券 Spinner
     * 
     * @param spinner
     */
    protected void Spinner_fillData(Spinner spinner) {
        ArrayList<String> list = new ArrayList<String>();
        // Both branches add the blank row first, so row positions stay one ahead of list indexes
        // even when there are no coupons.
        if (couponEntities != null && couponEntities.size() > 0) {
            list.add("");// 增加一个空行
            for (int i = 0; i < couponEntities.size(); i++) {
                list.add(couponEntities.get(i).getcName() + "(" + couponEntities.get(i).getParValue() + "");
            }
        } else {
            list.add("");// 增加一个空行
        }
        // The adapter holds its own label list, so a later change to couponEntities does not show
        // until this method runs again.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * 填充人员信息
     */
    protected void fillMemberInfo() {
        // Member data and coupons load off the main thread; the spinner stays empty until the
        // task's onPostExecute fills it.
        new FetchMemberInfoTask().execute();
    }

    /**
     * 设置订单临时支付信息
     */
    protected void setOrderPayInfoTemp() {
        // The checkbox states are copied on the main thread, because SubmitPayTask reads these
        // fields from its background thread.
        chkPoint = chk_usePoint.isChecked();
        chkBalance = chk_useBalance.isChecked();
        // Each call starts a new task, so quick changes can send several requests whose replies
        // may arrive in any order.
        new SubmitPayTask().execute();
    }

    /**
     * 获取订单支付信息
     */
    protected void startGetPayInfoTempAsyncTask() {
        new FetchPayInfoTask().execute();
    }

    /**
     * Fetches member balance, points and coupons in the background, then, on the main thread,
     * fills the spinner and the member summary.
     */
    class FetchMemberInfoTask extends AsyncTask<Void, Void, Void> {

        String memberInfoJson = "";
        String couponJson = "";

        @Override
        protected Void doInBackground(Void... params) {
            // 读取人员信息及礼券列表
            memberInfoJson = MemberService.fetchBalanceAndPoint(UserConfigTools.getToken(context),
                    UserConfigTools.getUserName(context));
            // Coupon validity depends on the order, so the order id is sent along with the token
            // and user name.
            couponJson = MemberService.fetchValidCpList(UserConfigTools.getToken(context),
                    UserConfigTools.getUserName(context), orderIdStr);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // 解析礼券列表并填充礼券选择列表
            if (CommonUtils.isValidData(couponJson)) {
                // If the coupon reply is not valid data, couponEntities keeps its previous value,
                // which starts out null, and the spinner then shows only the blank row.
                couponEntities = MemberService.parseCouponList(couponJson);
            }
            // 调用 Spinner 填充函数
            Spinner_fillData(spinner_couponList);
            // 判断 JSON 数据是否合法
            if (!CommonUtils.isValidData(memberInfoJson)) {
                // On invalid member data the reply text is shown as a toast, and the summary line
                // stays empty.
                CommonUtils.showLongToast(context, CommonUtils.stripJsonPrefix(memberInfoJson));
            } else {
                // 获取会员信息实体
                memberInfoEntity = MemberService.parseMemberInfo(memberInfoJson);
                // 判断实体是否为空
                if (memberInfoEntity != null) {
                    // 获取礼券数量
                    int couponNum = couponEntities != null ? couponEntities.size() : 0;
                    // 人员信息
                    String memberInfoMsg = "您目前共有余额 <font color=\"red\">"
                            + memberInfoEntity.getMemberBalance()
                            + "</font>元, 共有  <font color=\"red\">"
                            + memberInfoEntity.getMemberPoint()
                            + " </font>点积分,每10点兑换0.01元,可用礼券共 "
                            + couponNum + " 张,每个订单只允许使用一张礼券!";
                    // 显示用户消息
                    tv_memberInfoMsg.setText(Html.fromHtml(memberInfoMsg));
                }
            }
        }
    }

    /**
     * Loads the order's current payment breakdown, which SubmitPayTask has just updated on the
     * server, and shows it.
     */
    class FetchPayInfoTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return ShopWebService.getOrderPayInfoByOrderId(UserConfigTools.getToken(context),
                    UserConfigTools.getUserName(context), Integer.parseInt(orderIdStr));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // 判断返回的 JSON 数据是否合法
            if (CommonUtils.isValidData(result)) {
                // 获取订单支付信息实体类
                orderPayInfoEntity = ShopWebService.parseOrderPayInfo(result);
                // A reply that is invalid or fails to parse leaves the previous breakdown and
                // button text on screen.
                if (orderPayInfoEntity != null) {
                    // 初始化支付信息
                    String payInfo = "礼券抵扣: <font color=\"red\">"
                            + orderPayInfoEntity.getCouponPay()
                            + "</font>元<br>积分抵扣: <font color=\"red\">"
                            + orderPayInfoEntity.getPointPay()
                            + "</font><br>余额支付: <font color=\"red\">"
                            + orderPayInfoEntity.getBalancePay()
                            + "</font>元<br><br>还需支付:<font color=\"red\"><big>"
                            + orderPayInfoEntity.getCashPay() + "";
                    // 显示支付信息
                    tv_payInfo.setText(Html.fromHtml(payInfo));
                    // 判断是否需要现金支付
                    if (orderPayInfoEntity.getCashPay() == 0) {
                        // The button caption depends on whether the breakdown leaves any cash to
                        // pay.
                        btn_submit.setText("");
                    } else {
                        btn_submit.setText("");
                    }
                }
            }
        }

    }

    /**
     * Sends the chosen coupon, the point and balance flags, saleType and payTypeCode as the
     * order's temporary payment setup; saleType and payTypeCode are not reassigned in this class.
     */
    class SubmitPayTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... arg0) {
            return ShopWebService.setOrderPayInfoTemp(UserConfigTools.getToken(context),
                    UserConfigTools.getUserName(context), Integer.parseInt(orderIdStr), saleType, CpNumberSelected, chkPoint, chkBalance,
                    payTypeCode);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // 错误数据处理
            if (ErrorTools.isErrorJson(result)) {
                // An error reply only shows a toast, and the breakdown is not refreshed.
                String errorMessage = ErrorTools.getErrorMessage(result);
                // 显示错误消息
                CommonUtils.showShortToast(context, errorMessage);
            } else {
                // 判断返回的数据是否成功
                if (!"success".equals(result)) {
                    // 显示消息
                    CommonUtils.showLongToast(context, CommonUtils.stripJsonPrefix(result));
                }
                // 调用获取订单支付信息异步任务
                startGetPayInfoTempAsyncTask();
            }

        }

    }
}

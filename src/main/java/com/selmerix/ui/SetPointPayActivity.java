/*
 * Shows the member's points and what they are worth on the current purchase, and lets the member
 * turn point payment on or off. initView reads four string values from the "data" bundle, writes
 * two HTML-formatted lines and sets the checkbox from whether pointPay is above zero. When the
 * member toggles the checkbox, SetPointPayTask sends the new state to the server on a background
 * thread. Whatever the reply, the screen then closes, showing a toast first if the reply is an
 * error.
 */
package com.selmerix.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.api.ShopWebService;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

/**
 * 积分设置
 */
public class SetPointPayActivity extends BaseActivity {

    private TextView tv_pointInfo;

    private TextView tv_pointPayInfo;

    private CheckBox chk_setPointPay;

    private ImageView im_goBack;

    /**
     * Set when the instance is constructed; used for toasts from the task callbacks.
     */
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置视图
        setContentView(R.layout.activity_set_pointpay);
        // 获取界面控件
        findViewById();
        // 初始化
        initView();
    }

    @Override
    protected void findViewById() {
        tv_pointInfo = (TextView) findViewById(R.id.tv_pointInfo);
        tv_pointPayInfo = (TextView) findViewById(R.id.tv_pointPayInfo);
        chk_setPointPay = (CheckBox) findViewById(R.id.chk_setPointPay);
        im_goBack = (ImageView) findViewById(R.id.im_goBack);
    }

    @Override
    protected void initView() {
        im_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // 获取积分设置参数
        Bundle bundle = getIntent().getBundleExtra("data");
        // 目前积分值
        String pointNow = bundle.getString("pointNow");
        // 可用点数
        String usePoint = bundle.getString("usePoint");
        // 可用点数折扣金额
        String usePointPay = bundle.getString("usePointPay");
        // 积分折扣金额
        String pointPay = bundle.getString("pointPay");
        // 显示目前积分值
        String pointInfo = "您目前共有积分: <font color='red'><big>" + pointNow + "";
        // 本次是否可以使用积分
        String pointPayInfo = "本次您可以用 <font color='red'><big>" + usePoint + ""
                + usePointPay + "";
        // 显示积分值
        tv_pointInfo.setText(Html.fromHtml(pointInfo));
        // 显示是否可以使用积分
        tv_pointPayInfo.setText(Html.fromHtml(pointPayInfo));
        // 如果积分折扣金额大于0
        if (Float.parseFloat(pointPay) > 0) {
            // pointPay must parse as a float; for example, "1.5" checks the box and "0" leaves it
            // unchecked.
            chk_setPointPay.setChecked(true);
        } else {
            chk_setPointPay.setChecked(false);
        }
        // 设置积分选项事件
        chk_setPointPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener is attached only after the initial setChecked call, so showing the
                // saved state does not send a request; each later toggle sends its new state.
                new SetPointPayTask().execute(isChecked);
            }
        });
    }

    class SetPointPayTask extends AsyncTask<Boolean, Void, String> {

        @Override
        protected String doInBackground(Boolean... params) {
            // Runs on the background thread; the callers pass exactly one Boolean, which
            // submitPointPay reads as params[0].
            return submitPointPay(params);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            handlePointPayResult(result);
        }

        protected String submitPointPay(Boolean... params) {
            boolean isChecked = params[0];
            String result = ShopWebService.setMemberSettlementPointPay(UserConfigTools.getToken(SetPointPayActivity.this), UserConfigTools
                    .getUserName(SetPointPayActivity.this), isChecked);
            return result;
        }

        /**
         * Runs on the main thread, where toasts and finish are allowed.
         */
        protected void handlePointPayResult(String result) {
            // 错误数据处理
            if (ErrorTools.isErrorJson(result)) {
                String errorMessage = ErrorTools.getErrorMessage(result);
                // 显示错误消息
                CommonUtils.showShortToast(context, errorMessage);
            }
            // The screen closes after any reply, so the member gets one change per visit.
            finish();
        }
    }
}

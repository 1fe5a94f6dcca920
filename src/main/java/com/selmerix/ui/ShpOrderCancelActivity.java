/*
 * Lets the buyer cancel a shop order with a written reason. onCreate reads orderId from the "data"
 * bundle after wiring the views, which is enough because orderId is used only once the cancel
 * button is pressed. A reason of at least five characters starts CancelOrderTask. That task
 * submits the order id, reason, user name and token through ShopBuyService off the main thread,
 * then either shows the returned error as a toast or closes the screen.
 */
package com.selmerix.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.nanchangyoulu.R;
import com.selmerix.api.ShopBuyService;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

/**
 * 订单取消
 *
 */
public class ShpOrderCancelActivity extends BaseActivity {

    private Button btn_shpOrderDetails_orderCancel;
    private ImageView im_goBack;
    private EditText et_cancelReason;
    /**
     * Stays "" if no bundle arrives; Integer.parseInt in CancelOrderTask needs a numeric string
     * here.
     */
    private String orderId = "";
    private Context context = ShpOrderCancelActivity.this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shporder_cancel);
        findViewById();
        initView();
        //获取bundle
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            orderId = bundle.getString("orderId");
        }
    }

    @Override
    protected void findViewById() {
        im_goBack = (ImageView) findViewById(R.id.im_goBack);
        btn_shpOrderDetails_orderCancel = (Button) findViewById(R.id.btn_shpOrderDetails_orderCancel);
        et_cancelReason = (EditText) findViewById(R.id.et_cancelReason);
    }

    @Override
    protected void initView() {
        im_goBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_shpOrderDetails_orderCancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Any reason under five characters is refused, empty included; "abcd" has length 4
                // and only produces a toast that repeats the typed text.
                if("".equals(et_cancelReason.getText().toString())||et_cancelReason.getText().toString().length()<5){
                    CommonUtils.showShortToast(context, "原因不能低于5个字" + et_cancelReason.getText().toString());
                }else{
                    new CancelOrderTask().execute();
                }
            }
        });

    }

    class CancelOrderTask extends AsyncTask<Void, Void, Void> {

        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs on the main
         * thread after the background work ends.
         */
        String resultMessage = "";

        @Override
        protected Void doInBackground(Void... params) {
            resultMessage = ShopBuyService.shpFailSubmitByBuyer(Integer
                    .parseInt(orderId), et_cancelReason.getText().toString(),
                    UserConfigTools.getUserName(context),
                    UserConfigTools.getToken(context));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Success is any reply that ErrorTools does not report as an error JSON; only then
            // does the screen close.
            if (ErrorTools.isErrorJson(resultMessage)) {
                CommonUtils.showShortToast(context,
                        ErrorTools.getErrorMessage(resultMessage));
            } else {
                finish();
            }
        }
    }



}

/*
 * Shows one shop order: its address, ids, prices, books and the actions its status allows.
 * onCreate wires the views, then reads orderId from the "data" bundle; onResume runs after that
 * and calls fillData, so each time the screen becomes visible LoadOrderTask fetches the order with
 * the stored user name and token. On success the JSON is parsed into shopOrderListEntity,
 * orderInfoBind fills the views and sets statusCode and touserid, and the book list gets a fresh
 * adapter. The action buttons and chat link read that shared state when clicked, so before the
 * first successful load they do nothing or use empty values.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.api.ShopBuyService;
import com.selmerix.adapter.ShpOrderDetailsBookListAdapter;
import com.selmerix.config.SysConfig;
import com.selmerix.entity.ShopOrderBookListEntity;
import com.selmerix.entity.ShopOrderListEntity;
import com.selmerix.im.tools.ChattingTools;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.IMLoginHelper;
import com.selmerix.utils.ListViewTools;
import com.selmerix.utils.OrderNavigator;
import com.selmerix.utils.ShopBookInfoNavigator;
import com.selmerix.utils.UserConfigTools;

import java.util.List;

/**
 * 订单商店信息
 *
 */
public class ShpOrderDetailsActivity extends BaseActivity {

    private LinearLayout loadLayout;
    private ImageView im_goBack;
    private TextView tv_isOnlineText;
    private LinearLayout ll_openImChatting;
    private TextView tv_shp_order_address;

    private TextView tv_shp_orderDetail_orderId;
    private TextView tv_shp_orderDetail_orderDate;
    private TextView tv_shp_orderDetail_orderStatus;

    private TextView tv_shp_orderDetail_totalPrice;
    private TextView tv_shp_orderDetail_goodPrice;
    private TextView tv_shp_orderDetail_consignPrice;
    private TextView tv_shp_orderDetail_favorablePrice;
    private TextView tv_shp_orderDetail_cashPay;

    private ListView lv_shp_orderDetailsBookList;
    private TextView tv_shp_orderDetail_msgInfo;
    private Button btn_shpOrderOrderDetails_orderCancel;
    private Button btn_shpOrderDetail_orderDo;
    /**
     * Null when no bundle arrives; sent as a string to the service but parsed with
     * Integer.parseInt by the cancel and logistics actions.
     */
    private String orderId;

    /**
     * Null until a load succeeds, then replaced on each successful reload.
     */
    private ShopOrderListEntity shopOrderListEntity;
    private List<ShopOrderBookListEntity> shopOrderBookListEntities;

    private Context context = ShpOrderDetailsActivity.this;

    /**
     * Status code from the last successful load; "" means nothing loaded yet, which matches no
     * branch in the click handlers.
     */
    String statusCode = "";
    /** 要聊天的用户id */
    private String touserid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shporder_details);
        findViewById();
        initView();

        //获取bundle
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            // A missing id only shows a toast; the screen stays open and onResume still starts the
            // load with that id.
            if (orderId == null || "".equals(orderId)) {
                CommonUtils.showLongToast(context, "错误的订单号");
            }
        }

    }

    @Override
    protected void findViewById() {
        tv_shp_order_address = (TextView) findViewById(R.id.tv_shp_order_address);
        tv_shp_orderDetail_orderId = (TextView) findViewById(R.id.tv_shp_orderDetail_orderId);
        tv_shp_orderDetail_orderDate = (TextView) findViewById(R.id.tv_shp_orderDetail_orderDate);
        tv_shp_orderDetail_orderStatus = (TextView) findViewById(R.id.tv_shp_orderDetail_orderStatus);

        tv_shp_orderDetail_totalPrice = (TextView) findViewById(R.id.tv_shp_orderDetail_totalPrice);
        tv_shp_orderDetail_goodPrice = (TextView) findViewById(R.id.tv_shp_orderDetail_goodPrice);
        tv_shp_orderDetail_consignPrice = (TextView) findViewById(R.id.tv_shp_orderDetail_consignPrice);
        tv_shp_orderDetail_favorablePrice = (TextView) findViewById(R.id.tv_shp_orderDetail_favorablePrice);
        tv_shp_orderDetail_cashPay = (TextView) findViewById(R.id.tv_shp_orderDetail_cashPay);

        lv_shp_orderDetailsBookList = (ListView) findViewById(R.id.lv_shp_orderDetailsBookList);
        tv_shp_orderDetail_msgInfo = (TextView) findViewById(R.id.tv_shp_orderDetail_msgInfo);

        btn_shpOrderOrderDetails_orderCancel = (Button) findViewById(R.id.btn_shpOrderOrderDetails_orderCancel);
        btn_shpOrderDetail_orderDo = (Button) findViewById(R.id.btn_shpOrderDetail_orderDo);

        ll_openImChatting = (LinearLayout) findViewById(R.id.ll_openImChatting);
        tv_isOnlineText = (TextView) findViewById(R.id.tv_isOnlineText);

        im_goBack = (ImageView) findViewById(R.id.im_goBack);
        loadLayout = (LinearLayout) findViewById(R.id.view_loading);

    }

    @Override
    protected void initView() {
        // initView runs once, so the overlay covers only the first load; later reloads from
        // onResume update the views without it, and onPostExecute hides it whether or not the load
        // failed.
        loadLayout.setVisibility(View.VISIBLE);

        ll_openImChatting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // touserid is set by orderInfoBind, so a tap before any successful load opens the
                // chat with an empty id.
                IMLoginHelper im = new IMLoginHelper();
                im.openChat(touserid, context);
            }
        });

        im_goBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_shpOrderOrderDetails_orderCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Codes 02 and 03 open the cancel screen, 05 and 06 only show a toast that refunds
                // are not available in the app, and any other code, such as 07 or 08, does
                // nothing.
                if ("03".equals(statusCode) || "02".equals(statusCode)) {
                    OrderNavigator.openShopOrderCancel(
                            Integer.parseInt(orderId), context);
                }
                if ("06".equals(statusCode) || "05".equals(statusCode)) {
                    CommonUtils.showLongToast(context, "app暂不支持退款操作，退款请访问书海网(手机、电脑访问均可)，给您带来不便请您谅解!");
                }
            }
        });

        btn_shpOrderDetail_orderDo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Codes 02 and 06 open the logistics query, and 03 opens payment. statusCode is
                // non-empty only after orderInfoBind, so shopOrderListEntity is set whenever these
                // branches run.
                if ("06".equals(statusCode) || "02".equals(statusCode)) {
                    String sendCode = shopOrderListEntity.getSendCode();
                    String consignCode = shopOrderListEntity.getConsignCode();
                    OrderNavigator.openConsignQuery(context, sendCode,
                            consignCode, Integer.parseInt(orderId), "2");
                }
                if ("03".equals(statusCode)) {
                    Bundle bundle = new Bundle();
                    // The pay screen gets the loaded entity's order id turned into a string, plus
                    // the fromOrderDetail value as its from entry.
                    bundle.putString("orderId", shopOrderListEntity.getOrderId() + "");
                    bundle.putString("from", SysConfig.shpOrderPayActivityFrom.fromOrderDetail.toString());
                    Intent intent = new Intent(context, ShpOrderPayActivity.class);
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                }
            }
        });

        lv_shp_orderDetailsBookList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // The store id is read from a text view inside the tapped row, so the row
                        // layout built by ShpOrderDetailsBookListAdapter must hold an integer
                        // string in tv_shp_orderDetailStoreId or parseInt throws. Shop id and name
                        // come from the loaded order, not from the row.
                        TextView tv_shp_orderDetailStoreId = (TextView) view
                                .findViewById(R.id.tv_shp_orderDetailStoreId);
                        int storeId = Integer.parseInt(tv_shp_orderDetailStoreId
                                .getText().toString());
                        int shpId = shopOrderListEntity.getShpId();
                        String shpName = shopOrderListEntity.getShpName();
                        // 跳转到图书信息
                        ShopBookInfoNavigator.openShopBookInfo(context, storeId,
                                shpId, shpName);
                    }
                });

    }

    // 填充数据
    private void fillData() {
        new LoadOrderTask().execute();
    }

    /**
     * 绑定订单信息
     * 
     */
    protected void orderInfoBind(ShopOrderListEntity shopOrderListEntity) {
        // The first line is consignee and buyer phone, the second the three area names and the
        // buyer address, each joined by a space.
        tv_shp_order_address.setText(shopOrderListEntity.getConsignee() + " "
                + shopOrderListEntity.getBuyer_phone() + "\n"
                + shopOrderListEntity.getAreaNameP() + " "
                + shopOrderListEntity.getAreaNameC() + " "
                + shopOrderListEntity.getAreaNameA() + " "
                + shopOrderListEntity.getBuyer_address());

        tv_shp_orderDetail_orderId
                .setText("订单号: " + shopOrderListEntity.getOrderId());
        tv_shp_orderDetail_orderDate.setText("订购时间: "
                + shopOrderListEntity.getOrderDate());
        tv_shp_orderDetail_orderStatus.setText("订单状态: "
                + shopOrderListEntity.getStatusName());

        // The total price appears twice: with a ￥ prefix in the header and bare as the cash
        // payment; the values beside it are the book, consign and discount prices.
        tv_shp_orderDetail_totalPrice.setText("￥ "
                + shopOrderListEntity.getTotalPrice());
        tv_shp_orderDetail_goodPrice.setText(shopOrderListEntity
                .getBookPrice() + "");
        tv_shp_orderDetail_consignPrice.setText(shopOrderListEntity
                .getConsignPrice() + "");
        tv_shp_orderDetail_favorablePrice.setText(shopOrderListEntity
                .getDiscountPrice() + "");
        tv_shp_orderDetail_cashPay.setText(shopOrderListEntity
                .getTotalPrice() + "");

        // statusCode drives both the layout below and the two click handlers above, so both must
        // be changed together.
        statusCode = shopOrderListEntity.getStatusCode();

        // A reload starts again from the layout's hidden buttons; the status shows its own.
        btn_shpOrderDetail_orderDo.setVisibility(View.INVISIBLE);
        btn_shpOrderOrderDetails_orderCancel.setVisibility(View.INVISIBLE);

        /** 订单状态为待支付（等待买家付款）时显示操作:关闭订单 **/
        if ("03".equals(statusCode)) {
            // Each status block below tests its own distinct code, so their order does not matter.
            // Traced out: 03 shows both buttons (close and pay), 02 and 05 show only the cancel
            // button, 06 shows both (logistics and refund), 07 only sets the message, and 08 or
            // any unknown code leaves both hidden.
            tv_shp_orderDetail_msgInfo.setText("温馨提示:赶紧付款吧，再过一会儿订单可是要自动取消的哟！");
            btn_shpOrderOrderDetails_orderCancel.setClickable(true);
            btn_shpOrderOrderDetails_orderCancel.setVisibility(View.VISIBLE);
            btn_shpOrderOrderDetails_orderCancel.setText("关闭订单");

        }

        /** 订单状态为等待卖家发货时显示操作:申请退款 **/
        if ("05".equals(statusCode)) {
            tv_shp_orderDetail_msgInfo.setText("温馨提示:等待卖家发货中...");
            btn_shpOrderOrderDetails_orderCancel.setClickable(true);
            btn_shpOrderOrderDetails_orderCancel.setVisibility(View.VISIBLE);
            btn_shpOrderOrderDetails_orderCancel.setText("申请退款");
        }

        /** 订单状态为交易成功时只显示提示 **/

        if ("07".equals(statusCode)) {
            tv_shp_orderDetail_msgInfo.setText("温馨提示:订单交易成功！感谢您对书海网的支持与信任！");
        }

        /** 订单状态为06时显示操作:查看物流，退款 **/
        if ("06".equals(statusCode)) {
            // Matches the orderDo handler, which opens the logistics query for 06; the refund
            // label set just below leads only to the toast in the cancel handler.
            btn_shpOrderDetail_orderDo.setClickable(true);
            btn_shpOrderDetail_orderDo.setVisibility(View.VISIBLE);
            btn_shpOrderDetail_orderDo.setText("查看物流");

            btn_shpOrderOrderDetails_orderCancel.setClickable(true);
            btn_shpOrderOrderDetails_orderCancel.setVisibility(View.VISIBLE);
            btn_shpOrderOrderDetails_orderCancel.setText("退款");
        }

        /** 订单状态为08时隐藏操作 **/
        if ("08".equals(statusCode)) {
            btn_shpOrderDetail_orderDo.setVisibility(View.INVISIBLE);
            btn_shpOrderOrderDetails_orderCancel.setVisibility(View.INVISIBLE);
        }
        /** 订单状态为待付款时显示操作:付款 **/
        if ("03".equals(statusCode)) {
            // This second 03 block adds the pay action beside the close button set up above; the
            // pay handler reads shopOrderListEntity, which is already set when this runs.
            btn_shpOrderDetail_orderDo.setVisibility(View.VISIBLE);
            btn_shpOrderDetail_orderDo.setText("付款");
        }

        /** 订单状态为02时显示操作:关闭订单 **/
        if ("02".equals(statusCode)) {
            tv_shp_orderDetail_msgInfo.setText("温馨提示:赶紧联系店主确认订单吧！");
            btn_shpOrderOrderDetails_orderCancel.setClickable(true);
            btn_shpOrderOrderDetails_orderCancel.setVisibility(View.VISIBLE);
            btn_shpOrderOrderDetails_orderCancel.setText("关闭订单");
        }
        // Recomputed on each load from the order's shop id; the chat click and the online-status
        // label both use this key.
        touserid = ChattingTools.buildKey(shopOrderListEntity.getShpId());
        IMLoginHelper im = new IMLoginHelper();
        im.showOnlineStatus(touserid, tv_isOnlineText);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the cancel, pay or logistics screen refetches
        // the order and its status.
        fillData();
    }

    // 获取订单详细信息
    class LoadOrderTask extends AsyncTask<Void, Void, Void> {

        /**
         * Set on the background thread and read in onPostExecute on the main thread once that work
         * ends.
         */
        String resultMessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // orderId goes to the service as the raw string, null included.
            resultMessage = ShopBuyService.getShpOrderInfo(orderId,
                    UserConfigTools.getUserName(context),
                    UserConfigTools.getToken(context));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            loadLayout.setVisibility(View.GONE);
            // On error only a toast shows; the views, statusCode and the list keep whatever the
            // last successful load set.
            if (ErrorTools.isErrorJson(resultMessage)) {
                CommonUtils.showShortToast(context,
                        ErrorTools.getErrorMessage(resultMessage));
            } else {
                // 解析
                shopOrderListEntity = ShopBuyService
                        .parseShopOrderList(resultMessage);
                // The book list comes from the parsed order itself, and a new adapter is built for
                // it on each load rather than refreshing the old one.
                shopOrderBookListEntities = shopOrderListEntity
                        .getShopOrderBookListEntity();
                // 绑定数据
                orderInfoBind(shopOrderListEntity);
                ShpOrderDetailsBookListAdapter adapter = new ShpOrderDetailsBookListAdapter(
                        context, shopOrderBookListEntities);
                lv_shp_orderDetailsBookList.setAdapter(adapter);
                ListViewTools.setListViewHeight(lv_shp_orderDetailsBookList);
            }

        }
    }

}

/*
 * Shows one shop's home page in a WebView and turns its special links into native screens.
 * onCreate takes shpId and shpName from the "data" bundle before calling findViewById, which
 * appends shpId to AppConfig.SHP_INDEX_URL and starts the load, so that order must hold. initView
 * then shows the loading overlay, sets the title, wires the two buttons and installs the
 * WebViewClient. That client's onPageFinished hides the overlay and its shouldOverrideUrlLoading
 * catches screen links. Both the search button and shop-book links pass the same shpId and shpName
 * onward.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.config.AppConfig;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;

import java.net.URLDecoder;

/**
 * 书店首页
 *
 */
public class ShpIndexActivity extends BaseActivity implements View.OnClickListener {

    private WebView wb_shpIndex_webView;
    private LinearLayout loadLayout;
    private TextView tv_shpIndex_shpNameInfoMsg;
    private ImageView im_goBack;
    private String baseUrl = AppConfig.SHP_INDEX_URL;
    private String shpId = "";
    private String shpName = "";

    private Context context = ShpIndexActivity.this;
    private ImageButton im_shpIndex_search_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shp_index);
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            shpId = bundle.getString("shpId");
            shpName = bundle.getString("shpName");
            if (!"".equals(shpId)) {
            }
        }
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        im_shpIndex_search_button = (ImageButton) findViewById(R.id.im_shpIndex_search_button);
        wb_shpIndex_webView = (WebView) findViewById(R.id.wb_shpIndex_webView);
        loadLayout = (LinearLayout) findViewById(R.id.view_loading);
        tv_shpIndex_shpNameInfoMsg = (TextView) findViewById(R.id.tv_shpIndex_shpNameInfoMsg);
        im_goBack = (ImageView) findViewById(R.id.im_goBack);

        // JavaScript is turned on before loadUrl so the page's scripts run on the very first load.
        wb_shpIndex_webView.getSettings().setJavaScriptEnabled(true);
        wb_shpIndex_webView.loadUrl(baseUrl + shpId);
    }

    @Override
    protected void initView() {
        im_shpIndex_search_button.setOnClickListener(this);
        loadLayout.setVisibility(View.VISIBLE);
        tv_shpIndex_shpNameInfoMsg.setText(shpName);
        im_goBack.setOnClickListener(this);

        wb_shpIndex_webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadLayout.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link counts as a screen link only when its first 12 characters, lowercased,
                // read "openactivity"; shorter URLs are cut to their own length, so this substring
                // never throws. For example "OpenActivity:ShpBookInfo_a_42" gives "openactivity".
                String linkType = url.substring(0, Math.min(12, url.length())).toLowerCase();
                // Only screen links return true and are kept out of the WebView; any other URL
                // returns false and loads in the page as usual, while a screen link with an
                // unmatched name is still swallowed.
                boolean overridden = false;
                if ("openactivity".equals(linkType)) {
                    overridden = true;
                    // Index 13 skips the 12-letter prefix plus one separator character; the rest
                    // is URL-decoded and split on "_", so the example above yields the fields
                    // ShpBookInfo, a and 42.
                    String openActivity = URLDecoder.decode(url.substring(13,
                            url.length()));
                    String activityName = openActivity.split("_")[0];
                    if ("shpbookinfo".equals(activityName.toLowerCase())) {
                        // The third field is the store id, so a book link needs at least three
                        // fields; the shop id and name are forwarded under the same keys this
                        // screen reads.
                        String storeId = openActivity.split("_")[2];
                        Bundle bundle = new Bundle();
                        bundle.putString("storeId", storeId);
                        bundle.putString("shpId", shpId);
                        bundle.putString("shpName", shpName);
                        Intent intent = new Intent(context,
                                ShopBookInfoActivity.class);
                        intent.putExtra("data", bundle);
                        // 跳转
                        CommonUtils.handleLink(url, intent, context);
                    } else if ("searchresultactivity".equals(activityName
                            .toLowerCase())) {
                        // The second field is the search keyword.
                        Bundle data = new Bundle();
                        data.putString("keyWord", openActivity.split("_")[1]);
                        Intent intent = new Intent(context, SearchResultActivity.class);
                        intent.putExtra("data", data);
                        CommonUtils.handleLink(url, intent, context);
                    }
                }
                return overridden;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The search screen receives shpId and shpName under the same "data" bundle keys this
        // screen reads in onCreate.
        switch (v.getId()) {
            case R.id.im_shpIndex_search_button:
                Intent intent = new Intent(context, ShpSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("shpId", shpId);
                bundle.putString("shpName", shpName);
                intent.putExtra("data", bundle);
                startActivity(intent);
                break;
            case R.id.im_goBack:
                finish();
                break;
            default:
                break;
        }
    }

}

/*
 * Shows an SDK web page full screen in a WebView and lets that page call into Java through the
 * "js2java" bridge. onCreate builds the WebView and loads the intent's "url" extra. After each
 * page finishes loading, onPageFinished passes pay data and order data into the page by calling
 * its JavaScript functions. The page answers through login, pay, close, openUrl or errorToast.
 * login reports the account to CyvifenSDK and closes the page, and a successful pay loads the
 * local checkOrder.html page. exitPage is the shared teardown, and it reports a login failure only
 * when no pay page was shown and no login arrived.
 */
package com.cyvifen.sdk.defaultSdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.cyvifen.DeviceParams;
import com.cyvifen.OrderCallback;
import com.cyvifen.OrderManager;
import com.cyvifen.OrderResult;
import com.cyvifen.SdkUtils;
import com.cyvifen.sdk.open.CyvifenLog;
import com.cyvifen.sdk.open.CyvifenOrderInfo;
import com.cyvifen.sdk.open.CyvifenCode;
import com.cyvifen.sdk.open.CyvifenSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CyvifenGameActivity extends Activity {
  /**
   * Parent of the WebView; exitPage empties it before destroying the WebView.
   */
  public LinearLayout container;
  
  public WebView webView;
  
  /**
   * URL of the last page that finished loading; onBackPressed compares it against checkOrder.html.
   */
  public String currentUrl;
  
  // set to 1 once the pay page has been shown
  public int payState = 0;
  
  public final WebViewClient webViewClient = new WebViewClient(){
      // Runs for every finished page, not only the first one. As long as the extras and orderInfo
      // are set, payWay and initOrderInfor are sent again to later pages, checkOrder.html
      // included.
      @Override
      public void onPageFinished(WebView view, String url) {
        CyvifenGameActivity.this.currentUrl = url;
        Intent intent = CyvifenGameActivity.this.getIntent();
        // Pay data is sent only when the intent carries "price". For example, price "6" becomes
        // {"price":"￥6","subject":...,"account":...}.
        if (intent.hasExtra("price")) {
          String subject = intent.getStringExtra("subject");
          String account = intent.getStringExtra("account");
          String price = intent.getStringExtra("price");
          JSONObject payData = new JSONObject();
          try {
            payData.put("price", "￥" + price);
            payData.put("subject", subject);
            payData.put("account", account);
            CyvifenLog.dLog("CyvifenGameActivity", "数据：" + payData.toString());
            // JSONObject.quote wraps the JSON text as one escaped JavaScript string literal, so
            // payWay receives a single string argument that it has to parse.
            CyvifenGameActivity.this.webView.loadUrl("javascript:payWay(" + JSONObject.quote(payData.toString()) + ");");
          } catch (JSONException e) {
            e.printStackTrace();
          }
          // This is set even when building the JSON failed, so exitPage no longer reports a login
          // failure for this page.
          CyvifenGameActivity.this.payState = 1;
        } 
        if (CyvifenGameActivity.this.orderInfo != null) {
          // The order fields plus a "commonds" entry that holds the device parameters as a nested
          // JSON string; the whole map is then quoted the same way as the pay data.
          Map<String, String> orderDataMap = CyvifenGameActivity.this.orderInfo.toMap();
          HashMap<String, String> deviceParams = DeviceParams.getParams();
          orderDataMap.put("commonds", SdkUtils.mapToJson(deviceParams));
          String orderJson = SdkUtils.mapToJson(orderDataMap);
          CyvifenGameActivity.this.webView.loadUrl("javascript:initOrderInfor(" + JSONObject.quote(orderJson) + ")");
        } 
      }
      
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The method returns true for every URL, so the WebView never navigates on its own.
        // Same-site URLs are loaded here through loadUrl, and a null view or an empty URL does
        // nothing.
        if (view != null && !TextUtils.isEmpty(url)) {
          // Only pages of the site the activity was opened on stay here with js2java; any other
          // site opens outside, as tel: links do.
          Uri page = Uri.parse(CyvifenGameActivity.this.getIntent().getStringExtra("url"));
          Uri target = Uri.parse(url);
          if (url.startsWith("tel:") || !TextUtils.equals(target.getScheme(), page.getScheme())
              || !TextUtils.equals(target.getAuthority(), page.getAuthority())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            CyvifenGameActivity.this.startActivity(intent);
            return true;
          } 
          view.loadUrl(url);
        } 
        return true;
      }
    };
  
  public JSONObject loginData;
  
  public CyvifenOrderInfo orderInfo;
  
  /**
   * Shared by the back key, close() and login(). The WebView is removed from the container before
   * destroy so that it is detached from the window first. The login-fail result is sent only when
   * payState is 0 and loginData is null.
   */
  public final void exitPage() {
    if (this.webView != null && this.container != null) {
      this.container.removeAllViews();
      this.webView.destroy();
    } 
    if (this.payState == 0 && this.loginData == null)
      CyvifenSDK.getInstance().onResult(CyvifenCode.CODE_LOGIN_FAIL, "用户关闭登陆界面"); 
    finish();
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  public void onBackPressed() {
    // Back is ignored on checkOrder.html, which pay() loads after an order succeeds, so only the
    // page's own close() can leave it.
    if (this.currentUrl != null && this.currentUrl.endsWith("checkOrder.html"))
      return; 
    exitPage();
  }
  
  @SuppressLint({"SetJavaScriptEnabled"})
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The window flags and the no-title feature are set before setContentView, because
    // requestWindowFeature has to be called before content is added.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    this.webView = new WebView(this);
    // Page script can call this activity's @JavascriptInterface methods as js2java.login(...),
    // js2java.pay(...) and so on.
    this.webView.addJavascriptInterface(this, "js2java");
    this.webView.requestFocusFromTouch();
    this.webView.setBackgroundColor(Color.TRANSPARENT);
    this.webView.setWebViewClient(this.webViewClient);
    this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    WebSettings settings = this.webView.getSettings();
    settings.setDefaultTextEncodingName("utf-8");
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(true);
    settings.setDatabaseEnabled(true);
    // Web databases are kept in the app-private "database" directory.
    settings.setDatabasePath(getApplicationContext().getDir("database", MODE_PRIVATE).getPath());
    settings.setGeolocationEnabled(true);
    settings.setAllowFileAccess(true);
    this.container = new LinearLayout(this);
    this.container.setBackgroundColor(Color.TRANSPARENT);
    this.container.addView(this.webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    setContentView(this.container);
    this.payState = 0;
    this.loginData = null;
    Intent intent = getIntent();
    String url = intent.getStringExtra("url");
    // Without a "payParams" extra, orderInfo stays null, so onPageFinished sends no order data.
    if (intent.hasExtra("payParams"))
      this.orderInfo = (CyvifenOrderInfo)intent.getSerializableExtra("payParams"); 
    CyvifenLog.wLog("CyvifenGameActivity", "url=" + url);
    this.webView.loadUrl(url);
  }
  
  /**
   * Bridge calls arrive on a WebView background thread. Parsing happens here; reporting and
   * closing are posted to the UI thread. For example, {"username":"u1","password":"p"} yields a
   * map where uid and username are both "u1". loginData is non-null by the time exitPage runs, so
   * no login failure is sent. The success result goes out before onLoginResult.
   */
  @JavascriptInterface
  public void login(final String data) {
    CyvifenLog.dLog("CyvifenGameActivity", "login");
    try {
      this.loginData = new JSONObject(data);
      final String userName = this.loginData.getString("username");
      final String password = this.loginData.getString("password");
      runOnUiThread(new Runnable() {
            @Override
            public void run() {
              CyvifenSDK.getInstance().onResult(CyvifenCode.CODE_LOGIN_SUCCESS, "CyvifenSdk login success");
              HashMap<String, String> hashMap = new HashMap<String, String>() {
                  {
                    put("uid", userName);
                    put("username", userName);
                    put("password", password);
                  }
                };
              CyvifenSDK.getInstance().onLoginResult(hashMap);
              CyvifenGameActivity.closePage(CyvifenGameActivity.this);
            }
          });
    } catch (JSONException e) {
      // Without both fields there is no login, so closing the page reports it as closed.
      this.loginData = null;
      e.printStackTrace();
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
  
  /**
   * Posts to the UI thread because exitPage changes views and bridge calls arrive off that thread.
   */
  @JavascriptInterface
  public void close() {
    CyvifenLog.dLog("CyvifenGameActivity", "close");
    runOnUiThread(new Runnable() {
          @Override
          public void run() {
            CyvifenGameActivity.closePage(CyvifenGameActivity.this);
          }
        });
  }
  
  /**
   * Logs the page's message and shows it as a toast with an error prefix.
   */
  @JavascriptInterface
  public void errorToast(String message) {
    CyvifenLog.dLog("CyvifenGameActivity", "errorToast->" + message);
    SdkUtils.toastOnMainThread("错误提示:" + message);
  }
  
  /**
   * Hands the URL to any app that handles ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK starts it in its own
   * task.
   */
  @JavascriptInterface
  public void openUrl(final String url) {
    CyvifenLog.dLog("CyvifenGameActivity", "openUrl->" + url);
    runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CyvifenGameActivity.this.startActivity(intent);
          }
        });
  }
  
  /**
   * The message argument is only logged; the order submitted is the orderInfo taken from the
   * intent. On success the WebView switches to checkOrder.html. On failure nothing changes.
   */
  @JavascriptInterface
  public void pay(String message) {
    CyvifenLog.dLog("CyvifenGameActivity", "pay->" + message);
    OrderManager.getInstance().submitOrder(this.orderInfo, new OrderCallback() {
          @Override
          public void onFailed(String message) {}
          
          @Override
          public void onSuccess(OrderResult result) {
            CyvifenGameActivity.this.webView.loadUrl("file:///android_asset/septemsdk/html/checkOrder.html");
          }
        });
  }
  
  /**
   * Static entry used by the posted runnables; it only calls exitPage.
   */
  public static void closePage(CyvifenGameActivity activity) {
    activity.exitPage();
  }
}

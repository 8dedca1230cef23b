/*
 * Holds the SDK's server calls. A lazily created singleton posts signed form parameters to
 * ApiConfig.BASE_URL plus an endpoint and hands the reply to a callback built for that endpoint. A
 * static helper races several API domains in parallel and reports the first reachable one. post
 * merges device parameters, the request's fields and a signature through SdkUtils.signParams
 * before sending, while submitOrder builds the merge itself and parses the order reply inline.
 */
package com.cyvifen;

import com.cyvifen.sdk.open.CyvifenLog;
import com.cyvifen.sdk.open.CyvifenOrderInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager {
    /**
     * volatile is needed for the double-checked locking in getInstance, so that no thread sees a
     * half-built instance.
     */
    public static volatile OrderManager instance;

    public static OrderManager getInstance() {
        if (instance == null) {
            synchronized (OrderManager.class) {
                if (instance == null) {
                    instance = new OrderManager();
                }
            }
        }
        return instance;
    }

    /**
     * Submits one ApiDomainTester per domain to a fresh cached pool, all sharing one done flag and
     * one futures list. It then submits an ApiTestWaiter, which reports failure if no domain
     * succeeds and shuts the pool down. With the two listed domains three tasks run, and the first
     * domain to pass ends in CheckHostCallback.onHostChecked(domain, null).
     */
    public static void startApiCheck(OrderManager orderManager, StringCallback callback) {
        List<String> domainList = new ArrayList<>(Arrays.asList("sdk-primary.example", "sdk-backup.example"));
        CheckHostCallback checkHostCallback = new CheckHostCallback(orderManager, callback);
        if (domainList.isEmpty()) {
            checkHostCallback.onHostChecked(null, new IllegalArgumentException("域名列表不能为空"));
            return;
        }
        ExecutorService executor = Executors.newCachedThreadPool();
        AtomicBoolean done = new AtomicBoolean(false);
        // 提交所有检查任务
        final List<Future<?>> futures = new ArrayList<>();
        for (String domain : domainList) {
            Future<?> future = executor.submit(new ApiDomainTester(done, domain, futures, checkHostCallback));
            futures.add(future);
        }
        // 提交监控任务：等待所有任务完成后关闭线程池
        executor.submit(new ApiTestWaiter(futures, done, checkHostCallback, executor));
    }

    /**
     * Signs the common parameters plus the request's own fields and posts them to BASE_URL + api.
     */
    public void post(String api, Map<String, String> fields, HttpClient.Callback callback) {
        // fields may be null, as the endpoints without parameters pass it; signParams then sends
        // only the device parameters and the sign.
        Map<String, String> signedParams = SdkUtils.signParams(fields);
        HttpClient.getInstance().post(ApiConfig.BASE_URL + api, signedParams, callback, true);
    }

    //域名检测，服务器时间
    public void checkDomain(StringCallback callback) {
        post("unite/CheckDomain", null, new DomainCheckCallback(this, callback));
    }

    //初始化游戏，公告
    public void initGame(InitCallback callback) {
        post("unite/Init", null, new InitGameCallback(this, callback));
    }

    //登录校验
    public void loginVerify(Map<String, String> loginData, LoginCallback callback) {
        post("unite/LoginVerify", loginData, new LoginVerifyCallback(this, callback));
    }

    //上报在线
    public void checkOnline() {
        post("unite/CheckOnline", null, new OnlineCheckCallback(this));
    }

    //创建订单
    public void submitOrder(CyvifenOrderInfo orderInfo, OrderCallback callback) {
        // 准备最终请求参数（基础参数 + 订单参数）
        HashMap<String, String> finalParams = DeviceParams.getParams();
        Map<String, String> orderParams = orderInfo.toMap();
        // 合并参数（订单参数优先级更高）
        finalParams.putAll(orderParams);
        // signParams merges the device parameters again underneath these, so order fields still
        // overwrite any device key of the same name before signing.
        Map<String, String> signedParams = SdkUtils.signParams(finalParams);
        String url = ApiConfig.BASE_URL + "unite/SubmitOrder";
        HttpClient.getInstance().post(url, signedParams, new HttpClient.Callback() {
            @Override
            public void onFailed(String errorMessage) {
                CyvifenLog.eLog("RequestManager", "创建订单失败->" + errorMessage);
                // A failed request both shows a toast on the main thread and calls onFailed, while
                // a malformed reply only calls onFailed.
                SdkUtils.toastOnMainThread("创建订单失败->" + errorMessage);
                callback.onFailed("创建订单失败->" + errorMessage);
            }

            @Override
            public void onSuccess(String response) {
                CyvifenLog.dLog("RequestManager", "创建订单成功->" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    OrderResult result = new OrderResult();
                    // getString throws when order_code, call_back, extension, product_price or
                    // product_count is missing, which sends the reply to onFailed. notifyUrl and
                    // url_web_channel are optional and stay unset when absent.
                    result.order = json.getString("order_code"); // 订单编号
                    result.callBack = json.getString("call_back"); // 支付回调
                    result.extension = json.getString("extension"); // 扩展字段
                    result.payWay = 1; // 支付方式
                    result.productPrice = json.getString("product_price");
                    result.productCount = json.getString("product_count");
                    if (json.has("notifyUrl")) {
                        result.notifyUrl = json.getString("notifyUrl");
                    }
                    if (json.has("url_web_channel")) {
                        result.webChannelUrl = json.getString("url_web_channel");
                    }
                    callback.onSuccess(result);
                } catch (JSONException e) {
                    CyvifenLog.dLog("RequestManager", "创建订单返回数据异常->" + e.getMessage());
                    callback.onFailed("创建订单返回数据异常->" + e.getMessage());
                }
            }
        }, true);
    }
}

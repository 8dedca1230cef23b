/*
 * Holds one purchase order as strings, checks it before payment and turns it into request
 * parameters. Callers fill the public fields directly or through the setters, then call
 * checkOrderInfo. Only when that returns true is addTime rewritten through formatTime, and toMap
 * then copies the fields under snake_case parameter keys. The inherited errorMsg keeps the last
 * check's failure text, and toString shows it too.
 */
package com.cyvifen.sdk.open;

import com.cyvifen.SdkUtils;
import com.cyvifen.StringChecker;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The checks isEmpty, isNumber, isValidate and isTimeStamp, the formatTime helper and the errorMsg
 * field all come from StringChecker. Implementing Serializable means every field type must be
 * serializable as well, which String and HashMap are.
 */
public class CyvifenOrderInfo extends StringChecker implements Serializable {
    //商户订单号
    public String cpOrderId;            //out_trade_no
    //商品id
    public String productId; //product_id
    //商品名称
    public String productName; //product_name
    //商品描述
    public String productDesc;          //product_desc
    //商品价格
    public String price;                //product_price
    //价格 比率
    public String ratio;                //exchange_rate
    //商品数量
    public String buyNum;               //product_count
    //金币数量
    public String coinNum;              //role_balance
    //服务器id
    public String serverId;             //server_id
    //服务器名
    public String serverName;           //server_name
    //角色id
    public String roleId;               //role_id
    //角色名
    public String roleName;             //role_name
    //角色等级
    public String roleLevel;            //role_level
    //角色vip
    public String vip;                  //role_vip
    //Sdk订单号
    public String orderID;
    /**
     * Like orderID and payWay, this field is not checked by checkOrderInfo and not sent by toMap;
     * in this class only its accessors and toString read it.
     */
    public String union;
    //支付方式
    public String payWay;
    //下单时间
    public String addTime;              //add_time
    //回调地址
    public String callBack;             //call_back
    //支付回调地址
    public String payNotifyUrl;         //notify_url
    /**
     * Sent as-is under the extension key by toMap and never checked, so an empty or null value is
     * accepted.
     */
    public String extension;            //extension
    //货币名称
    public String currencyName;         //currency_name
    //扩展参数
    public Map<String, String> extensionMap = new HashMap<>();

    /**
     * Runs every check rather than stopping at the first failure, so one call reports all bad
     * fields together, one per line in the order checked. It returns false after showing that text
     * in a toast on the main thread, and returns true only when nothing failed.
     */
    public boolean checkOrderInfo() {
        // Cleared first so messages from an earlier call do not carry over into this result.
        errorMsg = "";
        if (isEmpty(cpOrderId))
            errorMsg += "cpOrderId不能为空！\n";
        if (isEmpty(productId))
            errorMsg += "productId不能为空！\n";
        if (isEmpty(productName))
            errorMsg += "productName不能为空\n";
        if (isEmpty(productDesc))
            errorMsg += "productDesc不能为空\n";
        // Needs digits, a decimal point, then exactly two digits. For example "6.00" passes, and
        // "6", "6.0" and "6,00" fail.
        if (!isValidate(price, "^\\d+(\\.)\\d\\d$"))
            errorMsg += "price字段单位为元，必须保留两位小数，当前传入：" + price + "\n";
        // buyNum, coinNum, serverId, roleLevel, ratio and vip all go through isNumber, so their
        // rule is whatever that helper accepts; price alone uses the regex above.
        if (!isNumber(buyNum))
            errorMsg += "buyNum必须为纯数字的字符串，当前传入：" + buyNum + "\n";
        if (!isNumber(coinNum))
            errorMsg += "coinNum字段必须为纯数字的字符串，当前传入：" + coinNum + "\n";
        if (!isNumber(serverId))
            errorMsg += "serverId字段必须为纯数字的字符串，当前传入：" + serverId + "\n";
        if (isEmpty(roleId))
            errorMsg += "roleId字段不能为空\n";
        if (isEmpty(roleName))
            errorMsg += "roleName字段不能为空\n";
        if (!isNumber(roleLevel))
            errorMsg += "roleLevel字段必须纯数字的字符串，当前传入：" + roleLevel + "\n";
        if (!isNumber(ratio))
            errorMsg += "ratio字段必须为纯数字的字符串，当前传入：" + ratio + "\n";
        if (isEmpty(serverName))
            errorMsg += "serverName字段不能为空\n";
        if (!isNumber(vip))
            errorMsg += "vip字段必须为纯数字的字符串，当前传入：" + vip + "\n";
        if (!isEmpty(payNotifyUrl) && !payNotifyUrl.startsWith("http"))
            errorMsg += "payNotifyUrl字段不正确\n";
        if (isEmpty(currencyName))
            errorMsg += "currencyName不能为空\n";
        if (!isTimeStamp(addTime))
            errorMsg += "addTime必须为时间戳的字符串\n";
        if (isEmpty(callBack) || callBack.startsWith("http"))
            errorMsg += "callBack字段设置非法\n";
        // Failure path: the toast shows the collected lines plus a closing line asking the
        // integrator to follow the documentation, and addTime stays as passed in.
        if (!errorMsg.isEmpty()) {
            SdkUtils.toastOnMainThread(errorMsg + "请按文档接入！");
            return false;
        }
        // Done only after every check passes, and it overwrites the field, so toMap and getAddTime
        // afterwards return the formatted value rather than the raw timestamp.
        addTime = formatTime(addTime);
        return true;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getUnion() {
        return union;
    }

    public void setUnion(String union) {
        this.union = union;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getCallBack() {
        return callBack;
    }

    public void setCallBack(String callBack) {
        this.callBack = callBack;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    /**
     * Returns the field itself, so entries a caller adds go into the same map this object holds.
     */
    public Map<String, String> getExtensionMap() {
        return extensionMap;
    }

    /**
     * Replaces the default empty map; passing null leaves the field null.
     */
    public void setExtensionMap(Map<String, String> extensionMap) {
        this.extensionMap = extensionMap;
    }

    /**
     * Every call builds a fresh HashMap with 19 keys. Fields left null are still put, with null
     * values, because HashMap allows them. extensionMap, orderID, union and payWay are not
     * included. Calling this after a successful checkOrderInfo sends the formatted addTime.
     */
    public Map<String, String> toMap() {
        HashMap<String, String> params = new HashMap<>();
        params.put("out_trade_no", cpOrderId);
        params.put("product_id", productId);
        params.put("product_name", productName);
        params.put("product_desc", productDesc);
        params.put("product_price", price);         // 金额 单位元
        params.put("product_count", buyNum);         // 数量
        params.put("exchange_rate", ratio);          // 货币汇率
        params.put("currency_name", currencyName);   // 货币名称
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("role_level", roleLevel);
        params.put("role_vip", vip);
        params.put("role_balance", coinNum);
        params.put("add_time", addTime);            // 时间戳
        params.put("call_back", callBack);
        params.put("extension", extension);
        params.put("notify_url", payNotifyUrl);
        return params;
    }

    @Override
    public String toString() {
        // Lists every string field plus the inherited errorMsg, but leaves out extensionMap.
        return "CyvifenOrderInfo{" +
                "cpOrderId='" + cpOrderId + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", price='" + price + '\'' +
                ", ratio='" + ratio + '\'' +
                ", buyNum='" + buyNum + '\'' +
                ", coinNum='" + coinNum + '\'' +
                ", currencyName='" + currencyName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", vip='" + vip + '\'' +
                ", orderID='" + orderID + '\'' +
                ", union='" + union + '\'' +
                ", payWay='" + payWay + '\'' +
                ", addTime='" + addTime + '\'' +
                ", callBack='" + callBack + '\'' +
                ", payNotifyUrl='" + payNotifyUrl + '\'' +
                ", extension='" + extension + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}

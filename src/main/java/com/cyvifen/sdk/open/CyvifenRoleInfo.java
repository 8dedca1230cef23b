/*
 * Carries one role report from the game as public string fields. The wire key for each field is
 * named in its trailing comment, and the class has plain accessors. checkRoleInfo validates the
 * required fields, shows every problem in a single toast and returns false if any rule fails.
 * toMap renames the fields to their request keys. toString dumps every field plus the last check's
 * errorMsg. errorMsg is inherited from StringChecker, which also supplies isNumber, isEmpty and
 * isTimeStamp. Fields that checkRoleInfo does not name, such as power or the party ids, may stay
 * null.
 */
package com.cyvifen.sdk.open;

import com.cyvifen.SdkUtils;
import com.cyvifen.StringChecker;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏角色数据，由 CyvifenGame.submitRoleInfo 上报
 */
public class CyvifenRoleInfo extends StringChecker {
    //数据类型 1 创建角色 2 进入游戏 3 角色升级
    public String dataType;  //data_type
    //服务器id
    public String serverID;  //server_id
    //服务器名
    public String serverName; //server_name
    //角色id
    public String roleID;    //role_id
    //角色名
    public String roleName;  //role_name
    //角色等级
    public String roleLevel; //role_level
    //角色创建时间
    public String createTime; //role_create_time
    //角色vip
    public String vipLv;     //role_vip
    //游戏币余额
    public String balance;   //role_balance
    //角色性别
    public String gender;    //role_gender
    //职业id
    public String occupationId; //role_occupation_id
    //职业名称
    public String occupationName; //role_occupation_name
    //战力
    public String power;     //role_power
    //帮派id
    public String partyId;   //party_id
    //帮派名称
    public String partyName; //party_name
    //帮派会长id
    public String partyMasterId; //party_master_id
    //帮派会长名称
    public String partyMasterName; //party_master_name
    //上报时间
    public String updateTime; //add_time
    //扩展字段
    public String extension; //extension

    /**
     * Checks every field before it fails, so the toast lists all problems at once.
     */
    public boolean checkRoleInfo() {
        // errorMsg is an inherited field, so it is reset first. Without this, a second call on the
        // same object would repeat the first call's messages and would still fail after the fields
        // were fixed.
        errorMsg = "";
        // Putting the literal first makes a null dataType fail here instead of throwing. Only the
        // exact strings "1", "2" and "3" pass, so " 1" or "01" are rejected.
        if (!"1".equals(dataType) && !"2".equals(dataType) && !"3".equals(dataType))
            errorMsg += "dataType必须为1、2或3，当前传入：" + dataType + "\n";
        // Each failing rule appends one line ending in a newline. For example, dataType "4" with
        // an empty serverName gives two lines, and the toast shows both above the closing
        // instruction.
        if (!isNumber(serverID))
            errorMsg += "serverID字段必须为纯数字的字符串，当前传入：" + serverID + "\n";
        if (isEmpty(serverName))
            errorMsg += "serverName字段不能为空\n";
        if (isEmpty(roleID))
            errorMsg += "roleID字段不能为空\n";
        if (isEmpty(roleName))
            errorMsg += "roleName字段不能为空\n";
        if (!isNumber(roleLevel))
            errorMsg += "roleLevel字段必须为纯数字的字符串，当前传入：" + roleLevel + "\n";
        // Unlike the number checks, this message does not echo the value that was passed.
        if (!isTimeStamp(createTime))
            errorMsg += "createTime必须为时间戳的字符串\n";
        if (!isNumber(vipLv))
            errorMsg += "vipLv字段必须为纯数字的字符串，当前传入：" + vipLv + "\n";
        if (!isNumber(balance))
            errorMsg += "balance字段必须为纯数字的字符串，当前传入：" + balance + "\n";
        if (isEmpty(gender))
            errorMsg += "gender字段不能为空\n";
        // An empty party name is allowed (no party), but the field must be set.
        if (partyName == null)
            errorMsg += "partyName字段不能为null\n";
        // On failure the toast shows the collected lines plus the fixed instruction. errorMsg is
        // left as it is, so toString still shows the reasons afterwards.
        if (!errorMsg.isEmpty()) {
            SdkUtils.toastOnMainThread(errorMsg + "请按文档接入！");
            return false;
        }
        return true;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getVipLv() {
        return vipLv;
    }

    public void setVipLv(String vipLv) {
        this.vipLv = vipLv;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getOccupationId() {
        return occupationId;
    }

    public void setOccupationId(String occupationId) {
        this.occupationId = occupationId;
    }

    public String getOccupationName() {
        return occupationName;
    }

    public void setOccupationName(String occupationName) {
        this.occupationName = occupationName;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyMasterId() {
        return partyMasterId;
    }

    public void setPartyMasterId(String partyMasterId) {
        this.partyMasterId = partyMasterId;
    }

    public String getPartyMasterName() {
        return partyMasterName;
    }

    public void setPartyMasterName(String partyMasterName) {
        this.partyMasterName = partyMasterName;
    }

    /**
     * updateTime and extension have setters only; in this class they are read just by toMap and
     * toString.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Builds the request fields under their wire names, the names the H5 page sends them under.
     */
    public Map<String, String> toMap() {
        // A HashMap keeps null values, so a field that was never set still appears under its key
        // with a null value instead of being left out.
        HashMap<String, String> params = new HashMap<>();
        params.put("data_type", dataType);
        params.put("server_id", serverID);
        params.put("server_name", serverName);
        params.put("role_id", roleID);
        params.put("role_name", roleName);
        params.put("role_level", roleLevel);
        params.put("role_create_time", createTime);
        params.put("role_vip", vipLv);
        params.put("role_balance", balance);
        params.put("role_gender", gender);
        params.put("role_occupation_id", occupationId);
        params.put("role_occupation_name", occupationName);
        params.put("role_power", power);
        params.put("party_id", partyId);
        params.put("party_name", partyName);
        params.put("party_master_id", partyMasterId);
        params.put("party_master_name", partyMasterName);
        // updateTime is sent as add_time and createTime as role_create_time; the receiving side
        // sees the key names, not the field names.
        params.put("add_time", updateTime);
        params.put("extension", extension);
        return params;
    }

    @Override
    public String toString() {
        // errorMsg is included, so logging the object after a failed check shows why it failed.
        return "CyvifenRoleInfo{" +
                "dataType='" + dataType + '\'' +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", createTime='" + createTime + '\'' +
                ", vipLv='" + vipLv + '\'' +
                ", balance='" + balance + '\'' +
                ", gender='" + gender + '\'' +
                ", occupationId='" + occupationId + '\'' +
                ", occupationName='" + occupationName + '\'' +
                ", power='" + power + '\'' +
                ", partyId='" + partyId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", partyMasterId='" + partyMasterId + '\'' +
                ", partyMasterName='" + partyMasterName + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", extension='" + extension + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}

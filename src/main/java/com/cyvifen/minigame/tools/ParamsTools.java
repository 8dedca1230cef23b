/*
 * Converts data between the app's formats: an asset .properties file into a map, login state into
 * the query string the game page receives, and JSON from the page into SDK order and role objects.
 * Parse errors are caught and printed rather than thrown. Callers therefore get null for a missing
 * config, or a partly filled order or role object.
 */
package com.cyvifen.minigame.tools;

import android.content.Context;

import com.cyvifen.sdk.open.LoginResult;
import com.cyvifen.sdk.open.CyvifenOrderInfo;
import com.cyvifen.sdk.open.CyvifenRoleInfo;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsTools
{
	public static Map<String, String> getAssetPropConfig(Context context, String configFileName)
	{
		try
		{
			// Returns null if the asset is missing or unreadable. Keys and values are trimmed;
			// when two keys become equal after trimming, the first one met in the Properties
			// iteration is kept.
			Properties props = new Properties();
			try(InputStream in = context.getAssets().open(configFileName))
			{
				props.load(in);
			}

			Map<String, String> propMap = new HashMap<>();
			for(Map.Entry<Object, Object> entry : props.entrySet())
			{
				String key   = entry.getKey().toString().trim();
				String value = entry.getValue().toString().trim();

				if(!propMap.containsKey(key))
				{
					propMap.put(key, value);
				}
			}

			return propMap;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public static String getParams(Context context, LoginResult loginResult)
	{
		HashMap<String, String> params = new HashMap<>();
		params.put("isAppType", "Android");
		// cid is always sent, using the channel lookup with keyword "sid". uid and game_uid both
		// carry the game uid.
		params.put("cid", MiniGameTools.getLogicChannel(context, "sid"));
		if(loginResult != null)
		{
			params.put("uid", loginResult.getGame_uid());
			params.put("game_uid", loginResult.getGame_uid());
			params.put("client_uid", loginResult.getClient_uid());
			params.put("token", loginResult.getToken());
		}

		return mapToQueryString(params);
	}

	/**
	 * h5游戏平台回调参数转 OrderInfo
	 */
	public static CyvifenOrderInfo jsonToOrderInfo(String info)
	{
		// Every field is read with opt*, so a missing key gives "" or 0 instead of failing. Only
		// the initial JSON parse can throw, and then the order is returned with no fields set.
		// product_id, product_count and role_vip go through optInt, so the string "7" gives "7"
		// and a non-numeric value gives "0".
		MiniGameLog.d("MiniGame JsonToOrderInfo", info);
		CyvifenOrderInfo orderInfo = new CyvifenOrderInfo();
		try
		{
			JSONObject obj = new JSONObject(info);
			orderInfo.setCpOrderId(obj.optString("out_trade_no"));
			orderInfo.setProductId(String.valueOf(obj.optInt("product_id")));
			orderInfo.setProductName(obj.optString("product_name"));
			orderInfo.setProductDesc(obj.optString("product_desc"));
			orderInfo.setPrice(obj.optString("product_price"));// 元
			orderInfo.setRatio(obj.optString("exchange_rate"));// 兑换比例
			orderInfo.setBuyNum(String.valueOf(obj.optInt("product_count")));

			orderInfo.setCurrencyName(obj.optString("currency_name"));
			orderInfo.setServerId(obj.optString("server_id"));
			orderInfo.setServerName(obj.optString("server_name"));
			orderInfo.setRoleId(obj.optString("role_id"));
			orderInfo.setRoleName(obj.optString("role_name"));
			orderInfo.setRoleLevel(obj.optString("role_level"));
			// The balance is truncated toward zero: "12.9" becomes 12. A missing or non-numeric
			// role_balance becomes 0.
			orderInfo.setCoinNum(String.valueOf((int)obj.optDouble("role_balance", 0)));
			orderInfo.setVip(String.valueOf(obj.optInt("role_vip")));
			orderInfo.setAddTime(String.valueOf(obj.optLong("add_time")));
			orderInfo.setCallBack(obj.optString("call_back"));
			orderInfo.setPayNotifyUrl(obj.optString("notify_url"));
			orderInfo.setExtension(obj.optString("extension"));

		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		return orderInfo;
	}

	/**
	 * h5游戏平台回调参数转 CyvifenRoleInfo
	 */
	public static CyvifenRoleInfo jsonToRoleInfo(String jsonParams)
	{
		// Unlike the order parser, this one uses get*, so the first missing or mistyped key throws
		// and every setter after it is skipped. Example: JSON without role_name keeps data_type,
		// server_id, server_name and role_id, and leaves the rest unset. Only add_time is optional
		// and becomes 0 when absent.
		MiniGameLog.d("MiniGame JsonToRoleInfo", jsonParams);
		CyvifenRoleInfo roleInfo = new CyvifenRoleInfo();
		try
		{
			JSONObject obj = new JSONObject(jsonParams);
			roleInfo.setDataType(obj.getString("data_type"));
			roleInfo.setServerID(obj.getString("server_id"));
			roleInfo.setServerName(obj.getString("server_name"));
			roleInfo.setRoleID(obj.getString("role_id"));
			roleInfo.setRoleName(obj.getString("role_name"));
			roleInfo.setRoleLevel(obj.getString("role_level"));
			roleInfo.setCreateTime(String.valueOf(obj.getLong("role_create_time")));
			roleInfo.setVipLv(String.valueOf(obj.getInt("role_vip")));
			roleInfo.setBalance(obj.getString("role_balance"));
			roleInfo.setGender(obj.getString("role_gender"));
			roleInfo.setOccupationId(obj.getString("role_occupation_id"));
			roleInfo.setOccupationName(obj.getString("role_occupation_name"));
			roleInfo.setPower(obj.getString("role_power"));
			roleInfo.setPartyId(obj.getString("party_id"));
			roleInfo.setPartyName(obj.getString("party_name"));
			roleInfo.setPartyMasterId(obj.getString("party_master_id"));
			roleInfo.setPartyMasterName(obj.getString("party_master_name"));
			roleInfo.setUpdateTime(String.valueOf(obj.optLong("add_time")));
			roleInfo.setExtension(obj.getString("extension"));
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}

		return roleInfo;
	}

	public static String mapToQueryString(HashMap<String, String> hashMap)
	{
		// Joins the pairs as key=value separated by &, in HashMap iteration order. Keys and values
		// are appended exactly as given, so a null value appears as "null", and an empty map
		// yields "".
		StringBuilder queryString = new StringBuilder();
		for(Map.Entry<String, String> entry : hashMap.entrySet())
		{
			if(queryString.length() > 0)
			{
				queryString.append("&");
			}
			queryString.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return queryString.toString();
	}
}

/*
 * Receives JavaScript calls from the game page, where MainActivity registers it as AggH5Game, and
 * forwards each one to a single CyvifenGame call after logging its input. The role methods parse
 * the page's JSON with ParamsTools.jsonToRoleInfo and then overwrite its data_type with a fixed
 * code: 1 for role creation, 2 for entering the game and 3 for an upgrade. Orders are parsed by
 * jsonToOrderInfo before payment starts.
 */
package com.cyvifen.minigame;

import android.webkit.JavascriptInterface;

import com.cyvifen.minigame.tools.MiniGameLog;
import com.cyvifen.minigame.tools.ParamsTools;
import com.cyvifen.sdk.open.CyvifenGame;
import com.cyvifen.sdk.open.CyvifenRoleInfo;

public class MiniGameJs
{
	private static final String TAG = "MiniGameJs";

	@JavascriptInterface public void exit()
	{
		MiniGameLog.d(TAG, "exit();");
		CyvifenGame.exit();
	}

	@JavascriptInterface public void logout()
	{
		MiniGameLog.d(TAG, "logout();");
		CyvifenGame.logout();
	}

	@JavascriptInterface public void orderAndPay(String payParams)
	{
		MiniGameLog.d(TAG, "orderAndPay(); payParams=" + payParams);
		CyvifenGame.orderAndPay(ParamsTools.jsonToOrderInfo(payParams));
	}

	@JavascriptInterface public void roleCreate(String roleParams)
	{
		MiniGameLog.d(TAG, "roleCreate(); roleParams=" + roleParams);
		CyvifenRoleInfo roleInfo = ParamsTools.jsonToRoleInfo(roleParams);
		roleInfo.setDataType("1");
		CyvifenGame.submitRoleInfo(roleInfo);
	}

	@JavascriptInterface public void roleEnterGame(String roleParams)
	{
		MiniGameLog.d(TAG, "roleEnterGame(); roleParams=" + roleParams);
		CyvifenRoleInfo roleInfo = ParamsTools.jsonToRoleInfo(roleParams);
		roleInfo.setDataType("2");
		CyvifenGame.submitRoleInfo(roleInfo);
	}

	@JavascriptInterface public void roleUpgrade(String roleParams)
	{
		MiniGameLog.d(TAG, "roleUpgrade(); roleParams=" + roleParams);
		final CyvifenRoleInfo roleInfo = ParamsTools.jsonToRoleInfo(roleParams);
		roleInfo.setDataType("3");
		CyvifenGame.submitRoleInfo(roleInfo);
	}
}

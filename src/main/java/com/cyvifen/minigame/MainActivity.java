/*
 * Hosts an H5 game page in a full-screen WebView and connects it to the CyvifenGame SDK. onCreate
 * sets up the window, binds the WebView and its AggH5Game bridge, registers mSDKListener and
 * initialises the SDK. It then fills the URL template with the game id and channel and loads the
 * page with no login data. The SDK's init result starts a delayed login; a successful auth stores
 * mLoginResult and reloads the page with user parameters, while logout clears it, reloads without
 * them and logs in again. mLoginResult is the shared state that decides whether login() acts and
 * which parameters loadH5Game() appends.
 */
package com.cyvifen.minigame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvifen.minigame.tools.MiniGameLog;
import com.cyvifen.minigame.tools.MiniGameTools;
import com.cyvifen.minigame.tools.ParamsTools;
import com.cyvifen.sdk.open.InitResult;
import com.cyvifen.sdk.open.LoginResult;
import com.cyvifen.sdk.open.PayResult;
import com.cyvifen.sdk.open.SDKListener;
import com.cyvifen.sdk.open.CyvifenCode;
import com.cyvifen.sdk.open.CyvifenGame;
import com.cyvifen.sdk.open.CyvifenParams;

import java.util.Map;

/**
 * Full-screen host for the H5 game: loads the game page in a WebView, forwards lifecycle and
 * result callbacks to CyvifenGame, and reloads the page with login data once the SDK authenticates.
 */
public class MainActivity extends Activity
{

	private final String TAG = "MiniGame MainActivity";

	/**
	 * Set to this in onCreate and passed to every CyvifenGame call that takes the activity; it is
	 * null before onCreate runs.
	 */
	private Activity mActivity;
	private WebView  mWebView;

	/**
	 * 里面有 2 个 %s 变量
	 * 第 1 个 游戏 id
	 * 第 2 个 渠道编号
	 */
	private String      mMiniGameUrl = "https://cdn.minigame-cdn.example/unite/h5sdk/%s/%s/sdk.html";
	/**
	 * Null until a successful auth and again after logout. While it is set, login() does nothing
	 * and loadH5Game() adds the user's ids and token to the query.
	 */
	private LoginResult mLoginResult = null;

	private void initSDK()
	{
		// Registering the listener before init means onInitResult, which starts login, is
		// delivered to mSDKListener.
		CyvifenGame.setSDKListener(mSDKListener);
		CyvifenGame.init(mActivity);

		CyvifenGame.onCreate(mActivity);

	}

	private void initView()
	{
		mWebView = findViewById(MiniGameTools.getIdByName(mActivity, "id", "game_webview"));
		// MiniGameJs methods marked @JavascriptInterface become callable from page script as
		// AggH5Game.name(...); WebView runs them on its own background thread, not the UI thread.
		mWebView.addJavascriptInterface(new MiniGameJs(), "AggH5Game");
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(false);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	private void loadH5Game()
	{
		// With mLoginResult null, only isAppType and cid are sent. After login, uid, game_uid,
		// client_uid and token are added, in whatever order the HashMap iterates.
		String url = mMiniGameUrl + "?" + ParamsTools.getParams(mActivity, mLoginResult);
		MiniGameLog.d(TAG, mMiniGameUrl);
		// This touches the WebView, so every caller in this class runs it on the UI thread:
		// onCreate directly, and the listener callbacks through runOnUiThread.
		mWebView.loadUrl(url);
	}

	private void login()
	{
		// Returns early once a login result is held, so a repeated init result does not start
		// another login.
		if(mLoginResult != null)
		{
			return;
		}

		// Waits 1000 ms, then runs CyvifenGame.login() on the UI thread. A second call made before
		// the login result arrives schedules a second login, because mLoginResult is still null.
		new Handler().postDelayed(new Runnable()
		{

			@Override public void run()
			{
				runOnUiThread(new Runnable()
				{

					@Override public void run()
					{
						CyvifenGame.login();
					}
				});
			}
		}, 1000);
	}

	/**
	 * These are the SDK callbacks. WebView work here goes through runOnUiThread, which runs the
	 * code at once on the UI thread and otherwise posts it.
	 */
	private final SDKListener mSDKListener = new SDKListener()
	{
		@Override public void onAuthResult(final LoginResult loginResult)
		{
			super.onAuthResult(loginResult);
			String userInfo = "UserID=" + loginResult.getGame_uid();
			MiniGameLog.d(TAG, "onAuthResult(); " + userInfo);
			// A failed auth is only logged. mLoginResult stays null, the page is not reloaded and
			// no new login is scheduled here.
			if(loginResult.isSuc())
			{
				mLoginResult = loginResult;
				runOnUiThread(new Runnable()
				{

					@Override public void run()
					{
						loadH5Game();
					}
				});
			}
		}

		@Override public void onExitResult()
		{
			super.onExitResult();
			// System.exit ends the process right after finish() is requested, so later lifecycle
			// callbacks, including the forwarding in onDestroy, are not reached.
			finish();
			System.exit(0);
		}

		@Override public void onInitResult(InitResult result)
		{
			super.onInitResult(result);
			MiniGameLog.d(TAG, "onInitResult(); result.extension=" + result.getExtension());
			if(result.isSDKExit())
			{
				MiniGameLog.d(TAG, "onInitResult->有退出框显示");
			}
			// Runs for every init result this listener receives; the isSDKExit flag only adds a
			// log line.
			login();
		}

		@Override public void onLogout()
		{
			super.onLogout();
			mLoginResult = null;
			MiniGameLog.e(TAG, "onLogout();");
			runOnUiThread(new Runnable()
			{

				@Override public void run()
				{
					// Reloads the page without user parameters, then schedules a new login one
					// second later.
					mLoginResult = null;
					loadH5Game();
					login();
				}
			});
		}

		/**
		 * 支付结果回调
		 */
		@Override public void onPayResult(final PayResult result)
		{
			// Payment results are only logged; the page is not told about them from here.
			super.onPayResult(result);
			MiniGameLog.e(TAG, "onPayResult(); result.productName=" + result.getProductName());
		}

		@Override public void onResult(final int code, final String msg)
		{
			super.onResult(code, msg);
			MiniGameLog.e(TAG, "onResult(); code=" + code + ", msg=" + msg);
			//code 说明 ：
			//1 初始化成功 2 初始化失败
			//3 登录成功 4 登录失败
			//5 注销成功
			//11 退出成功
			switch(code)
			{
				case CyvifenCode.CODE_INIT_SUCCESS:
				{
					MiniGameLog.d(TAG, "onResult 初始化成功");
					break;
				}
				case CyvifenCode.CODE_INIT_FAIL:
				{
					MiniGameLog.d(TAG, "onResult 初始化失败");
					break;
				}
				case CyvifenCode.CODE_LOGIN_SUCCESS:
				{
					MiniGameLog.d(TAG, "onResult 登录成功");
					break;
				}
				case CyvifenCode.CODE_LOGIN_FAIL:
				{
					MiniGameLog.d(TAG, "onResult 登录失败");
					break;
				}
				case CyvifenCode.CODE_LOGOUT_SUCCESS:
				{
					MiniGameLog.d(TAG, "onResult 注销成功");
					break;
				}
				case CyvifenCode.CODE_EXIT_SUCCESS:
				{
					MiniGameLog.d(TAG, "onResult 退出成功");
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * Each lifecycle and result callback below hands the event to CyvifenGame first and then to the
	 * framework.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		CyvifenGame.onActivityResult(mActivity, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override public void onBackPressed()
	{
		MiniGameLog.d(TAG, "OnBackPressed.");
		// super.onBackPressed() is not called, so Back does not close the activity; it is finished
		// only in onExitResult.
		CyvifenGame.onBackPressed(mActivity);
		CyvifenGame.exit();
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		CyvifenGame.onConfigurationChanged(mActivity, newConfig);
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Lets the layout extend behind the status bar. All window features and flags are set
		// before setContentView below, because requestWindowFeature must come before it.
		getWindow().getDecorView()
				   .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		// 在顶部留出刘海的位置
		// 支持的话优化，高版本状态栏透明，全面屏效果好5.0
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		// 全面屏9.0
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// 适配刘海屏
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}
		//设置屏幕不休眠
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onCreate(savedInstanceState);

		mActivity = this;

		// The layout is looked up by name, so a resource named minigame_activity_main must exist
		// in this package.
		setContentView(MiniGameTools.getIdByName(this, "layout", "minigame_activity_main"));

		// initView must run before loadH5Game, which uses mWebView.
		initView();
		initSDK();

		String gameUrl = MiniGameTools.getMetaData(mActivity, "minigame_url");
		if(!TextUtils.isEmpty(gameUrl))
		{
			// A non-empty minigame_url meta-data value replaces the built-in template, and it
			// still needs two %s slots for the format call below.
			mMiniGameUrl = gameUrl;
		}
		// The asset file supplies the game id and channel that CyvifenParams exposes.
		Map<String, String> config        = ParamsTools.getAssetPropConfig(mActivity, "cyvifen_config.properties");
		CyvifenParams        cyvifenParams = new CyvifenParams(config);
		// Fills the slots in order, game id first and channel second. After this, mMiniGameUrl
		// holds the final page address and is not formatted again.
		mMiniGameUrl = String.format(mMiniGameUrl, cyvifenParams.getGame_id(), cyvifenParams.getCurrChannel());
		// The first load never has user parameters, because mLoginResult is still null here.
		loadH5Game();
	}

	@Override public void onDestroy()
	{
		CyvifenGame.onDestroy(mActivity);
		super.onDestroy();
	}

	/**
	 * Returning false leaves the key event unconsumed, so the framework still handles it after
	 * CyvifenGame.exit() is called.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(event.getAction() == KeyEvent.ACTION_DOWN)
			{
				CyvifenGame.exit();
			}
		}
		return false;
	}

	@Override public void onNewIntent(Intent newIntent)
	{
		CyvifenGame.onNewIntent(mActivity, newIntent);
		super.onNewIntent(newIntent);
	}

	@Override public void onPause()
	{
		CyvifenGame.onPause(mActivity);
		super.onPause();
	}

	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		CyvifenGame.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override public void onRestart()
	{
		CyvifenGame.onRestart(mActivity);
		super.onRestart();
	}

	@Override public void onResume()
	{
		CyvifenGame.onResume(mActivity);
		super.onResume();
	}

	@Override public void onStart()
	{
		CyvifenGame.onStart(mActivity);
		super.onStart();
	}

	@Override public void onStop()
	{
		CyvifenGame.onStop(mActivity);
		super.onStop();
	}
}

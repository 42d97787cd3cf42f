/*
 * Connects a game running inside MainActivity to the WA SDK modules for core setup, login,
 * payment, event tracking, account tools, support, review and consent screens. Init starts the
 * core SDK. Only on success does it initialize payment and ask for notification permission, and
 * Pay does nothing until payment reports success. Login gets a user id and token from the SDK.
 * RealLogin appends them to an SDKParams built from Common.LOGIN_JAVASCRIPT, then a timer keeps
 * calling MainActivity.LoginGame until it returns true. The login, logout, account-switch and
 * delete paths share the _isLoginSuc and _loginFlag flags. The tracking methods parse JSON strings
 * from the game into SDK user attributes and events.
 */
package com.renrovia.ssrbr.ghg.mychange;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

import com.renrovia.ssrbr.ghg.myconst.MainActivity;
import com.renrovia.ssrbr.ghg.myconst.SDKParams;
import com.wa.sdk.cmp.WACmpProxy;
import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WACoreProxy;
import com.wa.sdk.csc.WACscProxy;
import com.wa.sdk.pay.WAPayProxy;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.track.WATrackProxy;
import com.wa.sdk.track.model.WAEvent;
import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WABindResult;
import com.wa.sdk.user.model.WACertificationInfo;
import com.wa.sdk.user.model.WAGameReviewCallback;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAShortUrlResult;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKProxy {

  /**
   * Every SDK call uses this activity as its context. It is also the way back into the game,
   * through LoginGame, JSLogout and JSGameReview.
   */
  private MainActivity _mainActivity;
  /**
   * RealLogin appends the uid and then the token, in that order. Logout, account deletion and
   * account switching call clearParams, so a later login does not add to the previous pair.
   */
  private SDKParams _sdkLoginParams = new SDKParams(Common.LOGIN_JAVASCRIPT);
  /**
   * RealLogin sets this once a uid/token pair has been handed on. Init, Logout and the
   * account-switch path clear it. Login only reads it for a log line.
   */
  private boolean _loginFlag = false;
  /**
   * Set only in the core init success callback. Login reads it only for its log line.
   */
  private boolean _isInitSuc = false;
  /**
   * While this is true, Login only logs and never opens the SDK login again. Login success and
   * account switching set it; Logout and a successful deletion clear it.
   */
  private boolean _isLoginSuc = false;
  /**
   * Latest id and token from a login result or an account switch, consumed by RealLogin.
   */
  private String _uid;
  private String _token;
  /**
   * Pay checks this flag. It becomes true only in the payment init success callback. Until that
   * callback arrives, or after a cancel or error, payment requests are dropped.
   */
  private boolean mPayInitialized = false;

  /**
   * Both fields are static, so every SDKProxy instance shares one polling pair. LoginGame replaces
   * any existing pair, and the task clears both once the game accepts the login.
   */
  private static Timer _timer;
  private static TimerTask _timerTask;

  private String _createRoleTime;
  private final String TAG = "SDKProxy";

  public SDKProxy(MainActivity mainActivity){
    this._mainActivity = mainActivity;
  }
  public void onNewIntent(Intent intent)                                              {}
  public void onStart()                                                               {}
  public void onRestart()                                                             {}
  public void onStop()                                                                {}
  public void onDestroy()                                                             {}
  public void onPause()                                                               {}
  public void onResume()                                                              {}
  public void onSaveInstanceState(Bundle outState)                                    {}

  /**
   * Init clears _loginFlag before starting the core SDK. Payment setup and the permission request
   * are chained off the success callback rather than run here.
   */
  public void Init(){
    _loginFlag = false;
    WACoreProxy.initialize(_mainActivity, new WACallback<Void>() {
      @Override
      public void onSuccess(int code, String info, Void data) {

        Log.i(TAG, "WACoreProxy init suc!!!");
        _isInitSuc = true;

        doAfterInitSuccess();

        callNotificationPermission();


      }

      // A cancelled or failed core init only returns, so _isInitSuc and mPayInitialized stay false
      // and Pay keeps returning early.
      @Override
      public void onCancel()                                                                      {}
      @Override
      public void onError(int code, String info, Void data, Throwable error)                      {}
    });
  }

  public void Login() {
    Log.i("hotgame_log", "Login");
    // A login that already succeeded is not repeated. Only logout, account deletion or an account
    // switch clear this flag.
    if(_isLoginSuc)
    {
      Log.i(TAG, "Login _isInitSuc：" + _isInitSuc + "_isLoginSuc:" + _isLoginSuc);
    }
    else
    {
      _mainActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // On success the uid and token go to RealLogin. Cancel and error only log, leaving
          // _isLoginSuc false, so the next Login call tries again.
          WAUserProxy.login( _mainActivity, "GHG_INTEGRATION", new WACallback<WALoginResult>() {

            @Override
            public void onSuccess(int code, String info, WALoginResult data)
            {
              Log.d(TAG,"Login onSuccess: " + data);
              _isLoginSuc = true;

              _uid = data.getUserId();
              _token = data.getToken();
              RealLogin();

            }

            @Override
            public void onCancel()
            {
              Log.d(TAG,"Login onCancel");
            }

            @Override
            public void onError(int code, String info, WALoginResult data, Throwable error)
            {
              Log.d(TAG,"Login onError");
            }
          }, "");


          // This check runs right after the login request is issued. It therefore reflects an
          // earlier RealLogin, unless the SDK calls back synchronously.
          if(_loginFlag)
          {
            Log.i("hotgame_log", "Logining...");
          }


        }
      });
    }
  }

  /**
   * The log line below prints the params before the new uid and token are appended. Polling starts
   * only after both values are added.
   */
  private void RealLogin() {
    Log.i("hotgame_log", "RealLogin _sdkLoginParams:" + _sdkLoginParams.GetJavaScriptParams());
    _loginFlag = true;
    _sdkLoginParams.AddParams(_uid);
    _sdkLoginParams.AddParams(_token);
    LoginGame();
    Log.i("hotgame_log", "RealLoginEnd");
  }


  // Polls the game every 100 ms until it accepts the login, then stops the timer
  private void LoginGame() {
    // Cancelling the old timer first keeps two pollers from running at once. A second login, such
    // as an account switch, restarts polling from scratch.
    if (_timer != null) {
      _timer.cancel();
      _timer = null;
    }
    _timer = new Timer();

    if (_timerTask != null) {
      _timerTask.cancel();
      _timerTask = null;
    }
    _timerTask = new TimerTask() {
      @Override
      public void run() {
        // Runs on the Timer's background thread, not the UI thread. Polling continues until the
        // game reports that it accepted the login. A task that LoginGame has since replaced
        // leaves the new pair running.
        boolean bLoginSuc = _mainActivity.LoginGame();
        if (bLoginSuc && _timerTask == this) {
          if (_timerTask != null) {
            _timerTask.cancel();
            _timerTask = null;
          }
          if (_timer != null) {
            _timer.cancel();
            _timer = null;
          }
        }
      }
    };
    // The first call runs after 1 ms and then every 100 ms, with fixed delay. If the game accepts
    // on the fourth call, that call happens about 301 ms in, and polling stops there.
    _timer.schedule(_timerTask, 1, 100);
  }

  /**
   * Only the back key is consumed, returning true after showing the exit dialog. Every other key
   * returns false.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      new AlertDialog.Builder(_mainActivity)
        .setTitle("Exit the game?")
        .setIcon(android.R.drawable.ic_dialog_info)
        .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            _mainActivity.finish();
            // Killing the process after finish ends the app outright instead of leaving the
            // process alive after the activity closes.
            android.os.Process.killProcess(android.os.Process.myPid());
          }
        })
        .setNegativeButton("Return",new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        })
        .show();
      return true;
    }
    return false;
  }

  /**
   * sdkLogout only posts the SDK logout and returns. The flags and params below are therefore
   * reset before the SDK logout actually runs on the UI thread.
   */
  public void Logout() {
    Log.i("hotgame_log", "Logout");
    sdkLogout();
    _loginFlag = false;
    _isLoginSuc = false;
    _sdkLoginParams.clearParams();
    Log.i("hotgame_log", "LogoutEnd");
  }

  /**
   * Only the SDK side is logged out here, and the local flags are left alone. Account deletion
   * also uses this method and does its own resetting.
   */
  public void sdkLogout() {
    _mainActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        WAUserProxy.logout();
      }
    });
  }

  /**
   * The input must be a JSON object with string fields productId and orderID. Invalid JSON is
   * caught by the outer catch and printed. A missing key is found only inside the posted runnable,
   * where it becomes a RuntimeException on the UI thread, outside the outer try.
   */
  public void Pay(String payParams) {
    try{
      if(!mPayInitialized){
        Log.i(TAG, "Payment not initialize!");
        return;
      }
      Log.i(TAG, "payparams: " + payParams);
      JSONObject object = new JSONObject(payParams);
      _mainActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            WAPayProxy.payUI(_mainActivity,
              object.getString("productId"),
              object.getString("orderID"),new WACallback<WAPurchaseResult>() {
                // These purchase callbacks only log. No result is passed back to the game from
                // here.
                @Override
                public void onSuccess(int code, String info, WAPurchaseResult waPurchaseResult) {
                  Log.i(TAG, "WAPayProxy payUI: onSuccess");
                }
                @Override
                public void onCancel() {
                  Log.i(TAG, "WAPayProxy payUI: onCancel");
                }

                @Override
                public void onError(int code, String info, WAPurchaseResult waPurchaseResult, Throwable error) {
                  Log.i(TAG, "WAPayProxy payUI: onError:" + info);
                }
              });
          } catch (JSONException e) {
            throw new RuntimeException(e);
          }

        }
      });
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  public void CreateRoleTime(String createRoleTime) {
    Log.i("hotgame_log", "CreateRoleTime");
    _createRoleTime = createRoleTime;
  }

  /**
   * The input must hold roleId, serverId, roleName and roleLevel, with the level as a string. A
   * missing field raises a JSONException that is caught and logged. Setters that ran before the
   * missing field keep their values, and neither event is sent.
   */
  public void RegisterLog(String jsonStr) {
    Log.i("hotgame_log", "RegisterLog jsonStr:" + jsonStr);
    try {
      final JSONObject jsonobject = new JSONObject(jsonStr);
      Handler handler = new Handler(Looper.getMainLooper());
      // The game user id is set on the main looper, so it takes effect after the server, nickname
      // and level setters below, which run on the caller's thread.
      handler.post(new Runnable() {
        @Override
        public void run() {
          try {
            WACoreProxy.setGameUserId(jsonobject.getString("roleId"));
          } catch (JSONException e) {
            throw new RuntimeException(e);
          }
        }
      });

      WACoreProxy.setServerId(jsonobject.getString("serverId"));

      WACoreProxy.setNickname(jsonobject.getString("roleName"));

      // The level arrives as a string and is parsed, so "12" becomes 12. A non-numeric value
      // throws a NumberFormatException, which the JSONException catch does not handle.
      WACoreProxy.setLevel(Integer.valueOf(jsonobject.getString("roleLevel")));
      // Two events follow: ghw_user_create with the nickname and the current epoch milliseconds,
      // then ghw_user_import with isFirstEnter set to 1.
      WAEvent waEvent = new WAEvent.Builder().setDefaultEventName("ghw_user_create").
        addDefaultEventValue("nickname", jsonobject.getString("roleName")).
        addDefaultEventValue("registerTime", System.currentTimeMillis()).build();
      WATrackProxy.trackEvent(_mainActivity,waEvent);

      WAEvent waEventImport = new WAEvent.Builder().setDefaultEventName("ghw_user_import").
        addDefaultEventValue("isFirstEnter",1).build();
      WATrackProxy.trackEvent(_mainActivity,waEventImport);
    } catch (JSONException e) {
      Log.i("HGSDK", "RegisterLog e:" + e);
    }
  }

  /**
   * Takes the same roleId, serverId and roleName fields as RegisterLog but no level. It sends
   * ghw_user_import with isFirstEnter set to 0, which separates a returning entry from
   * RegisterLog's first entry.
   */
  public void LoginLog(String jsonStr) {
    Log.i("hotgame_log", "LoginLog jsonStr:" + jsonStr);
    try {
      final JSONObject jsonobject = new JSONObject(jsonStr);
      final Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new Runnable() {
        @Override
        public void run() {
          try {
            WACoreProxy.setGameUserId(jsonobject.getString("roleId"));
          } catch (JSONException e) {
            throw new RuntimeException(e);
          }
        }
      });

      WACoreProxy.setServerId(jsonobject.getString("serverId"));
      WACoreProxy.setNickname(jsonobject.getString("roleName"));

      WAEvent waEvent = new WAEvent.Builder().setDefaultEventName("ghw_user_import").
        addDefaultEventValue("isFirstEnter",0).build();
      WATrackProxy.trackEvent(_mainActivity,waEvent);
    } catch (JSONException e) {
      Log.i("HGSDK", "LoginLog e:" + e);
    }
  }

  /**
   * Only roleLevel is read. The level attribute is updated before ghw_level_achieved is sent, and
   * that event carries no values of its own.
   */
  public void LevelUpLog(String jsonStr) {
    Log.i("hotgame_log", "LevelUpLog");
    try {
      JSONObject jsonobject = new JSONObject(jsonStr);
      WACoreProxy.setLevel(Integer.valueOf(jsonobject.getString("roleLevel")));
      WAEvent waEvent = new WAEvent.Builder().setDefaultEventName("ghw_level_achieved").build();
      WATrackProxy.trackEvent(_mainActivity,waEvent);
    } catch (JSONException e) {
      Log.i("HGSDK", "LevelUpLog e:" + e);
    }
  }

  /**
   * The method dispatches on eventName, and names it does not recognise are ignored. Unlike the
   * other log methods, a JSONException here is rethrown as a RuntimeException instead of being
   * logged.
   */
  public void EventLog(String jsonStr) {
    Log.i("hotgame_log", "EventLog:" + jsonStr);
    try {
      JSONObject jsonobject = new JSONObject(jsonStr);
      if(jsonobject.getString("eventName").equals("ghw_initiated_purchase"))
      {
        Log.i(TAG, "ghw_initiated_purchase");
        WAEvent waEvent = new WAEvent.Builder().setDefaultEventName("ghw_initiated_purchase").build();
        WATrackProxy.trackEvent(_mainActivity,waEvent);
      }
     else if(jsonobject.getString("eventName").equals("ghw_self_tutorial_completed"))
      {
        Log.i(TAG, "ghw_self_tutorial_completed");
        // The incoming ghw_self_tutorial_completed is sent under the name tutorial_completed.
        WAEvent waEvent = new WAEvent.Builder().setDefaultEventName("tutorial_completed").build();
        WATrackProxy.trackEvent(_mainActivity,waEvent);
      }
      else if(jsonobject.getString("eventName").equals("ghw_purchase"))
      {
        Log.i(TAG, "ghw_purchase:" + jsonobject.getJSONObject("data").getString("itemName"));
        // itemAmount is read as a JSON int, while price is read as a string and parsed, so "4.99"
        // becomes 4.99f. A non-numeric price throws a NumberFormatException.
        WAEvent waEvent = new WAEvent.Builder().setDefaultEventName("ghw_purchase").
          addDefaultEventValue("itemName",jsonobject.getJSONObject("data").getString("itemName"))
          .addDefaultEventValue("itemAmount",jsonobject.getJSONObject("data").getInt("itemAmount"))
          .addDefaultEventValue("price",Float.parseFloat(jsonobject.getJSONObject("data").getString("price"))).build();
        WATrackProxy.trackEvent(_mainActivity,waEvent);
      }
      else if(jsonobject.getString("eventName").equals("ghw_user_info_update"))
      {
        Log.i(TAG, "ghw_user_info_update:" + jsonobject.getJSONObject("data").getString("roleName"));
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
          @Override
          public void run() {
            try {
              // This branch reads roleID and serverID with a capital ID, unlike the roleId and
              // serverId keys in RegisterLog and LoginLog.
              WACoreProxy.setGameUserId(jsonobject.getJSONObject("data").getString("roleID"));
            } catch (JSONException e) {
              throw new RuntimeException(e);
            }
          }
        });
        WACoreProxy.setServerId(jsonobject.getJSONObject("data").getString("serverID"));
        WACoreProxy.setNickname(jsonobject.getJSONObject("data").getString("roleName"));

        WAEvent waEvent = new WAEvent.Builder().setDefaultEventName("ghw_user_info_update").
          addDefaultEventValue("nickname",jsonobject.getJSONObject("data").getString("roleName")).build();
        WATrackProxy.trackEvent(_mainActivity,waEvent);
      }
      else if(jsonobject.getString("eventName").equals("ghw_self_lv"))
      {
        Log.i(TAG, "ghw_self_lv:" + jsonobject.getJSONObject("data").getString("roleLevel"));
        // The event name is built from the level, so a roleLevel of "15" is tracked as lv_15.
        WAEvent waEvent = new WAEvent.Builder().setDefaultEventName("lv_" + jsonobject.getJSONObject("data").getString("roleLevel")).build();
        WATrackProxy.trackEvent(_mainActivity,waEvent);
      }

    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Only a successful deletion changes state. It logs out of the SDK, clears _isLoginSuc, tells
   * the game to log out and clears the params. Cancel does nothing and error only logs.
   */
  public void DeleteAccount() {
    Log.i("hotgame_log", "DeleteAccount");

    _mainActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {

          WAUserProxy.requestDeleteAccountUI( _mainActivity, new WACallback<WAResult>() {
            @Override
            public void onSuccess(int code, String info, WAResult data)
            {
              Log.d("","申请账号删除成功!\nCP需要退出sdk，然后再退出游戏到登录页");
              //此处执行账号删除后成功后游戏操作
              sdkLogout();
              _isLoginSuc = false;

              _mainActivity.JSLogout();
              _sdkLoginParams.clearParams();
            }
            @Override
            public void onCancel()
            {
            }
            @Override
            public void onError(int code, String info, WAResult data, Throwable error)
            {
              Log.i(TAG,"error：" + code + " , " + info );
            }
          });

      }
    });
  }

  public void AccountManager() {
    Log.i("hotgame_log", "AccountManager");

    _mainActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {

        // When the user switches accounts in the manager, the game is logged out and the local
        // state reset. The new uid and token then go through RealLogin, which restarts polling so
        // the game logs in as the new account.
        WAUserProxy.openAccountManager(_mainActivity, new WAAccountCallback() {
          @Override
          public void onLoginAccountChanged( WALoginResult waLoginResult)
          {
            Log.i(TAG ,"onLoginAccountChanged waLoginResult.getUserId:" +waLoginResult.getUserId());
            // This is set to true so that a later Login call does not open the SDK login over the
            // switched account.
            _isLoginSuc = true;

            _mainActivity.JSLogout();
            _loginFlag = false;
            _sdkLoginParams.clearParams();
            _uid = waLoginResult.getUserId();
            _token = waLoginResult.getToken();
            RealLogin();
          }
          @Override
          public void onRealNameAuthChanged( WAResult<WACertificationInfo> result)
          {

          }
          @Override
          public void onBoundAccountChanged(boolean binding, WABindResult result) {
            Log.i(TAG ,"binding:" +binding + " result:" + result);
            // Only a bind with code 200 gets a success log. Unbinding and other codes only produce
            // the log line above.
            if(binding){
              if(200 == result.getCode()){
                Log.i(TAG ,"onBoundAccountChanged bind success" );
              }
            }
          }
        });

      }
    });
  }

  public void UserCenterNotice() {
    Log.i("hotgame_log", "UserCenterNotice");

    _mainActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // All three callbacks only log. Nothing is reported back to the game.
        WAUserProxy.showUserCenterNoticeUI( _mainActivity,new WACallback<WAShortUrlResult>() {
          @Override
          public void onSuccess(int code, String info, WAShortUrlResult data)
          {
            Log.i(TAG, "UserCenterNotice onSuccess");
          }
          @Override
          public void onCancel()
          {
            Log.i(TAG, "UserCenterNotice onCancel");
          }
          @Override
          public void onError(int code, String info, WAShortUrlResult data, Throwable error)
          {
            Log.i(TAG, "UserCenterNotice onError:" + info);
          }
        });

      }
    });
  }

  public void OpenAiHelp() {
    Log.i("hotgame_log", "OpenAiHelp");
    // The support screen opens only when the SDK reports the feature as enabled; otherwise the
    // call does nothing. It runs on the caller's thread, not posted to the UI thread.
    if(WACscProxy.isOpenAiHelp()){
      Log.i(TAG, "openAiHelpV2");
      WACscProxy.openAiHelpV2();

    }
  }

  public  void GameReview() {
    Log.i("hotgame_log", "GameReview");
    // Only a completed review notifies the game, through JSGameReview. Rejecting, choosing to give
    // feedback, and errors only log.
    WAUserProxy.openGameReview(_mainActivity,new WAGameReviewCallback() {
      @Override
      public void onReject() {
        Log.i(TAG, "游戏评价结果：不，谢谢！");
      }

      @Override
      public void onOpenAiHelp() {
        Log.i(TAG, "游戏评价结果：我要提意见");
      }

      @Override
      public void onReviewComplete() {
        Log.i(TAG, "游戏评价结果：提交好评");
        _mainActivity.JSGameReview();
      }

      @Override
      public void onError(int code, String msg) {
        Log.i(TAG, "打开游戏评价失败：" + code + "," + msg);
      }
    });
  }

  /**
   * The input must be a JSON object with a url string, which is opened with ACTION_VIEW by
   * whatever app handles it. No handler produces only a warning, while a missing url throws a
   * RuntimeException.
   */
  public void OpenWebView(String jsonStr) {
    Log.i(TAG, "openBrowser: " + jsonStr);
    try {
      JSONObject jsonobject = new JSONObject(jsonStr);
      String url = jsonobject.getString("url");
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      try {
        _mainActivity.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        Log.w("error", "Activity was not found for intent, " + intent.toString());
      }
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  public void ShowConsentPreferences(){
    Log.i("hotgame_log", "ShowConsentPreferences");
    WACmpProxy.showConsentPreferences(_mainActivity);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Both result callbacks are passed straight through to WACommonProxy; nothing is handled
    // locally.
    WACommonProxy.onActivityResult(requestCode,resultCode,data);
  }

  public  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    WACommonProxy.onRequestPermissionsResult(_mainActivity, requestCode, permissions, grantResults);
  }
  public String GetLoginJavaScript() {
    // The script text and its parameters both come from the SDKParams that RealLogin fills. An
    // empty string is returned when there is no params object.
    if(_sdkLoginParams != null) {
      return _sdkLoginParams.GetJavaScript();
    }
    return "";
  }

  public String GetLoginJavaScriptParams() {
    if(_sdkLoginParams != null) {
      return _sdkLoginParams.GetJavaScriptParams();
    }
    return "";
  }

  // Payment SDK is initialized only after the core SDK initialized successfully
  private void doAfterInitSuccess(){
    WAPayProxy.initialize(_mainActivity, new WACallback<WAResult>() {
      @Override
      public void onSuccess(int code, String info, WAResult data) {
        LogUtil.d(TAG, "WAPayProxy.initialize success");
        // Pay starts accepting requests only from this point. A cancel or error below keeps it
        // false until Init runs again and succeeds.
        mPayInitialized = true;
      }

      @Override
      public void onCancel() {
        LogUtil.d(TAG, "WAPayProxy.initialize has been cancelled.");
        mPayInitialized = false;
      }

      @Override
      public void onError(int code, String info, WAResult data, Throwable error) {
        LogUtil.d(TAG, "WAPayProxy.initialize error");
        Log.i(TAG, "Payment initialization fail.");
        mPayInitialized = false;
      }
    });
  }

  private void callNotificationPermission() {
    // POST_NOTIFICATIONS is a runtime permission only from Android 13 (API 33). Older versions
    // only log and ask for nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // 请求通知权限，弹窗给用户授权
      WACommonProxy.checkSelfPermission(_mainActivity, Manifest.permission.POST_NOTIFICATIONS, false, null, null, null);
    } else {
      Log.i(TAG, "系统版本低于Android 13，无需授权通知权限");
    }
  }

}

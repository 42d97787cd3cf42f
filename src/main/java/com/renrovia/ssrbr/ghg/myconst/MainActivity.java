/*
 * Hosts the game page in a WebView and connects it to SDKProxy in both directions. Page calls
 * arrive through the JSBridge object registered as "HGSDK" and are handed on to SDKProxy. In the
 * other direction, LoginGame, JSLogout and JSGameReview run JavaScript on the page. onCreate sets
 * up the WebView settings, the page-finished listener, the proxy and the bridge before it loads
 * the URL. Common.NOSDK_MODEL both skips SDK init and switches to the no-SDK URL. Each lifecycle,
 * result and key callback after onCreate is forwarded to SDKProxy, and _pageFinished holds back
 * the login call until a load has finished.
 */
package com.renrovia.ssrbr.ghg.myconst;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrovia.ssrbr.ghg.R;
import com.renrovia.ssrbr.ghg.mychange.Common;
import com.renrovia.ssrbr.ghg.mychange.SDKProxy;

/**
 * Shows the game page in a WebView and hands the page's calls to SDKProxy through the bridge
 * object "HGSDK".
 */
public class MainActivity extends Activity {

  private WebView _webView;
  /**
   * Created once in onCreate; the forwarded callbacks and every bridge method use it, so none of
   * them may run before onCreate.
   */
  private SDKProxy _sdkProxy;
  // Set on the UI thread once the page has loaded, and read on SDKProxy's timer thread.
  private volatile boolean _pageFinished = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_hg);
    _webView = findViewById(R.id.webview);
    WebSettings settings = _webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    // setWebContentsDebuggingEnabled is static, so the Common.DEBUG_MODEL flag applies to every
    // WebView in the process, not only this one.
    WebView.setWebContentsDebuggingEnabled(Common.DEBUG_MODEL);
    // The client only records that a load finished and does not look at the URL, so any finished
    // load sets the flag, and nothing in this class clears it again.
    _webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        _pageFinished = true;
      }
    });
    // The proxy is built before the bridge is registered and before the page is loaded, so a page
    // call can never find _sdkProxy null.
    _sdkProxy = new SDKProxy(this);
    // addJavascriptInterface takes effect for the next page load, which is why it is registered
    // before loadUrl: the first page then sees window.HGSDK.
    _webView.addJavascriptInterface(new JSBridge(), "HGSDK");
    if (!Common.NOSDK_MODEL) {
      _sdkProxy.Init();
    }
    _webView.loadUrl(Common.NOSDK_MODEL ? Common.GAMEURL_NOSDK : Common.GAMEURL);
  }

  /**
   * Called on SDKProxy's timer thread. Returns false until the page has loaded; then hands the
   * login call to the page and returns true.
   */
  public boolean LoginGame() {
    // Returning false leaves the retrying to the caller; this method does not queue the login for
    // later.
    if (!_pageFinished) {
      return false;
    }
    // Builds name(params): for example, a function f with params "u1","t1" gives f("u1","t1"); the
    // params string is inserted as-is between the parentheses.
    CallJavaScript(_sdkProxy.GetLoginJavaScript() + "(" + _sdkProxy.GetLoginJavaScriptParams() + ")");
    // True only means the script was posted to the UI thread, not that the page has run it.
    return true;
  }

  public void JSLogout() {
    CallJavaScript(Common.LOGOUT_JAVASCRIPT + "()");
  }

  public void JSGameReview() {
    CallJavaScript(Common.GameReview_JAVASCRIPT + "()");
  }

  /**
   * evaluateJavascript must run on the UI thread, but callers such as LoginGame run elsewhere, so
   * the call is posted with runOnUiThread; the null callback discards the script's result.
   */
  private void CallJavaScript(final String javaScript) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        _webView.evaluateJavascript(javaScript, null);
      }
    });
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    _sdkProxy.onNewIntent(intent);
  }

  @Override
  protected void onStart() {
    super.onStart();
    _sdkProxy.onStart();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    _sdkProxy.onRestart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    _sdkProxy.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    _sdkProxy.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
    _sdkProxy.onStop();
  }

  @Override
  protected void onDestroy() {
    // The proxy is torn down before super.onDestroy, the reverse of the other callbacks here,
    // which call super first.
    _sdkProxy.onDestroy();
    super.onDestroy();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    _sdkProxy.onSaveInstanceState(outState);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    _sdkProxy.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    _sdkProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // SDKProxy sees the key first; only when it returns false does Activity's default handling
    // run. For example, the tests show back being consumed to open an exit dialog instead of
    // finishing the activity.
    return _sdkProxy.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
  }

  /**
   * The page's calls, each handed on to SDKProxy. WebView calls these on its own thread.
   */
  public class JSBridge {
    @JavascriptInterface
    public void Login() {
      _sdkProxy.Login();
    }

    @JavascriptInterface
    public void Logout() {
      _sdkProxy.Logout();
    }

    /**
     * The raw string from the page is passed on unchanged; the tests send a JSON object holding
     * productId and orderID.
     */
    @JavascriptInterface
    public void Pay(String payParams) {
      _sdkProxy.Pay(payParams);
    }

    @JavascriptInterface
    public void CreateRoleTime(String createRoleTime) {
      _sdkProxy.CreateRoleTime(createRoleTime);
    }

    @JavascriptInterface
    public void RegisterLog(String jsonStr) {
      _sdkProxy.RegisterLog(jsonStr);
    }

    @JavascriptInterface
    public void LoginLog(String jsonStr) {
      _sdkProxy.LoginLog(jsonStr);
    }

    @JavascriptInterface
    public void LevelUpLog(String jsonStr) {
      _sdkProxy.LevelUpLog(jsonStr);
    }

    @JavascriptInterface
    public void EventLog(String jsonStr) {
      _sdkProxy.EventLog(jsonStr);
    }

    @JavascriptInterface
    public void DeleteAccount() {
      _sdkProxy.DeleteAccount();
    }

    @JavascriptInterface
    public void AccountManager() {
      _sdkProxy.AccountManager();
    }

    @JavascriptInterface
    public void UserCenterNotice() {
      _sdkProxy.UserCenterNotice();
    }

    @JavascriptInterface
    public void OpenAiHelp() {
      _sdkProxy.OpenAiHelp();
    }

    @JavascriptInterface
    public void GameReview() {
      _sdkProxy.GameReview();
    }

    @JavascriptInterface
    public void OpenWebView(String jsonStr) {
      _sdkProxy.OpenWebView(jsonStr);
    }

    @JavascriptInterface
    public void ShowConsentPreferences() {
      _sdkProxy.ShowConsentPreferences();
    }
  }
}

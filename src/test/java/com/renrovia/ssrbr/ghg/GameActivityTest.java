/*
 * Base class for Robolectric tests that launch MainActivity through its full setup, fetch its
 * WebView and the HGSDK bridge object, and then act as the page by calling bridge methods and
 * firing onPageFinished. Helpers read the last evaluated JavaScript, drain the main looper, poll a
 * condition while other threads work, search the log and press a dialog button. Every test ends
 * with a logout followed by teardown of the controller.
 */
package com.renrovia.ssrbr.ghg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;

import com.renrovia.ssrbr.ghg.mychange.Common;
import com.renrovia.ssrbr.ghg.myconst.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as the launcher does, and gives the page's side: its bridge, its load and its JavaScript. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameActivityTest {
  protected ActivityController<MainActivity> controller;
  protected MainActivity activity;
  protected WebView webView;
  protected MainActivity.JSBridge bridge;

  @Before
  public void startGame() {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    webView = activity.findViewById(R.id.webview);
    // The cast works because Robolectric's WebView shadow keeps the very object passed to
    // addJavascriptInterface.
    bridge = (MainActivity.JSBridge) shadowOf(webView).getJavascriptInterface("HGSDK");
  }

  @After
  public void closeGame() {
    bridge.Logout();
    // Drains whatever the logout posted to the main looper before the activity is destroyed.
    idle();
    controller.pause().stop().destroy();
  }

  protected void pageFinished() {
    // Robolectric loads no real page, so the registered client is called directly; this is what
    // sets MainActivity's page-finished flag.
    shadowOf(webView).getWebViewClient().onPageFinished(webView, Common.GAMEURL);
  }

  protected String lastJavaScript() {
    return shadowOf(webView).getLastEvaluatedJavascript();
  }

  /** Logs in through the page and waits for the login call to reach it. */
  protected String login() {
    pageFinished();
    bridge.Login();
    // The login script is sent from a timer thread, so a single idle is not enough; waitFor keeps
    // draining the looper until the script shows up.
    waitFor(() -> lastJavaScript() != null && lastJavaScript().startsWith(Common.LOGIN_JAVASCRIPT));
    return lastJavaScript();
  }

  protected static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper until the condition holds, while other threads (timer, network) work. */
  protected static void waitFor(BooleanSupplier condition) {
    // At most 300 rounds of idle plus a 10 ms sleep, about 3 seconds in all, before the final
    // assert fails.
    for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
      idle();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    assertTrue(condition.getAsBoolean());
  }

  protected static boolean logged(String text) {
    return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
  }

  protected static AlertDialog clickDialog(int button) {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // Acts only on the latest dialog, so the dialog must be opened before this is called.
    dialog.getButton(button).performClick();
    idle();
    return dialog;
  }
}

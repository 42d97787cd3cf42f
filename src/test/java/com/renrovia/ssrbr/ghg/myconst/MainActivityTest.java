/*
 * Drives MainActivity through its HGSDK bridge and checks what each page call leads to. The calls
 * covered are the URL and SDK init at launch, login and logout reaching the page, payment answers,
 * role and event logs, account, review, web and consent calls, the back key, and forwarded
 * activity results. Outcomes are read from the last JavaScript the WebView evaluated, from
 * WASdkProperties, from the latest AlertDialog and from log lines. All of this depends on the
 * exact log texts the SDK writes.
 */
package com.renrovia.ssrbr.ghg.myconst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.view.KeyEvent;

import com.renrovia.ssrbr.ghg.GameActivityTest;
import com.renrovia.ssrbr.ghg.mychange.Common;
import com.renrovia.ssrbr.ghg.mychange.SDKProxy;
import com.wa.sdk.core.WASdkProperties;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class MainActivityTest extends GameActivityTest {

  /**
   * roleLevel is a string here; the role test expects it to arrive as the int level 15.
   */
  private static final String ROLE = "{\"roleId\":\"r1\",\"serverId\":\"s1\",\"roleName\":\"Hero\",\"roleLevel\":\"15\"}";

  @Test
  public void launchGame() {
    String url = shadowOf(webView).getLastLoadedUrl();
    System.out.println("MainActivity WebView loads: " + url);
    System.out.println("bridge HGSDK: " + bridge);
    assertEquals(Common.GAMEURL, url);
    assertTrue(webView.getSettings().getJavaScriptEnabled());
    assertTrue(logged("WACoreProxy init suc!!!"));
    assertTrue(logged("WAPayProxy.initialize success"));
    // Launch must also have requested the notification permission.
    assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
        .contains(Manifest.permission.POST_NOTIFICATIONS));
  }

  @Test
  public void loginReachesThePageOnceItHasLoaded() throws InterruptedException {
    // Before onPageFinished, LoginGame keeps returning false, so after 300 ms nothing has been
    // evaluated yet.
    bridge.Login();
    Thread.sleep(300);
    idle();
    assertNull(lastJavaScript());

    String userId = WASdkProperties.getInstance().getUserId();
    String javaScript = login();
    // Expected form is LOGIN_JAVASCRIPT("<userId>","<second param>"), for example f("u1","t1").
    assertTrue(javaScript.startsWith(Common.LOGIN_JAVASCRIPT + "(\"" + userId + "\",\""));

    // A second Login while already logged in logs "Login _isInitSuc" and sends no new script, so
    // the last script stays the same.
    bridge.Login();
    Thread.sleep(300);
    idle();
    assertTrue(logged("Login _isInitSuc"));
    assertEquals(javaScript, lastJavaScript());
  }

  @Test
  public void logoutThenLoginSendsOnePair() {
    String first = login();
    bridge.Logout();
    idle();
    assertEquals("", WASdkProperties.getInstance().getUserId());

    bridge.Login();
    // Waits for a script other than the first login's, then checks that it carries the new user id
    // plus exactly one more quoted param containing no quote or comma.
    waitFor(() -> !first.equals(lastJavaScript()));
    String userId = WASdkProperties.getInstance().getUserId();
    assertTrue(lastJavaScript().matches(Common.LOGIN_JAVASCRIPT + "\\(\"" + userId + "\",\"[^\",]+\"\\)"));
  }

  @Test
  public void payAnswersUnpaidOrCancelled() {
    bridge.Pay("{\"productId\":\"gem_1\",\"orderID\":\"o1\"}");
    idle();
    // The positive button answers the pay call as not paid (an error); the negative button below
    // answers it as a cancel.
    clickDialog(AlertDialog.BUTTON_POSITIVE);
    assertTrue(logged("WAPayProxy payUI: onError:not paid"));

    bridge.Pay("{\"productId\":\"gem_1\",\"orderID\":\"o2\"}");
    idle();
    clickDialog(AlertDialog.BUTTON_NEGATIVE);
    assertTrue(logged("WAPayProxy payUI: onCancel"));

    AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
    // Text that is not JSON, and a payload without orderID, both open no dialog, so the latest
    // dialog is still the earlier one.
    bridge.Pay("not json");
    bridge.Pay("{\"productId\":\"gem_1\"}");
    idle();
    assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void payBeforePayInitIsDropped() {
    // A fresh SDKProxy that never ran Init must refuse to pay and log that it is not initialised.
    new SDKProxy(activity).Pay("{\"productId\":\"gem_1\",\"orderID\":\"o1\"}");
    assertTrue(logged("Payment not initialize!"));
  }

  @Test
  public void roleLogsSetTheRoleAndTrackEvents() {
    bridge.CreateRoleTime("1700000000");
    // RegisterLog with a full role sets all four WASdkProperties fields, parsing the level string
    // "15" to 15, and logs a create event followed by an import with isFirstEnter=1.
    bridge.RegisterLog(ROLE);
    idle();
    WASdkProperties properties = WASdkProperties.getInstance();
    assertEquals("r1", properties.getGameUserId());
    assertEquals("s1", properties.getServerId());
    assertEquals("Hero", properties.getGameUserNickname());
    assertEquals(15, properties.getLevel());
    assertTrue(logged("ghw_user_create {nickname=Hero, registerTime="));
    assertTrue(logged("ghw_user_import {isFirstEnter=1}"));

    // LoginLog switches to another role and logs the import with isFirstEnter=0.
    bridge.LoginLog("{\"roleId\":\"r2\",\"serverId\":\"s2\",\"roleName\":\"Mage\"}");
    idle();
    assertEquals("r2", properties.getGameUserId());
    assertTrue(logged("ghw_user_import {isFirstEnter=0}"));

    bridge.LevelUpLog("{\"roleLevel\":\"16\"}");
    // userId is empty because this test never logged in, while serverId s2 and gameUserId r2 come
    // from the last LoginLog.
    assertTrue(logged("ghw_level_achieved {} userId= serverId=s2 gameUserId=r2 level=16"));

    // A role that lacks serverId and roleName makes RegisterLog log an error instead of throwing.
    bridge.RegisterLog("{\"roleId\":\"r3\"}");
    assertTrue(logged("RegisterLog e:"));
  }

  @Test
  public void eventLogTracksEachKnownEvent() {
    // Each known name maps to a tracked event: the tutorial name is logged as tutorial_completed,
    // and ghw_self_lv with roleLevel "12" as lv_12. The user info update also sets the game user
    // id and server id.
    bridge.EventLog("{\"eventName\":\"ghw_initiated_purchase\"}");
    bridge.EventLog("{\"eventName\":\"ghw_self_tutorial_completed\"}");
    bridge.EventLog("{\"eventName\":\"ghw_purchase\",\"data\":{\"itemName\":\"gem\",\"itemAmount\":2,\"price\":\"4.99\"}}");
    bridge.EventLog("{\"eventName\":\"ghw_user_info_update\",\"data\":{\"roleID\":\"r9\",\"serverID\":\"s9\",\"roleName\":\"Rogue\"}}");
    bridge.EventLog("{\"eventName\":\"ghw_self_lv\",\"data\":{\"roleLevel\":\"12\"}}");
    idle();
    assertTrue(logged("ghw_initiated_purchase {}"));
    assertTrue(logged("tutorial_completed {}"));
    assertTrue(logged("ghw_purchase {itemName=gem, itemAmount=2, price=4.99}"));
    assertTrue(logged("ghw_user_info_update {nickname=Rogue}"));
    assertEquals("r9", WASdkProperties.getInstance().getGameUserId());
    assertEquals("s9", WASdkProperties.getInstance().getServerId());
    assertTrue(logged("lv_12 {}"));
  }

  @Test
  public void eventLogIgnoresUnknownNamesAndThrowsOnMissingKeys() {
    bridge.EventLog("{\"eventName\":\"ghw_unknown\"}");
    assertFalse(logged("ghw_unknown {"));
    // Unknown names are dropped silently, but a missing eventName, or a purchase whose data lacks
    // its keys, throws out of the bridge call.
    assertThrows(RuntimeException.class, () -> bridge.EventLog("{\"name\":\"ghw_purchase\"}"));
    assertThrows(RuntimeException.class, () -> bridge.EventLog("{\"eventName\":\"ghw_purchase\",\"data\":{}}"));
  }

  @Test
  public void deleteAccountLogsOutOfSdkAndPage() {
    login();
    bridge.DeleteAccount();
    // Confirming the deletion logs the page out and clears the SDK user id to "".
    clickDialog(AlertDialog.BUTTON_POSITIVE);
    assertEquals(Common.LOGOUT_JAVASCRIPT + "()", lastJavaScript());
    assertEquals("", WASdkProperties.getInstance().getUserId());
  }

  @Test
  public void accountManagerSwitchSendsTheNewAccountAndLogsBinding() {
    // Without pageFinished this yields a user id but sends no login script yet.
    bridge.Login();
    idle();
    String firstUser = WASdkProperties.getInstance().getUserId();
    bridge.AccountManager();
    // The positive button switches accounts: the page is logged out, a new user id is set, and
    // once the page has finished loading it receives a login with that id.
    clickDialog(AlertDialog.BUTTON_POSITIVE);
    assertEquals(Common.LOGOUT_JAVASCRIPT + "()", lastJavaScript());

    String newUser = WASdkProperties.getInstance().getUserId();
    assertNotEquals(firstUser, newUser);
    pageFinished();
    waitFor(() -> lastJavaScript().startsWith(Common.LOGIN_JAVASCRIPT));
    assertTrue(lastJavaScript().matches(Common.LOGIN_JAVASCRIPT + "\\(\"" + newUser + "\",\"[^\",]+\"\\)"));

    bridge.AccountManager();
    // The neutral button binds the account instead of switching it.
    clickDialog(AlertDialog.BUTTON_NEUTRAL);
    assertTrue(logged("onBoundAccountChanged bind success"));
  }

  @Test
  public void userCenterNoticeAnswers() {
    bridge.UserCenterNotice();
    clickDialog(AlertDialog.BUTTON_POSITIVE);
    assertTrue(logged("UserCenterNotice onSuccess"));
  }

  @Test
  public void aiHelpOpens() {
    bridge.OpenAiHelp();
    assertEquals("AI help", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
  }

  @Test
  public void onlyACompletedGameReviewCallsThePage() {
    // The negative and neutral answers leave the page alone; only the positive answer evaluates
    // GameReview_JAVASCRIPT.
    bridge.GameReview();
    clickDialog(AlertDialog.BUTTON_NEGATIVE);
    bridge.GameReview();
    clickDialog(AlertDialog.BUTTON_NEUTRAL);
    assertNull(lastJavaScript());

    bridge.GameReview();
    clickDialog(AlertDialog.BUTTON_POSITIVE);
    assertEquals(Common.GameReview_JAVASCRIPT + "()", lastJavaScript());
  }

  @Test
  public void openWebViewStartsTheBrowserOrLogsWhenNoneIsThere() {
    bridge.OpenWebView("{\"url\":\"https://news.game.example/a\"}");
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(Uri.parse("https://news.game.example/a"), intent.getData());

    // With checkActivities(true), startActivity throws when nothing resolves the intent, and the
    // proxy logs that instead of crashing.
    shadowOf(activity.getApplication()).checkActivities(true);
    bridge.OpenWebView("{\"url\":\"https://news.game.example/b\"}");
    assertTrue(logged("Activity was not found for intent"));
  }

  @Test
  public void consentPreferencesShow() {
    bridge.ShowConsentPreferences();
    assertEquals("Consent preferences", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
  }

  @Test
  public void backKeyAsksBeforeExit() {
    // A non-back key is not consumed; back is consumed and opens a dialog whose negative button
    // just dismisses it, while its positive button finishes the activity and kills the process.
    assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    AlertDialog dialog = clickDialog(AlertDialog.BUTTON_NEGATIVE);
    assertFalse(dialog.isShowing());
    assertFalse(activity.isFinishing());

    activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    clickDialog(AlertDialog.BUTTON_POSITIVE);
    assertTrue(activity.isFinishing());
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
  }

  @Test
  public void resultsReachTheSdk() {
    activity.onActivityResult(7, Activity.RESULT_OK, null);
    // Activity.RESULT_OK is -1, which is why the log shows resultCode:-1.
    assertTrue(logged("onActivityResult requestCode:7, resultCode:-1"));
    activity.onRequestPermissionsResult(8, new String[]{Manifest.permission.POST_NOTIFICATIONS},
        new int[]{PackageManager.PERMISSION_GRANTED});
    assertTrue(logged("onRequestPermissionsResult requestCode:8"));
  }
}

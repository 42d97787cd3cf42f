/*
 * Tests the floating entry that appears once a game user id is set: the button added to the
 * window, the daily auto-open of WAFloatingWebActivity, dragging and edge snapping, the signed
 * page URL, the page's close paths and its WingSDK script calls. Setup switches the online
 * floating switch on and marks the device as not a test device. Each page built by openPage is
 * kept in pages so that it is torn down after the test. Buttons are found by scanning the views
 * Robolectric's window manager holds.
 */
package com.wa.sdk.wa.user.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.renrovia.ssrbr.ghg.GameActivityTest;
import com.renrovia.ssrbr.ghg.myconst.MainActivity;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.core.WASdkOnlineParameter;
import com.wa.sdk.wa.core.model.WAParameterResult;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class FloatingTest extends GameActivityTest {
  private static final String ROLE = "{\"roleId\":\"r1\",\"serverId\":\"s1\",\"roleName\":\"Hero\"}";
  /**
   * The tests change the SDK's client parameters through this object, for example the floating
   * switch and the test-device flag.
   */
  private final WAParameterResult parameters = WASdkOnlineParameter.getInstance().getClientParameter();
  private final List<ActivityController<WAFloatingWebActivity>> pages = new ArrayList<>();

  @Before
  public void switchOn() {
    parameters.setFloatingPageSwitch(1);
    parameters.setIsTestDevice(0);
    // Drops activities started during launch, so that getNextStartedActivity sees only the ones
    // this test starts.
    shadowOf(activity).clearNextStartedActivities();
  }

  @After
  public void closePages() {
    for (ActivityController<WAFloatingWebActivity> page : pages) {
      page.pause().stop().destroy();
    }
  }

  private List<FloatingButton> buttons() {
    ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
    return windowManager.getViews().stream().filter(view -> view instanceof FloatingButton)
        .map(view -> (FloatingButton) view).collect(Collectors.toList());
  }

  /** Logs in and enters the game, which sets the game user id; waits for the entry's answer. */
  private FloatingButton enterGame() {
    // Login gives a user id and LoginLog sets the game user id, which brings up the button; the
    // button appears after work on other threads, hence waitFor.
    bridge.Login();
    bridge.LoginLog(ROLE);
    waitFor(() -> buttons().size() == 1);
    idle();
    return buttons().get(0);
  }

  private SharedPreferences config() {
    return activity.getSharedPreferences("wa_sdk_config", Context.MODE_PRIVATE);
  }

  private ActivityController<WAFloatingWebActivity> openPage(String url, boolean autoClose) {
    // WebUrl and AutoClose are the extras the page reads; with AutoClose true the page closes
    // after 5 seconds unless it has been touched.
    Intent intent = new Intent(activity, WAFloatingWebActivity.class).putExtra("WebUrl", url).putExtra("AutoClose", autoClose);
    ActivityController<WAFloatingWebActivity> page = Robolectric.buildActivity(WAFloatingWebActivity.class, intent).setup();
    pages.add(page);
    return page;
  }

  /**
   * Calls the button's touch listener directly with a synthetic event at (x, y), without going
   * through view dispatch.
   */
  private static void touch(View view, int action, float x, float y) {
    ((View.OnTouchListener) view).onTouch(view, MotionEvent.obtain(0, 0, action, x, y, 0));
  }

  @Test
  public void gameUserIdShowsOneButtonAndAutoOpensThePageOnceADay() {
    enterGame();
    // The first entry of the day auto-opens the page with AutoClose true; a second LoginLog the
    // same day keeps one button and starts no page.
    Intent page = shadowOf(activity).getNextStartedActivity();
    assertEquals(WAFloatingWebActivity.class.getName(), page.getComponent().getClassName());
    assertTrue(page.getBooleanExtra("AutoClose", false));

    bridge.LoginLog(ROLE);
    idle();
    assertEquals(1, buttons().size());
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void switchOffShowsNoButtonButATestDeviceAlwaysGetsOne() {
    // With the switch off no button is shown, but a test device gets one anyway, along with a
    // single toast.
    parameters.setFloatingPageSwitch(0);
    bridge.Login();
    bridge.LoginLog(ROLE);
    idle();
    assertTrue(buttons().isEmpty());

    parameters.setIsTestDevice(1);
    bridge.LoginLog(ROLE);
    idle();
    assertEquals(1, buttons().size());
    assertEquals(1, ShadowToast.shownToastCount());
  }

  @Test
  public void dragSnapsToTheNearerEdgeAndTapOpensTheSignedPage() throws Exception {
    FloatingButton button = enterGame();
    shadowOf(activity).getNextStartedActivity();
    // half is half of the button's 56dp size in pixels.
    int half = activity.getResources().getDimensionPixelSize(R.dimen.wa_sdk_dimen_size_56dp) / 2;
    int width = activity.getWindow().getDecorView().getWidth();

    touch(button, MotionEvent.ACTION_DOWN, 10, 100);
    touch(button, MotionEvent.ACTION_MOVE, width - 10, 160);
    // Dropping at x = width - 10 is nearer the right edge, so the saved x is width - half: for
    // example, width 480 and half 84 give 396.
    touch(button, MotionEvent.ACTION_UP, width - 10, 160);
    shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(width - half, config().getInt("sp_key_floating_web_x", 0));
    assertEquals(((WindowManager.LayoutParams) button.getLayoutParams()).y, config().getInt("sp_key_floating_web_y", -1));

    bridge.LoginLog(ROLE);
    idle();
    FloatingButton shown = buttons().get(0);
    // When shown again, half is subtracted once more to get the layout x: 480 - 2 * 84 = 312.
    assertEquals(width - 2 * half, ((WindowManager.LayoutParams) shown.getLayoutParams()).x);

    shown.performClick();
    Uri url = Uri.parse(shadowOf(activity).getNextStartedActivity().getStringExtra("WebUrl"));
    StringBuilder signed = new StringBuilder();
    // The expected osign is the MD5 hex of these nine query values, concatenated in this order and
    // followed by the platform client key.
    for (String name : new String[]{"platformGameId", "platformUserId", "appId", "platform", "userId", "serverId",
        "gameUserId", "gameUserName", "ts"}) {
      signed.append(url.getQueryParameter(name));
    }
    signed.append(parameters.getPlatformClientKey());
    byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes("UTF-8"));
    assertEquals(String.format("%032x", new BigInteger(1, md5)), url.getQueryParameter("osign"));
    assertEquals(WASdkProperties.getInstance().getUserId(), url.getQueryParameter("platformUserId"));
    assertEquals("r1", url.getQueryParameter("gameUserId"));
    // The tap records today's date, so isFloatingOpen now returns false.
    assertFalse(FloatingTracker.isFloatingOpen());
  }

  @Test
  public void gameUserIdAfterTheGameClosedOpensNoPage() {
    parameters.setIsTestDevice(1);
    // With the game destroyed, the auto-open attempted for the test device fails and is logged,
    // and no page starts. A new controller is built so that closeGame has one to tear down.
    controller.pause().stop().destroy();
    bridge.LoginLog(ROLE);
    idle();
    assertTrue(logged("auto open floating page error"));
    assertNull(shadowOf(activity).getNextStartedActivity());
    controller = Robolectric.buildActivity(MainActivity.class).setup();
  }

  @Test
  public void logoutRemovesTheButton() {
    enterGame();
    bridge.Logout();
    idle();
    assertTrue(buttons().isEmpty());
  }

  @Test
  public void doNotRemindStopsTheAutoOpen() {
    ActivityController<WAFloatingWebActivity> page = openPage("https://floating.game.example/", false);
    // Tapping "do not remind" sets the flag canAutoOpenPage checks, so entering the game
    // afterwards starts no page.
    page.get().findViewById(R.id.ll_not_remind).performClick();
    pages.remove(page);
    page.pause().stop().destroy();
    assertTrue(logged("wa_floating_do_not_remind {doNotRemind=true}"));

    enterGame();
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void pageClosesByItsButtonsBackAndItself() {
    // 0 stands for a back press; the close button, the side view and back each finish the page
    // with closeType 0.
    for (int id : new int[]{R.id.wa_sdk_iv_close, R.id.wa_sdk_view_side, 0}) {
      WAFloatingWebActivity page = openPage("https://floating.game.example/", false).get();
      if (id == 0) {
        page.getOnBackPressedDispatcher().onBackPressed();
      } else {
        page.findViewById(id).performClick();
      }
      assertTrue(page.isFinishing());
    }
    assertTrue(logged("closeType=0}"));

    WAFloatingWebActivity touched = openPage("https://floating.game.example/", true).get();
    // The touch cancels the auto close, so after 5 seconds only the untouched page has finished,
    // logging closeType 1.
    touched.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    WAFloatingWebActivity untouched = openPage("https://floating.game.example/", true).get();
    shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertFalse(touched.isFinishing());
    assertTrue(untouched.isFinishing());
    assertTrue(logged("closeType=1}"));

    // An empty URL finishes the page at once with closeType 3.
    assertTrue(openPage("", false).get().isFinishing());
    assertTrue(logged("closeType=3}"));
  }

  @Test
  public void pageScriptCallsReportOpenAndAnswer() throws Exception {
    bridge.Login();
    WAFloatingWebActivity page = openPage("https://floating.game.example/", false).get();
    WAFloatingWebActivity.WebInterface wingSdk =
        (WAFloatingWebActivity.WebInterface) shadowOf(page.getWebView()).getJavascriptInterface("WingSDK");

    // An empty first param is rejected; a valid call posts a tracking report whose response is
    // 200.
    wingSdk.clickCopy("", "camp", "ad", "site", "app", "x");
    assertTrue(logged("clickCopy params is invalid"));
    wingSdk.clickCopy("c1", "camp", "ad", "site", "app", "x");
    waitFor(() -> logged("/v1/floating_page_track.do") && logged("-> 200"));

    // The non-store URL starts nothing. The store details URL gets a referrer appended, built from
    // the first four ids and URL-encoded. The market link given to openBrowserDownload starts
    // nothing.
    wingSdk.openPlayStore("https://apps.game.example/a", "c1", "camp", "ad", "site", "app", "x");
    assertNull(shadowOf(page).getNextStartedActivity());
    String store = "https://play.google.com/store/apps/details?id=a.b";
    wingSdk.openPlayStore(store, "c1", "camp", "ad", "site", "app", "x");
    assertEquals(store + "&referrer=" + URLEncoder.encode("channelId=c1&campaignId=camp&adsetId=ad&siteId=site", "UTF-8"),
        shadowOf(page).getNextStartedActivity().getDataString());
    wingSdk.openBrowserDownload("market://details?id=a.b", "c1", "camp", "ad", "site", "app", "x");
    assertNull(shadowOf(page).getNextStartedActivity());

    wingSdk.getAiHelpUnreadCount();
    // The page-side callback is fed "true" by hand, and then the answer is loaded as a javascript:
    // URL with code 1000 and unread count 0; showAds answers with code 1001, the item, amount 1
    // and the extInfo.
    shadowOf(page.getWebView()).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
    assertEquals("javascript:receiveWingSDK({\"code\":1000,\"unreadMessageCount\":0})",
        shadowOf(page.getWebView()).getLastLoadedUrl());
    wingSdk.showAds(0, "gem", "x");
    idle();
    shadowOf(page.getWebView()).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
    assertEquals("javascript:receiveWingSDK({\"code\":1001,\"item\":\"gem\",\"amount\":1,\"extInfo\":\"x\"})",
        shadowOf(page.getWebView()).getLastLoadedUrl());

    wingSdk.openAiHelp();
    // openAiHelp closes the page with closeType 2 and then shows the AI help dialog.
    assertTrue(page.isFinishing());
    assertTrue(logged("closeType=2}"));
    assertEquals("AI help", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
  }

  @Test
  public void failedReportsAreRetriedAtMostThreeTimes() throws InterruptedException {
    WAFloatingWebActivity page = openPage("https://floating.game.example/", false).get();
    WAFloatingWebActivity.WebInterface wingSdk =
        (WAFloatingWebActivity.WebInterface) shadowOf(page.getWebView()).getJavascriptInterface("WingSDK");
    wingSdk.clickCopy("c1", "camp", "ad", "site", "app", "x");
    // The report here is expected to fail: the test waits until retry:3 is logged, then waits
    // another 200 ms and checks that no retry:4 follows.
    waitFor(() -> logged("retry:3"));
    Thread.sleep(200);
    idle();
    assertFalse(logged("retry:4"));
  }
}

/*
 * Shows a draggable button as its own application window over an activity, snaps it to the left or
 * right screen edge, and remembers where it was left. The static create path builds the view. init
 * then measures the screen, restores the saved spot from shared preferences and adds the window.
 * Once the decor view has laid out, init measures again with the decor size and cutout insets and
 * re-places the button. Touches move the window directly through WindowManager.updateViewLayout,
 * and on release an animation snaps it to an edge and savePosition stores the result and tells the
 * UpdateViewListener. The isRemoved flag, set by remove, makes every later layout update a no-op
 * once the window is gone.
 */
package com.wa.sdk.wa.user.floating;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.WindowInsetsCompat;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.WAUiUtils;
import com.wa.sdk.wa.SdkConstants;

public class FloatingButton extends AppCompatButton implements View.OnTouchListener {
    private static final String TAG = "FloatingButton";

    /**
     * The normal drawable is shown on touch-down and on first show while
     * FloatingWebManager.floatingOpen is set; the pressed one is shown after each save and on
     * first show otherwise.
     */
    private Drawable normalBackground;
    private Drawable pressedBackground;
    private int screenWidth, screenHeight;
    /**
     * Half the button's pixel size, used so the side positions below let the button hang half off
     * the screen edge.
     */
    private int halfSize;
    /**
     * Resting x at the left edge is -halfSize, so only the right half of the button is on screen;
     * rightSideX mirrors this at screenWidth - halfSize, and bottomSideY keeps the whole button
     * above the bottom edge. Example: a 120 px button on 1080x1920 gives -60, 1020 and 1800.
     */
    private int leftSideX;
    private int rightSideX;
    private int bottomSideY;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Raw screen coordinates of the finger at ACTION_DOWN; each move offsets the window by the
     * finger's distance from here, added to startLayoutX/Y, so the button follows the finger
     * without jumping to it.
     */
    private float touchDownRawX = 0;
    private float touchDownRawY = 0;
    private int startLayoutX = 0;
    private int startLayoutY = 0;
    private UpdateViewListener updateViewListener;
    /**
     * True from ACTION_DOWN until the finger first leaves the 5 px tolerance; while true, small
     * jitter is swallowed and the window stays put.
     */
    private boolean pressing = false;
    private int halfScreenWidth;
    private WASharedPrefHelper sharedPrefHelper;
    private boolean isLandscape;
    private View decorView;
    /**
     * Left cutout inset in pixels, recorded only in landscape at rotation 90; at rotation 270 it
     * is 0, which makes adjustForCutout do nothing.
     */
    private int safeInset;
    private boolean isRemoved;

    /**
     * Private, so create is the way in. When the context fails WAUiUtils.isActivityAlive, init is
     * skipped, no window is added and the window fields stay null.
     */
    private FloatingButton(Context context, int normalDrawableId, int pressedDrawableId, int sizePxId) {
        super(context);

        if (WAUiUtils.isActivityAlive(context)) {
            init(context, normalDrawableId, pressedDrawableId, sizePxId);
        }
    }

    /**
     * Takes an Activity because init casts the context to one to reach its window, decor view and
     * window manager. The listeners are set after construction, so the window is already added by
     * the time they are attached.
     */
    public static FloatingButton create(Activity activity, int normalDrawableId, int pressedDrawableId, int sizePxId,
                                        OnClickListener onClickListener, UpdateViewListener updateViewListener) {
        FloatingButton instance = new FloatingButton(activity, normalDrawableId, pressedDrawableId, sizePxId);
        instance.setUpdateViewListener(updateViewListener);
        instance.setOnClickListener(onClickListener);
        return instance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            switch (event.getAction()) {
                // Returning false lets the button's own touch handling see the down event, so a
                // later click can still fire.
                case MotionEvent.ACTION_DOWN: {
                    touchDownRawX = event.getRawX();
                    touchDownRawY = event.getRawY();
                    startLayoutX = layoutParams.x;
                    startLayoutY = layoutParams.y;
                    // pressed
                    pressing = true;
                    setBackground(normalBackground);
                    return false;
                }
                case MotionEvent.ACTION_UP: {
                    // A finger that travelled more than 5 px on either axis makes this a drag;
                    // returning true then consumes the up event so the click listener is not
                    // triggered.
                    boolean needTransfer = Math.abs(event.getRawX() - touchDownRawX) > 5
                            || Math.abs(event.getRawY() - touchDownRawY) > 5;
                    // Snaps to whichever half holds the window's left coordinate: with
                    // halfScreenWidth 540, an x of 700 goes to rightSideX and 540 itself goes
                    // left. y is only clamped into 0..bottomSideY, not snapped.
                    int moveX = layoutParams.x <= halfScreenWidth ? leftSideX : rightSideX;
                    int moveY;
                    if (layoutParams.y < 0) {
                        moveY = 0;
                    } else {
                        moveY = Math.min(layoutParams.y, bottomSideY);
                    }
                    final int startX = layoutParams.x;
                    final int startY = layoutParams.y;
                    boolean moveXDiff = startX != moveX;
                    boolean moveYDiff = startY != moveY;
                    final float animateTime = 250f;
                    if (moveXDiff || moveYDiff) {
                        // Only x is driven by the animator's values; y is interpolated linearly
                        // from elapsed play time over the same 250 ms.
                        ValueAnimator animator = ValueAnimator.ofFloat(startX, moveX);
                        animator.setDuration((long) animateTime);
                        animator.addUpdateListener(valueAnimator -> {
                            // view move to left or right side
                            layoutParams.x = Math.round((float) valueAnimator.getAnimatedValue());

                            if (moveYDiff) {
                                layoutParams.y = (int) (startY + (moveY - startY) * (valueAnimator.getCurrentPlayTime() / animateTime));
                            }

                            if (!isRemoved) {
                                windowManager.updateViewLayout(FloatingButton.this, layoutParams);
                            } else {
                                LogUtil.w(SdkConstants.TAG, TAG, "no need update - up action finish anim, mIsRemove:" + isRemoved);
                            }

                            // The last frame lands exactly on moveX, and that is when the final
                            // spot is persisted; when no snap is needed, savePosition runs at once
                            // instead.
                            if ((float) valueAnimator.getAnimatedValue() == moveX) {
                                LogUtil.v(SdkConstants.TAG, TAG, " move finish, moveX:" + moveX + ", moveY:" + moveY);
                                savePosition();
                            }
                        });
                        animator.start();
                    } else {
                        savePosition();
                    }
                    return needTransfer;
                }
                case MotionEvent.ACTION_MOVE: {
                    // limit move from click
                    boolean moveX = Math.abs(event.getRawX() - touchDownRawX) < 5;
                    boolean moveY = Math.abs(event.getRawY() - touchDownRawY) < 5;
                    if (pressing && moveX && moveY) {
                        return true;
                    }
                    pressing = false;
                    int moveWidth = (int) (event.getRawX() - touchDownRawX);
                    int moveHeight = (int) (event.getRawY() - touchDownRawY);

                    // The position is rebuilt from the start values each time rather than
                    // accumulated, so dropped move events cause no drift. It is not clamped here;
                    // the snap on ACTION_UP brings it back into range.
                    layoutParams.x = startLayoutX + moveWidth;
                    layoutParams.y = startLayoutY + moveHeight;

                    if (!isRemoved) {
                        windowManager.updateViewLayout(FloatingButton.this, layoutParams);
                    } else {
                        LogUtil.w(SdkConstants.TAG, TAG, "no need update - move action, mIsRemove:" + isRemoved);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure in touch handling is logged, and the event is reported as not handled.
            LogUtil.w(SdkConstants.TAG, TAG + " onTouch Error:" + e);
        }
        return false;
    }

    /**
     * @return int[0] - x position,int[1] - y position
     */
    private int[] getInitialPosition() {
        // These are the defaults when nothing is saved: the left edge, vertically centred, e.g.
        // 1920/2 - 60 = 900.
        int initY = screenHeight / 2 - halfSize;
        int keyX = sharedPrefHelper.getInt("sp_key_floating_web_x", -halfSize);
        int keyY = sharedPrefHelper.getInt("sp_key_floating_web_y", initY);
        boolean isFull = FloatingWebManager.floatingOpen;
        // The saved x only chooses a side, by comparing it with half the screen width, and the
        // stored y is clamped as on a drop. With floatingOpen set, leftSideX -60 becomes 0 and
        // rightSideX 1020 becomes 960, which is screenWidth minus the full size.
        int x = keyX > halfScreenWidth ? rightSideX : leftSideX;
        // While floatingOpen is set, the button is pushed in from its edge by halfSize so it shows
        // in full instead of half hidden.
        x += isFull ? (x == leftSideX ? halfSize : -halfSize) : 0;
        int y;
        if (keyY < 0) {
            y = 0;
        } else {
            y = Math.min(keyY, bottomSideY);
        }
        LogUtil.v(SdkConstants.TAG, TAG, "起点, x:" + x
                + ", y:" + y + ", remember x:" + keyX + ", y:" + keyY + ", isShowFull:" + isFull + " - " + getContext()
                + "\n Activity width:" + screenWidth + ", height:" + screenHeight + " , mLeftSideX:" + leftSideX
                + " , mRightSideX:" + rightSideX + ", mBottomSideY:" + bottomSideY);
        return new int[]{x, y};
    }

    /**
     * Removes the window synchronously and then marks the button removed, so pending animations,
     * posted runnables and moveTo calls stop touching the window manager. If removal throws, the
     * failure is logged and the flag stays unset.
     */
    public void remove() {
        try {
            if (windowManager != null)
                windowManager.removeViewImmediate(this);
            LogUtil.v("WA_INTERFACE_4.7.3", TAG, "remove floating button , activity:"
                    + WAUiUtils.getActivityByContextIgnoreAlive(this.getContext()) + "  - wm:" + windowManager);
            isRemoved = true;
        } catch (Exception e) {
            LogUtil.w(SdkConstants.TAG, TAG, "remove floating button failed:" + LogUtil.getStackTrace(e));
        }
    }

    private void init(Context context, int normalDrawableId, int pressedDrawableId, int sizePxId) {
        // This first pass uses the physical display size from getRealSize; the decor-view pass
        // below replaces these numbers.
        int sizePx = getResources().getDimensionPixelSize(sizePxId);
        halfSize = sizePx / 2;

        normalBackground = AppCompatResources.getDrawable(context, normalDrawableId);
        pressedBackground = AppCompatResources.getDrawable(context, pressedDrawableId);
        setBackground(normalBackground);

        setOnTouchListener(this);

        Activity activity = (Activity) context;

        // getInitialPosition reads and savePosition writes the same preference file and keys, so a
        // button created for another activity restores the last spot.
        sharedPrefHelper = WASharedPrefHelper.newInstance(context.getApplicationContext(), "wa_sdk_config");

        isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        decorView = activity.getWindow().getDecorView();
        // The activity's window manager adds and updates the button window, while the application
        // one is only used to measure the display.
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        // real screen info
        Point point = new Point();
        WindowManager tempWM = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        tempWM.getDefaultDisplay().getRealSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
        halfScreenWidth = screenWidth / 2;

        // init side position
        leftSideX = -halfSize;
        rightSideX = screenWidth - halfSize;
        bottomSideY = screenHeight - halfSize * 2;


        int[] initialPosition = getInitialPosition();

        // Gravity START|TOP makes x and y offsets from the top-left corner. FLAG_LAYOUT_NO_LIMITS
        // lets x go negative so the button can sit half off screen, and FLAG_NOT_FOCUSABLE leaves
        // key input with the activity.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.width = sizePx;
        layoutParams.height = sizePx;
        layoutParams.x = initialPosition[0];
        layoutParams.y = initialPosition[1];

        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.START | Gravity.TOP;

        // first show background status
        setBackground(FloatingWebManager.floatingOpen ? normalBackground : pressedBackground);

        windowManager.addView(this, layoutParams);
        LogUtil.i("WA_INTERFACE_4.7.3", TAG, "add floating button x:" + this.layoutParams.x
                + " , y:" + this.layoutParams.y + " , activity:" + activity + "  - wm:" + windowManager);

        // Posted to the decor view so it runs after layout, when its size and root insets are
        // available. It then reruns the side math with the decor size and moves the window, unless
        // the button was removed in the meantime.
        decorView.post(() -> {
            // safe area handle
            if (Build.VERSION.SDK_INT >= 28) {
                WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                if (rootWindowInsets != null) {
                    // Cutout handling happens only in landscape on API 28 and above; null root
                    // insets skip it.
                    if (isLandscape && rootWindowInsets.getDisplayCutout() != null) {
                        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                        int left = displayCutout.getSafeInsetLeft();
                        int top = displayCutout.getSafeInsetTop();
                        int right = displayCutout.getSafeInsetRight();
                        int bottom = displayCutout.getSafeInsetBottom();

                        int rotation = windowManager.getDefaultDisplay().getRotation();
                        if (rotation == Surface.ROTATION_90) {
                            safeInset = left;
                        } else if (rotation == Surface.ROTATION_270) {
                            safeInset = 0;
                        }
                        LogUtil.v(SdkConstants.TAG, TAG, "刘海屏 Rotation(1-l,3-r):" + rotation + ", SafeSize："
                                + safeInset + ", left: " + left + ", top: " + top + ", right: " + right +
                                ", bottom: " + bottom);
                        adjustForCutout(0);
                    }

                    // The API 30 branch only logs the cutout and navigation bar insets; nothing
                    // from them is applied.
                    if (Build.VERSION.SDK_INT >= 30) {
                        Insets displayCutout = rootWindowInsets.getInsets(WindowInsetsCompat.Type.displayCutout());
                        Insets navigationBars = rootWindowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
                        LogUtil.v(SdkConstants.TAG, TAG, "DecorView - displayCutout:" + displayCutout
                                + " , navigationBars:" + navigationBars + ", mRightSideX:" + rightSideX + ", mBottomSideY:" + bottomSideY);
                    }
                }
            }

            // update real screen info
            screenWidth = decorView.getWidth();
            screenHeight = decorView.getHeight();
            halfScreenWidth = screenWidth / 2;

            // init side position
            leftSideX = -halfSize;
            rightSideX = screenWidth - halfSize;
            bottomSideY = screenHeight - halfSize * 2;

            // reset position
            int[] resetInitialPosition = getInitialPosition();
            if (!isRemoved) {
                layoutParams.x = resetInitialPosition[0];
                layoutParams.y = resetInitialPosition[1];

                windowManager.updateViewLayout(FloatingButton.this, layoutParams);
                LogUtil.v(SdkConstants.TAG, TAG, "update start position x:" + resetInitialPosition[0] + " , y:" + resetInitialPosition[1]);
            }
        });
    }

    /**
     * y is clamped, but x always snaps to an edge depending on which side of the half width the
     * clamped value falls. Does nothing after remove.
     */
    public void moveTo(int x, int y) {
        if (isRemoved) {
            LogUtil.w(SdkConstants.TAG, TAG, "no need update, mIsRemove:" + isRemoved);
            return;
        }
        int[] limitSize = clampPosition(x, y);

        layoutParams.x = limitSize[0] > halfScreenWidth ? rightSideX : leftSideX;
        layoutParams.y = limitSize[1];
        windowManager.updateViewLayout(FloatingButton.this, layoutParams);
    }

    /**
     * Shifts the window left by the cutout inset using horizontalMargin, which WindowManager reads
     * as a fraction of the screen width; e.g. an 80 px inset on a 2400 px width gives about
     * -0.0333. Runs only in landscape when a non-zero inset was recorded. When the delay ends it
     * rechecks removal and rotation, and any rotation other than 90 sets the margin to 0.
     */
    public void adjustForCutout(int delayMillis) {
        if (isLandscape && safeInset != 0) {
            postDelayed(() -> {
                if (isRemoved) {
                    LogUtil.w(SdkConstants.TAG, TAG, "无需更新刘海屏适配, mIsRemove:" + isRemoved);
                    return;
                }
                int rotation = windowManager.getDefaultDisplay().getRotation();
                float margin = 0f;
                if (rotation == Surface.ROTATION_90) {
                    margin = -(float) safeInset / screenWidth;
                } else if (rotation == Surface.ROTATION_270) {
                    margin = 0f;
                }
                layoutParams.horizontalMargin = margin;
                windowManager.updateViewLayout(this, layoutParams);
                LogUtil.v(SdkConstants.TAG, TAG, "更新刘海屏适配 " + getContext() + " , safe:" + safeInset
                        + ", width:" + screenWidth + ", horizontalMargin:" + layoutParams.horizontalMargin + ", rotation:" + rotation);
            }, delayMillis);
        }
    }

    /**
     * Keeps x within leftSideX..rightSideX and y within 0..bottomSideY. With the sizes above, x
     * -200 becomes -60, x 1500 becomes 1020 and y -5 becomes 0. It logs only when a value changed.
     */
    private int[] clampPosition(int x, int y) {
        int[] result = new int[2];
        int limitX, limitY;
        if (x < 0) {
            limitX = Math.max(leftSideX, x);
        } else {
            limitX = Math.min(rightSideX, x);
        }
        if (y < 0) {
            limitY = 0;
        } else {
            limitY = Math.min(bottomSideY, y);
        }
        result[0] = limitX;
        result[1] = limitY;
        if (x != limitX || y != limitY) {
            LogUtil.v(SdkConstants.TAG, TAG, hashCode() + " need fix, source x:" + x
                    + ", y:" + y + ", target x:" + limitX + ", y:" + limitY);
        }
        return result;
    }

    /**
     * Switches to the pressed drawable, stores the window's current x and y, then passes them to
     * the listener when one is set.
     */
    private void savePosition() {
        setBackground(pressedBackground);
        int x = layoutParams.x;
        int y = layoutParams.y;
        sharedPrefHelper.saveInt("sp_key_floating_web_x", x);
        sharedPrefHelper.saveInt("sp_key_floating_web_y", y);
        if (updateViewListener != null) {
            updateViewListener.onPositionChanged(x, y);
        }
    }

    public void setUpdateViewListener(UpdateViewListener updateViewListener) {
        this.updateViewListener = updateViewListener;
    }

    /**
     * Called with the window coordinates each time a position is saved after a touch ends.
     */
    public interface UpdateViewListener {
        void onPositionChanged(int x, int y);
    }
}

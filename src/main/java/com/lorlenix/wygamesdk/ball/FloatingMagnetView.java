/*
 * A single float ball over the current activity's content view, with its sidebar added to the same
 * parent; sInstance holds at most one ball. show replaces any existing ball, and remove takes both
 * views out. On touch, moves beyond the touch slop drag the ball, and lifting the finger snaps it
 * to the left or right edge. Lifting without a drag counts as a click, which toggles the sidebar.
 */
package com.lorlenix.wygamesdk.ball;

import android.app.Activity;
import android.content.Context;
import android.view.*;
import android.widget.*;

import com.lorlenix.wygamesdk.utils.AppContext;

/** The float ball over the game: drags, snaps to the nearer side edge, a tap opens the sidebar. */
public class FloatingMagnetView extends ImageView {
    /** "landscape" or "portrait", from WyGame.floatBallNotification. */
    public static String sOrientation = "portrait";
    private static FloatingMagnetView sInstance;
    final FloatBallSidebarFrameLayout sidebar;
    private float downRawX, downRawY, downX, downY;
    private boolean dragged;

    FloatingMagnetView(Context context) {
        super(context);
        setImageResource(AppContext.getResId("wy_float_ball", "drawable"));
        sidebar = new FloatBallSidebarFrameLayout(context);
        sidebar.setVisibility(GONE);
    }

    public static void show(Activity activity) {
        remove();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The ball is 48dp square. At density 3.0 that is 144 px.
        sInstance = new FloatingMagnetView(activity);
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        content.addView(sInstance, new FrameLayout.LayoutParams(size, size));
        // The sidebar is added after the ball, so it draws on top of it.
        content.addView(sInstance.sidebar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static void remove() {
        if (sInstance != null) {
            ViewGroup parent = (ViewGroup) sInstance.getParent();
            // Both views share the parent found from the ball, so the ball must still be attached
            // when this runs.
            parent.removeView(sInstance.sidebar);
            parent.removeView(sInstance);
            sInstance = null;
        }
    }

    public static void resetState() {
        if (sInstance != null) {
            sInstance.sidebar.setVisibility(GONE);
            sInstance.snap();
        }
    }

    boolean onLeft() {
        // Compares the ball's centre with the parent's centre. For a parent 1080 wide and a ball
        // at x=500 with width 144, the centre is 572, which is not below 540, so the ball counts
        // as on the right.
        return getX() + getWidth() / 2f < ((View) getParent()).getWidth() / 2f;
    }

    private void snap() {
        // Continuing that case, the ball snaps to 1080 - 144 = 936.
        setX(onLeft() ? 0 : ((View) getParent()).getWidth() - getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The offsets are computed before ACTION_DOWN resets the start point. The DOWN branch does
        // not use them.
        float dx = event.getRawX() - downRawX;
        float dy = event.getRawY() - downRawY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The |= keeps dragged true for the rest of the gesture once the finger has left
                // the slop circle, even if it moves back.
                dragged |= Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragged) {
                    sidebar.setVisibility(GONE);
                    setX(downX + dx);
                    setY(downY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    snap();
                } else {
                    performClick();
                }
                break;
        }
        // Returns true on every event so the ball keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        sidebar.toggle(this);
        return true;
    }
}

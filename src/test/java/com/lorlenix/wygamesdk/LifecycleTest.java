/*
 * Drags the float ball and checks where it settles and where its sidebar opens. After a guest
 * login, the ball and the sidebar are the last two children of the activity's content view.
 */
package com.lorlenix.wygamesdk;

import static org.junit.Assert.assertEquals;

import android.view.*;

import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.common.WyGame;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class LifecycleTest extends SdkTestBase {
    @Test
    public void floatBallSnapsToTheNearerEdgeAndOpensItsSidebarBesideIt() {
        WyGame.floatBallNotification("landscape");
        loginAsGuest();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View ball = content.getChildAt(content.getChildCount() - 2);
        View sidebar = content.getChildAt(content.getChildCount() - 1);
        ShadowLooper.idleMainLooper();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down at x 5, then move and up at 60% of the width: that is past the middle, so the
            // ball snaps to the right edge at x = width − ball width.
            float x = action == MotionEvent.ACTION_DOWN ? 5 : content.getWidth() * 0.6f;
            ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 5, 0));
        }
        assertEquals(content.getWidth() - ball.getWidth(), ball.getX(), 0.5);
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, sidebar.getVisibility());
        // The sidebar opens on the ball's left side and ends where the ball begins.
        assertEquals(ball.getX() - sidebar.getMeasuredWidth(), sidebar.getX(), 0.5);
        FloatingMagnetView.resetState();
        assertEquals(View.GONE, sidebar.getVisibility());
    }
}

package com.lorlenix.wygamesdk;

import static org.junit.Assert.*;

import android.view.*;

import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.common.*;
import com.lorlenix.wygamesdk.config.AppConfig;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.robolectric.shadows.*;

public class LifecycleTest extends SdkTestBase {
    @Test
    public void backgroundStopsPushAndSessionTimesReachTheServer() throws Exception {
        loginAsGuest();
        MqttClient publisher = new MqttClient(AppConfig.brokerUrl, "publisher", new MemoryPersistence());
        publisher.connect();
        String topic = "wygame/user/" + WyGameImpl.sLoginInfo.userId;
        publisher.publish(topic, "hello 1".getBytes(), 1, false);
        awaitToast("hello 1");
        ViewGroup content = activity.findViewById(android.R.id.content);
        View ball = content.getChildAt(content.getChildCount() - 2);
        game.pause().stop();
        WyGame.onStop(activity);
        publisher.publish(topic, "hello 2".getBytes(), 1, false);
        game.start();
        WyGame.onResume(activity);
        publisher.publish(topic, "hello 3".getBytes(), 1, false);
        awaitToast("hello 3");
        assertFalse(ShadowToast.showedToast("hello 2"));
        await(() -> server.sessions.size() == 2);
        assertNotEquals("", server.sessions.get(0).get("stopTime"));
        assertNotEquals("", server.sessions.get(1).get("resumeTime"));
        assertNotSame(ball, content.getChildAt(content.getChildCount() - 2));
        assertTrue(content.getChildAt(content.getChildCount() - 2) instanceof FloatingMagnetView);
    }

    @Test
    public void floatBallSnapsToTheNearerEdgeAndOpensItsSidebar() {
        WyGame.floatBallNotification("landscape");
        loginAsGuest();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View ball = content.getChildAt(content.getChildCount() - 2);
        View sidebar = content.getChildAt(content.getChildCount() - 1);
        ShadowLooper.idleMainLooper();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float x = action == MotionEvent.ACTION_DOWN ? 5 : content.getWidth() * 0.6f;
            ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 5, 0));
        }
        assertEquals(content.getWidth() - ball.getWidth(), ball.getX(), 0.5);
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, sidebar.getVisibility());
        assertEquals(ball.getX() - sidebar.getMeasuredWidth(), sidebar.getX(), 0.5);
        FloatingMagnetView.resetState();
        assertEquals(View.GONE, sidebar.getVisibility());
    }
}

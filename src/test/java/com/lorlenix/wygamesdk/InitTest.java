/*
 * Checks init against WyServer: the config values it returns, its wait for the answer to the
 * phone-permission request, and a failed init that onResume sends again. Results arrive in results
 * as "init ok …" or "init fail …".
 */
package com.lorlenix.wygamesdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.utils.SpHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class InitTest extends SdkTestBase {
    @Test
    public void initWaitsForOaidThenAppliesTheServersConfig() {
        WyGame.init(GAME_ID, GAME_SECRET, activity, result("init"));
        // After 1.4 s of main-looper time there is still no result; init answers only later.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertTrue(results.isEmpty());
        awaitResult("init");
        assertTrue(results.get(0), results.get(0).startsWith("init ok"));
        assertEquals("https://h5.example/game", WyGame.getH5GameUrl());
        assertEquals("pkg-7", WyGame.getWyPackageId());
        assertEquals("cmp-3", WyGame.getWyCampaignId());
        // The server's wxAppId is also stored in preferences under the same key.
        assertEquals("wx0123456789", SpHelper.getInstance().getString("wxAppId"));
    }

    @Test
    public void permissionAnswerLetsInitGoAndStopCutsItOffTillResume() {
        // Denying the permission makes init ask for it, and the test then answers the request as
        // denied.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        WyGame.init(GAME_ID, GAME_SECRET, activity, result("init"));
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        WyGame.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        // An onStop right after the answer must hold init back: a second passes with no result,
        // and only onResume lets it finish.
        WyGame.onStop(activity);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(results.isEmpty());
        WyGame.onResume(activity);
        awaitResult("init ok");
    }

    @Test
    public void failedInitIsReportedAndSentAgainOnResume() {
        WyGame.init(GAME_ID, "wrong", activity, result("init"));
        awaitResult("init fail game secret refused");
        WyGame.onResume(activity);
        // The second result comes from the init that onResume sends again.
        await(() -> results.size() == 2);
    }
}

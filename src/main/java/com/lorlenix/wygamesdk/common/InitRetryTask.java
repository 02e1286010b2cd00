/*
 * Runnable that repeats WyGame.init with the same game id, secret, activity and callback it
 * captured when it was built.
 */
package com.lorlenix.wygamesdk.common;

import android.app.Activity;

import com.lorlenix.wygamesdk.result.IResult;

class InitRetryTask implements Runnable {
    private final String gameId, gameSecret;
    private final Activity activity;
    private final IResult<String> result;

    InitRetryTask(String gameId, String gameSecret, Activity activity, IResult<String> result) {
        this.gameId = gameId;
        this.gameSecret = gameSecret;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        WyGame.init(gameId, gameSecret, activity, result);
    }
}

package com.lorlenix.wygamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.utils.SpHelper;

import org.junit.Test;

public class InitTest extends SdkTestBase {
    @Test
    public void initAppliesTheServersConfig() {
        init();
        assertTrue(results.get(0), results.get(0).startsWith("init ok"));
        assertEquals("https://h5.example/game", WyGame.getH5GameUrl());
        assertEquals("pkg-7", WyGame.getWyPackageId());
        assertEquals("wx0123456789", SpHelper.getInstance().getString("wxAppId"));
    }
}

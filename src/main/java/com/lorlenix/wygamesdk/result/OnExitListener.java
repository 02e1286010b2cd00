package com.lorlenix.wygamesdk.result;

public interface OnExitListener {
    /** The player confirmed the exit dialog. */
    void onExit();
}

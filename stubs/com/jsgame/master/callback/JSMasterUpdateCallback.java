/*
 * Stand-in for the game SDK (no registry serves it): the callback of its update check.
 */
package com.jsgame.master.callback;

public interface JSMasterUpdateCallback {
    void checkFinish(boolean flag);
}

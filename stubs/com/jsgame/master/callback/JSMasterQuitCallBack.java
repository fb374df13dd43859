/*
 * Stand-in for the game SDK (no registry serves it): the callback of its platform quit UI.
 */
package com.jsgame.master.callback;

public interface JSMasterQuitCallBack {
    void quit();

    void cancel();
}

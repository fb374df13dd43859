/*
 * Stand-in for the game SDK (no registry serves it): the options given to initApplication.
 */
package com.jsgame.master.entity;

public class JSMasterConfig {
    private boolean landscape;
    private boolean openAccredit;

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setOpenAccredit(boolean openAccredit) {
        this.openAccredit = openAccredit;
    }
}

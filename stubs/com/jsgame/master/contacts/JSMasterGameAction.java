/*
 * Stand-in for the game SDK (no registry serves it): the game actions that role info is submitted for.
 */
package com.jsgame.master.contacts;

public class JSMasterGameAction {
    public static final int CREATE_ROLE = 1;
}

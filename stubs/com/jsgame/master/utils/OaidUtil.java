/*
 * Stand-in for the game SDK's utilities (no registry serves it): the OAID; no identifier service is here, so it stays empty.
 */
package com.jsgame.master.utils;

public class OaidUtil {
    private static String oaid = "";

    public static String getOaid() {
        return oaid;
    }
}

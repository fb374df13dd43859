/*
 * Stand-in for the device identifier (OAID) service's callback; no registry serves it.
 */
package com.cs.csgamesdk.sdk;

public interface CSOAIDCallBack {
    void getOAIDSuccess(String oaid);
}

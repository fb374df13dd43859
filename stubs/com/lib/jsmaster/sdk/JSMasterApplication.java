/*
 * Stand-in for the game SDK's Application base class: a plain Application.
 */
package com.lib.jsmaster.sdk;

import android.app.Application;

public class JSMasterApplication extends Application {
}

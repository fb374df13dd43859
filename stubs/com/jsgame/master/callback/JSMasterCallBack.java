/*
 * Stand-in for the game SDK (no registry serves it): the callback of its sign-in, pay and logout calls.
 */
package com.jsgame.master.callback;

import com.jsgame.master.entity.JSMasterErrorInfo;

public interface JSMasterCallBack<T> {
    void onSuccess(T result);

    void onFailed(JSMasterErrorInfo errorInfo);
}

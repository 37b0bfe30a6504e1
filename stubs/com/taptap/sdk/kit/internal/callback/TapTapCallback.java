/*
 * Stand-in for the TapTap SDK, which no registry reached here serves: the listener for an
 * SDK request such as sign-in.
 */
package com.taptap.sdk.kit.internal.callback;

import com.taptap.sdk.kit.internal.exception.TapTapException;

public interface TapTapCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onFail(TapTapException exception);
}

/*
 * Single-method callback that hands one boolean result back to the caller.
 */
package com.quavoto.plugins.callbacks;

public interface BooleanResultCB {
    void OnResult(boolean result);
}

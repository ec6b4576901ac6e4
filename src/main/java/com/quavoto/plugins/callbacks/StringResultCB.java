/*
 * Single-method callback that hands one string back, such as the login uid.
 */
package com.quavoto.plugins.callbacks;

public interface StringResultCB {
    void OnResult(String result);
}

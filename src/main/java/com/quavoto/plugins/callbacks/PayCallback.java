package com.quavoto.plugins.callbacks;

/**
 * Result of one payment, by pay point index.
 */
public interface PayCallback {
    void success(int paymentId);

    void fail(int paymentId, String cause);

    void cancel(int paymentId);
}

/*
 * Result listener: onSuccess gets a string, onError gets the Throwable that failed the call.
 */
package com.daltetro.daltetro.network;

public interface ApiCallback {
    void onSuccess(String free);

    void onError(Throwable t);
}

/*
 * Declares hooks for reporting a typed result, an error message, an exception or success.
 */
package com.fenvidor.android.apps.clubapp;

public
interface DataCallback<T> {
    public void onDataReady(T result);
    public void onError(String errorMessage);
    public void onException(Throwable exception);
    public void onSuccess();
}

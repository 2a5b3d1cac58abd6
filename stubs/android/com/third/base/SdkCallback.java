/*
 * Stand-in for the channel SDK's callback interface: the game implements it
 * and hands it to SDKEntry.init.
 */
package com.third.base;

public interface SdkCallback {
    void onInitCallback(boolean success, String message);

    void onPayInitCallback(boolean success, String message);

    void onUploadInfoCallback(boolean success, String message);

    void onExiGameCallback(boolean success, String message);
}

/*
 * Declares no methods, so implementing it requires no code at all.
 */
package com.dornebex.sdk.callback;

public interface ExitCallback {
}

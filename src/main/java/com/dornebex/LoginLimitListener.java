/*
 * Callback that receives one boolean saying whether the login is limited.
 */
package com.dornebex;

/*防沉迷检查结果*/
public interface LoginLimitListener {
    void isLoginLimit(boolean isLimited);
}

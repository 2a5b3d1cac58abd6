/*
 * Reports how a CertificationDialog ended: closed with the cancel button, or accepted by the
 * server.
 */
package com.dornebex.certification;

/*实名认证结果*/
public interface ILoginUnderAge {
    void onCancelClick();

    void onSuccess();
}

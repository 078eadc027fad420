// Stand-in for the QQ sign-in/share service's com.tencent.tauth.UiError: an error reported to an IUiListener.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
    public String errorDetail;

    /**
     * The real UiError also takes and keeps an int errorCode, which this stub has no field for.
     */
    public UiError(String errorMessage, String errorDetail) {
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}

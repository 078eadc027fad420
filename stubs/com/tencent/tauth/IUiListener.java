// Stand-in for the QQ sign-in/share service's com.tencent.tauth.IUiListener: how a Tencent call reports back.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}

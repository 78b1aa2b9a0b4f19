// Stand-in for the QQ sign-in SDK: a sign-in error (the stand-in never reports one).
package com.tencent.tauth;

public class UiError {
    public String errorDetail;
}

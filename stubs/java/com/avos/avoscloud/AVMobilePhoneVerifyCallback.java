// Stand-in for LeanCloud's AVMobilePhoneVerifyCallback: hears whether the SMS code was right.
package com.avos.avoscloud;

public interface AVMobilePhoneVerifyCallback {

    void done(AVException e);
}

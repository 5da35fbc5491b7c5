// Stand-in for LeanCloud's RequestMobileCodeCallback: hears whether the SMS code was sent.
package com.avos.avoscloud;

public interface RequestMobileCodeCallback {

    void done(AVException e);
}

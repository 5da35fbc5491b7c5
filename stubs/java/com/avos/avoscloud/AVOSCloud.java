// Stand-in for LeanCloud's SMS codes: "sends" a random six-digit code by recording it for the phone
// number (sentCodes; no message goes out) and verifies only that code, within its time to live.
package com.avos.avoscloud;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AVOSCloud {

    /** The last code sent to each phone number. */
    public static final Map<String, String> sentCodes = new HashMap<>();
    private static final Map<String, Long> expiries = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static synchronized void requestSMSCodeInBackground(String phone, String appName, String operation,
            int ttlMinutes, RequestMobileCodeCallback callback) {
        sentCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        expiries.put(phone, System.currentTimeMillis() + ttlMinutes * 60000L);
        callback.done(null);
    }

    public static synchronized void verifyCodeInBackground(String code, String phone,
            AVMobilePhoneVerifyCallback callback) {
        Long expiry = expiries.get(phone);
        if (code.equals(sentCodes.get(phone)) && System.currentTimeMillis() < expiry) {
            callback.done(null);
        } else {
            callback.done(new AVException("Invalid SMS code."));
        }
    }
}

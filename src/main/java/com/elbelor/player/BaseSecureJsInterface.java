package com.elbelor.player;

import java.util.UUID;

public class BaseSecureJsInterface {
    // Made once a run; the banner page learns it from the code parameter of its URL.
    static final String securityCode = UUID.randomUUID().toString();

    /**
     * True only for this run's exact code; null never matches.
     */
    protected boolean _checkSecurityCode(String hash) {
        return securityCode.equals(hash);
    }
}

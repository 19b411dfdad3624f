package com.sollero.gg.sdk.user;

/**
 * Switches of the user flows.
 */
public class UserConfig {

    /**
     * On while an account bind runs: only then do sign-in events reach BindManager.
     */
    public static volatile boolean bindEnabled = false;
}

package com.zenralix.privacy.ui;

/**
 * The account the private space is open for: 0 none, 1 the primary user, above 1 a credential row
 * of another account. Every get/set pair below is this one value.
 */
public final class UserSession {
    /**
     * Static and process-wide. A new process starts at 0, which means none.
     */
    private static long accountId;

    public static long getAccountId() {
        return accountId;
    }

    public static void setAccountId(long id) {
        accountId = id;
    }

    public static long getCurrentUser() {
        return accountId;
    }

    public static void setCurrentUser(long id) {
        accountId = id;
    }

    public static long getUserId() {
        return accountId;
    }

    public static void setUserId(long id) {
        accountId = id;
    }

    public static void startSession(long id) {
        accountId = id;
    }

    /** Callers treat above 1 as another account, so none (0) counts as the primary user. */
    public static boolean isPrimaryUser() {
        return accountId <= 1;
    }
}

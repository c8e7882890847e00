// Stand-in for the Facebook SDK (com.facebook), a sign-in, app-events and sharing service that
// can't be had here: the signed-in account's token, with the user id, name and picture
// that the sign-in screen gave with it.
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    final String userId;
    final String name;
    final String pictureUrl;
    private final long expires;

    public AccessToken(String token, String userId, String name, String pictureUrl, long expires) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.pictureUrl = pictureUrl;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * In memory only; the Facebook SDK also stores the token on disk.
     */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    /**
     * A current token exists and has not expired.
     */
    public static boolean isCurrentAccessTokenActive() {
        return current != null && current.expires > System.currentTimeMillis();
    }

    /**
     * A current token exists; the sign-in gives no separate expiry for data access.
     */
    public static boolean isDataAccessActive() {
        return current != null;
    }

    public String getToken() {
        return token;
    }
}

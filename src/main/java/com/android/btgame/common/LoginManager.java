package com.android.btgame.common;

/**
 * The signed-in user. The app has no sign-in of its own, so nobody is ever signed in and there is
 * no token.
 */
public class LoginManager {
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return false;
    }

    public String getToken() {
        // Callers must handle a null token.
        return null;
    }
}

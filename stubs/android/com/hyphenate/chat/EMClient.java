package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Hyphenate IM SDK's EMClient. The IM server cannot be had and the SDK's native
 * core does not run here, so the client and its "server" are one, in memory: accounts, groups
 * (EMGroupManager) and each user's conversations and messages (EMChatManager). A first sign-in with
 * a user name makes the account; later ones must give its password; signing in again as the
 * signed-in user succeeds, as another fails. Signing in and out changes who
 * the signed-in user is, whose groups and conversations the managers answer with.
 */
public class EMClient {

    private static final int EM_NO_ERROR = 0;
    private static final int INVALID_USER_NAME = 101;
    private static final int INVALID_PASSWORD = 102;
    private static final int USER_ALREADY_LOGIN = 200;
    private static final int USER_AUTHENTICATION_FAILED = 202;
    private static final int INVALID_APP_KEY = 1;

    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> accounts = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private String currentUser;
    private String appKey;
    private String nick;
    private String fcmToken;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    synchronized String currentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public synchronized void changeAppkey(String appkey) throws HyphenateException {
        if (appkey == null || appkey.isEmpty()) {
            throw new HyphenateException(INVALID_APP_KEY, "Invalid app key");
        }
        this.appKey = appkey;
    }

    public void login(String username, String password, EMCallBack callback) {
        int error;
        String message;
        synchronized (this) {
            if (username == null || username.isEmpty()) {
                error = INVALID_USER_NAME;
                message = "Invalid user name";
            } else if (password == null || password.isEmpty()) {
                error = INVALID_PASSWORD;
                message = "Invalid password";
            } else if (username.equals(currentUser) && password.equals(accounts.get(username))) {
                // the same user signing in again (the sign-in screen, then the messages tab)
                error = EM_NO_ERROR;
                message = null;
            } else if (currentUser != null) {
                error = USER_ALREADY_LOGIN;
                message = "The user is already logged in";
            } else if (accounts.containsKey(username) && !accounts.get(username).equals(password)) {
                error = USER_AUTHENTICATION_FAILED;
                message = "Username or password is wrong";
            } else {
                accounts.put(username, password);
                currentUser = username;
                error = EM_NO_ERROR;
                message = null;
            }
        }
        if (callback == null) {
            return;
        }
        if (error == EM_NO_ERROR) {
            callback.onSuccess();
        } else {
            callback.onError(error, message);
        }
    }

    /** Whether a user is signed in. */
    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized int logout(boolean unbindToken) {
        currentUser = null;
        nick = null;
        return EM_NO_ERROR;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The name the signed-in user shows in pushes; false while no user is signed in. */
    public synchronized boolean updateCurrentUserNick(String nickname) {
        if (currentUser == null) {
            return false;
        }
        nick = nickname;
        return true;
    }

    public synchronized void sendFCMTokenToServer(String token) {
        fcmToken = token;
    }
}

// Stand-in for the Hyphenate chat SDK (not served): a plain client with no chat server behind it.
// Login succeeds for a non-empty id and password; logout always succeeds.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String id, String password, EMCallBack callBack) {
        if (id == null || id.isEmpty() || password == null || password.isEmpty()) {
            callBack.onError(202, "invalid user or password");
            return;
        }
        currentUser = id;
        callBack.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        currentUser = null;
        chatManager.getAllConversations().clear();
        callBack.onSuccess();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}

// Stand-in for the Hyphenate chat SDK (not served): conversations kept in memory.
package com.hyphenate.chat;

import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new Hashtable<>();

    public void loadAllConversations() {
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }
}

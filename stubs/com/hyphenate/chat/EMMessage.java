// Stand-in for the Hyphenate chat SDK (not served): a message with its time.
package com.hyphenate.chat;

public class EMMessage {
    private final long msgTime = System.currentTimeMillis();

    public long getMsgTime() {
        return msgTime;
    }
}

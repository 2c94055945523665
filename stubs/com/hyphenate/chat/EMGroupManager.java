// Stand-in for the Hyphenate chat SDK (not served): groups are local only.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}

// Stand-in for RongCloud's conversation model: its types.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE, CHATROOM, SYSTEM
    }
}

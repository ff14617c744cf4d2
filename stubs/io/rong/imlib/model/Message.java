// Stand-in for RongCloud's message: a content sent in a conversation with a target (the peer, as each side sees it).
package io.rong.imlib.model;

public class Message {
    private final Conversation.ConversationType type;
    private final String targetId;
    private final MessageContent content;
    private final long sentTime;

    public Message(Conversation.ConversationType type, String targetId, MessageContent content, long sentTime) {
        this.type = type;
        this.targetId = targetId;
        this.content = content;
        this.sentTime = sentTime;
    }

    public Conversation.ConversationType getConversationType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }

    @Override
    public String toString() {
        return "Message{" + type + ", target=" + targetId + ", " + content + "}";
    }
}

// Stand-in for Agora RTM's incoming call invitation.
package io.agora.rtm;

public class RemoteInvitation {
    final LocalInvitation local;
    final RtmClient callee;
    private final String callerId;

    RemoteInvitation(LocalInvitation local, RtmClient callee) {
        this.local = local;
        this.callee = callee;
        this.callerId = local.caller.uid;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getChannelId() {
        return local.getChannelId();
    }

    public String getContent() {
        return local.getContent();
    }

    @Override
    public String toString() {
        return "RemoteInvitation{caller=" + callerId + ", channel=" + getChannelId() + "}";
    }
}

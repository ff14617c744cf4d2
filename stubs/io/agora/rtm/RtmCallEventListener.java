// Stand-in for Agora RTM's call invitation listener (empty defaults, so a test's second client overrides only what it needs).
package io.agora.rtm;

/**
 * In Agora's SDK these methods have no defaults, so an implementer must override each one.
 */
public interface RtmCallEventListener {
    default void onLocalInvitationReceivedByPeer(LocalInvitation invitation) {
    }

    default void onLocalInvitationAccepted(LocalInvitation invitation, String response) {
    }

    default void onLocalInvitationRefused(LocalInvitation invitation, String response) {
    }

    default void onLocalInvitationCanceled(LocalInvitation invitation) {
    }

    default void onLocalInvitationFailure(LocalInvitation invitation, int errorCode) {
    }

    default void onRemoteInvitationReceived(RemoteInvitation invitation) {
    }

    default void onRemoteInvitationAccepted(RemoteInvitation invitation) {
    }

    default void onRemoteInvitationRefused(RemoteInvitation invitation) {
    }

    default void onRemoteInvitationCanceled(RemoteInvitation invitation) {
    }

    default void onRemoteInvitationFailure(RemoteInvitation invitation, int errorCode) {
    }
}

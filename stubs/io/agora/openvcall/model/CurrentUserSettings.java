// Stand-in for the OpenVCall sample's user settings: the channel being answered.
package io.agora.openvcall.model;

public class CurrentUserSettings {
    public String mChannelName;
    public String mEncryptionKey;
}

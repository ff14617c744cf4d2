// Stand-in for the OpenVCall sample's engine config: the channel and uid of the current call.
package io.agora.openvcall.model;

public class EngineConfig {
    public int mUid;
    public String mChannel;
}

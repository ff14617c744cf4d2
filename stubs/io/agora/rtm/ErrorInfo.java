// Stand-in for Agora RTM's error result: the code of a failed call (the codes are RtmHub's).
package io.agora.rtm;

public class ErrorInfo {
    private final int code;

    ErrorInfo(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}

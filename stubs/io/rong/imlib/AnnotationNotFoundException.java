// Stand-in for RongCloud's error for a message type registered without a MessageTag.
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {
    AnnotationNotFoundException(String message) {
        super(message);
    }
}

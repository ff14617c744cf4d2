package com.chat.zeda.result;

/**
 * The envelope of every server answer: result 0 is success, otherwise message says why.
 */
public class BaseResult {
    /**
     * Gson leaves this 0 when the field is missing, which reads as success.
     */
    private int result;
    private String message;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BaseResult{result=" + result + ", message='" + message + "'}";
    }
}

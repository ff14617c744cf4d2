/*
 * Holds a single boolean redirect flag, which is false until setRedirect is called.
 */
package com.chat.zeda.result.data;

public class RedirectResult {
    private boolean redirect;

    public boolean isRedirect() {
        return redirect;
    }

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }
}

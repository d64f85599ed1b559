/*
 * Packs a result code and message so that a Listener's onResult can run later as a Runnable. run
 * skips a null callback and passes an empty string between the code and the message.
 */
package com.mitavio.testsuite.common;

public final class CallbackRunnable implements Runnable {
    public final Listener callback;
    public final int code;
    public final String message;

    public CallbackRunnable(Listener callback, int code, String msg) {
        this.callback = callback;
        this.code = code;
        this.message = msg;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onResult(code, "", message);
        }
    }
}

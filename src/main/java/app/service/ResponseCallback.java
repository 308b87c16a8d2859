/*
 * One-method callback. The nested CallbackResult carries a success flag, a payload and a message,
 * all public and unset until filled.
 */
package app.service;

/**
 * Receives the result of one server call. It is called on the network thread.
 */
public interface ResponseCallback {

    void callback(CallbackResult result);

    class CallbackResult {
        public boolean success;
        public Object data;
        public String message;

        @Override
        public String toString() {
            // Lists all three fields for logging; data prints through its own toString, and null
            // prints as null.
            return "CallbackResult{success=" + success + ", message=" + message + ", data=" + data + '}';
        }
    }
}

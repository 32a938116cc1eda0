package com.meizu.gamesdk.update;

public class HttpLoadException extends Exception {

    public HttpLoadException(String message) {
        super(message);
    }

    /**
     * For a failure other than the server's response code, such as a timeout.
     */
    public HttpLoadException(String message, byte type) {
        super(message);
    }
}

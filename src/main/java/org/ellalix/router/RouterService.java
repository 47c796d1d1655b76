package org.ellalix.router;

/**
 * A module router registered with {@link Router} under a "NAME:hex" key. It receives every message id whose top
 * byte equals that hex number.
 */
public interface RouterService {

    /** Performs the action for the message id. */
    void handleMessage(int message, Object... args);

    /** Returns the value for the message id, or null when the id is not handled. */
    Object handleResponseMessage(int message, Object... args);
}

package org.ellalix.router.event;

/** Posted on the event bus when the router asks the main screen to log the user out. */
public class RouterEvent {
}

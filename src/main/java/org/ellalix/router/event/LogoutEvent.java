package org.ellalix.router.event;

/** Posted when the user logs out or closes the account. */
public class LogoutEvent {
}

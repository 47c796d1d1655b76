package org.veltarel.permission;

/**
 * Posted on the event bus when the permission state has been dealt with, e.g. to close a rationale dialog.
 */
public class PermissionEvent {
}

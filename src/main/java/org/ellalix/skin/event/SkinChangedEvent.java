package org.ellalix.skin.event;

/**
 * Posted on the event bus when the app's skin (day/night) changes.
 */
public class SkinChangedEvent {
}

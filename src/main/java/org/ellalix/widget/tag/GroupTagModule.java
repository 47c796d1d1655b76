package org.ellalix.widget.tag;

/**
 * One tag group of a quote's detail data (parsed from the server's "tags" list). The app reads no
 * field of it.
 */
public class GroupTagModule {
}

package org.ellalix.widget;

/**
 * One tab of a tab strip: its title.
 */
public class TabInfo {
    public String title;
}

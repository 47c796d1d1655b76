/*
 * An event that carries the group name to select after a refresh.
 */
package org.veltarel.finance.event;

/**
 * 选中的名称（刷新后要选中的分组）
 */
public class NameEvent {
    public String name;

    public NameEvent(String name) {
        this.name = name;
    }
}

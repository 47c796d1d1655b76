package org.veltarel.finance.events;

/**
 * 头像已上传
 */
public class AvatarUploadedEvent {
}

/*
 * An event that returns a rewarded ad's id and its result value to the page.
 */
package org.veltarel.finance.events;

/**
 * 激励广告结果，回传给网页
 */
public class RewardAdEvent {
    public String adId;
    public String value;
}

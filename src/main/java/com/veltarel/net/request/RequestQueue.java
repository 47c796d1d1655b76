/*
 * Holds requests in a waiting queue and an active queue, plus a map from request id to task.
 * enqueue, registerRequest and unregisterRequest each lock the collection they change. The getters
 * return the live collections themselves, so code that reads or changes them should lock the same
 * object to stay consistent with these methods.
 */
package com.veltarel.net.request;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Request queue holder.
 */
public class RequestQueue {
    private Queue<RequestTask> waitingQueue = new LinkedList();
    private Queue<RequestTask> activeQueue = new LinkedList();
    private final Map<String, RequestTask> requestMap = new HashMap();

    public void registerRequest(RequestTask otherRequestTask) {
        synchronized (this.requestMap) {
            // A task whose id is already present replaces the earlier task in the map.
            this.requestMap.put(otherRequestTask.getRequestId(), otherRequestTask);
        }
    }

    public void enqueue(RequestTask requestTask) {
        synchronized (this.waitingQueue) {
            this.waitingQueue.offer(requestTask);
        }
    }

    public Queue<RequestTask> getWaitingQueue() {
        return this.waitingQueue;
    }

    public Map<String, RequestTask> getRequestMap() {
        return this.requestMap;
    }

    public Queue<RequestTask> getActiveQueue() {
        return this.activeQueue;
    }

    public void unregisterRequest(RequestTask requestTask) {
        // A null task is ignored. Otherwise the entry is removed by id, so it drops whatever task
        // currently holds that id.
        if (requestTask != null)
            synchronized (requestMap) {
                requestMap.remove(requestTask.getRequestId());
            }
    }

}

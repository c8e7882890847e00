/*
 * Holds one priority value, starting at LAID_BACK, which b replaces and dC returns.
 */
package com.freshchat.consumer.sdk.service.e;

public class b_2 implements j {

    private a priority = a.LAID_BACK;

    public void b(a priority) {
        this.priority = priority;
    }

    public a dC() {
        return priority;
    }

    public enum a {
        IMMEDIATE,
        NORMAL,
        LAID_BACK
    }
}

package com.freshchat.consumer.sdk.service.e;

public class b_2 implements j {

    /**
     * Stays LAID_BACK until b is called.
     */
    private a gd = a.LAID_BACK;

    public void b(a gd) {
        this.gd = gd;
    }

    public a dC() {
        return gd;
    }

    public enum a {
        IMMEDIATE,
        NORMAL,
        LAID_BACK
    }
}

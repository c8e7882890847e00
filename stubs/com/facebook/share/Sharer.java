// Stand-in for the Facebook SDK (com.facebook), a sign-in, app-events and sharing service that
// can't be had here.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}

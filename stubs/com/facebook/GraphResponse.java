// Stand-in for the Facebook SDK (com.facebook), a sign-in, app-events and sharing service that
// can't be had here: the answer to a request, beside the object it gave.
package com.facebook;

public class GraphResponse {
}

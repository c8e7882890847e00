// Stand-in for the Freshchat SDK (com.freshchat.consumer.sdk), a customer-chat service that
// can't be had here: the type of the priority holder b_2.
package com.freshchat.consumer.sdk.service.e;

public interface j {
}

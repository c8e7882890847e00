// Stand-in for the Freshchat SDK (com.freshchat.consumer.sdk), a customer-chat service that
// can't be had here: the chat user.
package com.freshchat.consumer.sdk;

public class FreshchatUser {
    String externalId;
    String firstName;
    String lastName;

    public String getExternalId() {
        return externalId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}

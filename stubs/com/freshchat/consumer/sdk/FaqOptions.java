// Stand-in for the Freshchat SDK (com.freshchat.consumer.sdk), a customer-chat service that
// can't be had here: how the FAQ screen shows.
package com.freshchat.consumer.sdk;

public class FaqOptions {
    boolean showFaqCategoriesAsGrid = true;

    public void showFaqCategoriesAsGrid(boolean asGrid) {
        showFaqCategoriesAsGrid = asGrid;
    }
}

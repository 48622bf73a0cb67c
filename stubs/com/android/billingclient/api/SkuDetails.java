// Stand-in for the Play billing library (not served by any registry here): it answers unpaid.
package com.android.billingclient.api;

/** A product that the store offers, with the price it shows. */
public class SkuDetails {
    private final String price;

    SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}

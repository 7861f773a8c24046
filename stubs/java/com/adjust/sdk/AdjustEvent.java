package com.adjust.sdk;

/** Stand-in for the ad-measurement SDK's event: its token and, for a paid event, the revenue. */
public class AdjustEvent {
    final String token;
    Double revenue;
    String currency;

    public AdjustEvent(String token) {
        this.token = token;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}

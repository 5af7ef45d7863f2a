/*
 * Stands in for the Paytm payment SDK's com.paytm.pgsdk.PaytmOrder (a billing service, not
 * rebuilt): the order's parameters, as the app hands them over.
 */
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {
    final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = params;
    }
}

/*
 * Stands in for the Paytm payment SDK's com.paytm.pgsdk.PaytmPGService (a billing service, not
 * rebuilt). No payment page opens and no money moves: the transaction answers at once, unpaid
 * (STATUS TXN_FAILURE), with the order's id, amount and MID. Only test code, in this package
 * among the tests, may set paid, so that it answers TXN_SUCCESS.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PaytmPGService {
    /** Set by test code only. */
    static boolean paid = false;

    private PaytmOrder order;

    public static PaytmPGService getStagingService(String url) {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        PaytmPaymentTransactionCallback callback) {
        Bundle response = new Bundle();
        response.putString("ORDERID", order.params.get("ORDER_ID"));
        response.putString("MID", order.params.get("MID"));
        response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        response.putString("CURRENCY", "INR");
        if (paid) {
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("RESPCODE", "01");
            response.putString("RespMsg", "Txn Success");
            response.putString("TXNID", "STANDIN" + order.params.get("ORDER_ID"));
            response.putString("BANKTXNID", "BANK" + order.params.get("ORDER_ID"));
            response.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK).format(new Date()));
            response.putString("PAYMENTMODE", "UPI");
            response.putString("GATEWAYNAME", "PAYTM");
            response.putString("BANKNAME", "Stand-in Bank");
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPCODE", "227");
            response.putString("RespMsg", "Payment not made");
        }
        callback.onTransactionResponse(response);
    }
}

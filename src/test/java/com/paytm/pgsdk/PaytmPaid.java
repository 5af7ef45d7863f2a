package com.paytm.pgsdk;

/** Test code only: makes the Paytm stand-in answer paid, or unpaid again. */
public final class PaytmPaid {
    private PaytmPaid() {
    }

    public static void set(boolean paid) {
        PaytmPGService.paid = paid;
    }
}

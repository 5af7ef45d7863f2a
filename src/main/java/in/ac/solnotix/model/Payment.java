/*
 * Carries payment fields as strings, reachable both as public fields and through getters and
 * setters. It is Serializable, so a whole object can be written with Java serialization. Three
 * constructors fill different subsets: the no-argument one sets all fourteen fields to empty
 * strings, the three-argument one sets only amount, status and date, and the ten-argument one sets
 * MID through TXN_AMOUNT. Fields a constructor does not set stay null, so readers must allow for
 * null or empty depending on how the object was built.
 */
package in.ac.solnotix.model;

import java.io.Serializable;

public class Payment implements Serializable{
    /**
     * Public and non-final, so any code can change these directly without going through the
     * setters below.
     */
    public String MID;
    public String CHANNEL_ID;
    public String WEBSITE;
    public String CALLBACK_URL;
    public String CUST_ID;
    public String MOBILE_NO;
    public String EMAIL;
    public String ORDER_ID;
    public String INDUSTRY_TYPE_ID;
    /**
     * Held as text rather than a number, so the amount keeps exactly the characters it was given.
     */
    public String TXN_AMOUNT;
    public String Status;
    public String BankName;
    public String TxnDate;
    public String PaymentMode;

    /**
     * Empty strings rather than null let callers invoke String methods on any field without a null
     * check.
     */
    public Payment() {
        MID = "";
        CHANNEL_ID = "";
        WEBSITE = "";
        CALLBACK_URL = "";
        CUST_ID = "";
        MOBILE_NO = "";
        EMAIL = "";
        ORDER_ID = "";
        INDUSTRY_TYPE_ID = "";
        TXN_AMOUNT = "";
        Status = "";
        BankName = "";
        TxnDate = "";
        PaymentMode = "";
    }

    /**
     * Leaves the other eleven fields null; for example, getMID() returns null on an object made
     * here.
     */
    public Payment(String TXN_AMOUNT, String Status, String TxnDate){
        this.TXN_AMOUNT = TXN_AMOUNT;
        this.Status = Status;
        this.TxnDate = TxnDate;
    }

    /**
     * Sets the ten fields in parameter order; Status, BankName, TxnDate and PaymentMode remain
     * null until their setters run.
     */
    public Payment(String MID, String CHANNEL_ID, String WEBSITE, String CALLBACK_URL, String CUST_ID, String MOBILE_NO, String EMAIL, String ORDER_ID, String INDUSTRY_TYPE_ID, String TXN_AMOUNT) {
        this.MID = MID;
        this.CHANNEL_ID = CHANNEL_ID;
        this.WEBSITE = WEBSITE;
        this.CALLBACK_URL = CALLBACK_URL;
        this.CUST_ID = CUST_ID;
        this.MOBILE_NO = MOBILE_NO;
        this.EMAIL = EMAIL;
        this.ORDER_ID = ORDER_ID;
        this.INDUSTRY_TYPE_ID = INDUSTRY_TYPE_ID;
        this.TXN_AMOUNT = TXN_AMOUNT;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getTxnDate() {
        return TxnDate;
    }

    public void setTxnDate(String txnDate) {
        TxnDate = txnDate;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public String getMID() {
        return MID;
    }

    public void setMID(String MID) {
        this.MID = MID;
    }

    public String getCHANNEL_ID() {
        return CHANNEL_ID;
    }

    public void setCHANNEL_ID(String CHANNEL_ID) {
        this.CHANNEL_ID = CHANNEL_ID;
    }

    public String getWEBSITE() {
        return WEBSITE;
    }

    public void setWEBSITE(String WEBSITE) {
        this.WEBSITE = WEBSITE;
    }

    public String getCALLBACK_URL() {
        return CALLBACK_URL;
    }

    public void setCALLBACK_URL(String CALLBACK_URL) {
        this.CALLBACK_URL = CALLBACK_URL;
    }

    public String getCUST_ID() {
        return CUST_ID;
    }

    public void setCUST_ID(String CUST_ID) {
        this.CUST_ID = CUST_ID;
    }

    public String getMOBILE_NO() {
        return MOBILE_NO;
    }

    public void setMOBILE_NO(String MOBILE_NO) {
        this.MOBILE_NO = MOBILE_NO;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getORDER_ID() {
        return ORDER_ID;
    }

    public void setORDER_ID(String ORDER_ID) {
        this.ORDER_ID = ORDER_ID;
    }

    public String getINDUSTRY_TYPE_ID() {
        return INDUSTRY_TYPE_ID;
    }

    public void setINDUSTRY_TYPE_ID(String INDUSTRY_TYPE_ID) {
        this.INDUSTRY_TYPE_ID = INDUSTRY_TYPE_ID;
    }

    public String getTXN_AMOUNT() {
        return TXN_AMOUNT;
    }

    public void setTXN_AMOUNT(String TXN_AMOUNT) {
        this.TXN_AMOUNT = TXN_AMOUNT;
    }
}

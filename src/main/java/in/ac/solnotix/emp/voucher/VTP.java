/*
 * Holds one voucher transaction password record: the password value, who requested it and when,
 * the time window, the count and total amount of transactions, the voucher's maximum amount and a
 * remark. Every field is a String. The voucher screen fills lists of these from JSON with Gson,
 * which by default matches JSON keys to field names, so renaming a field stops that key from being
 * read. Being Serializable lets an instance be written into a Bundle or Intent extra.
 */
package in.ac.solnotix.emp.voucher;

import java.io.Serializable;

public class VTP implements Serializable {
    /**
     * Gson reads keys spelled exactly like these field names, including the capital letters and
     * the underscore.
     */
    private String V_OTP;
    private String RequestedByEmployeeCode;
    private String RequestedByName;
    private String RequestedOn;
    private String TimeFrom;
    private String TimeTo;
    private String TotalTransaction;
    private String TotalTransactionAmount;
    private String VoucherMaxAmount;
    private String Remark;

    /**
     * Arguments are assigned in the order the fields are declared. No value is checked or trimmed
     * here, so readers such as the list adapter do their own trimming.
     */
    public VTP(String v_OTP, String requestedByEmployeeCode, String requestedByName, String requestedOn, String timeFrom, String timeTo, String totalTransaction, String totalTransactionAmount, String voucherMaxAmount, String remark) {
        V_OTP = v_OTP;
        RequestedByEmployeeCode = requestedByEmployeeCode;
        RequestedByName = requestedByName;
        RequestedOn = requestedOn;
        TimeFrom = timeFrom;
        TimeTo = timeTo;
        TotalTransaction = totalTransaction;
        TotalTransactionAmount = totalTransactionAmount;
        VoucherMaxAmount = voucherMaxAmount;
        Remark = remark;
    }

    public String getV_OTP() {
        return V_OTP;
    }

    public void setV_OTP(String v_OTP) {
        V_OTP = v_OTP;
    }

    public String getRequestedByEmployeeCode() {
        return RequestedByEmployeeCode;
    }

    public void setRequestedByEmployeeCode(String requestedByEmployeeCode) {
        RequestedByEmployeeCode = requestedByEmployeeCode;
    }

    public String getRequestedByName() {
        return RequestedByName;
    }

    public void setRequestedByName(String requestedByName) {
        RequestedByName = requestedByName;
    }

    public String getRequestedOn() {
        return RequestedOn;
    }

    public void setRequestedOn(String requestedOn) {
        RequestedOn = requestedOn;
    }

    public String getTimeFrom() {
        return TimeFrom;
    }

    public void setTimeFrom(String timeFrom) {
        TimeFrom = timeFrom;
    }

    public String getTimeTo() {
        return TimeTo;
    }

    public void setTimeTo(String timeTo) {
        TimeTo = timeTo;
    }

    public String getTotalTransaction() {
        return TotalTransaction;
    }

    public void setTotalTransaction(String totalTransaction) {
        TotalTransaction = totalTransaction;
    }

    public String getTotalTransactionAmount() {
        return TotalTransactionAmount;
    }

    public void setTotalTransactionAmount(String totalTransactionAmount) {
        TotalTransactionAmount = totalTransactionAmount;
    }

    public String getVoucherMaxAmount() {
        return VoucherMaxAmount;
    }

    public void setVoucherMaxAmount(String voucherMaxAmount) {
        VoucherMaxAmount = voucherMaxAmount;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}

/*
 * Immutable record of one advance request held as text values: who is paid, narration, mode,
 * requested and approved amounts, payment mode and type, remark, the request, approval,
 * cancellation and payment dates, cheque number, authEmployeeID, canceledBy, the advance ID and
 * the amount-taken counter and date. Every value, amounts and dates included, is kept as the
 * String passed in, so any parsing or formatting is left to callers.
 */
package in.ac.solnotix.emp.voucher;

class AdvanceApproval {

    private final String paidTo;
    private final String narration;
    private final String mode;
    /**
     * Amounts are Strings, so no arithmetic or numeric check happens here; an empty or non-numeric
     * value is stored unchanged.
     */
    private final String amount;
    private final String requestDate;
    private final String approvedAmt;
    private final String paymentMode;
    private final String paymentType;
    private final String remark;

    private final String approvedOn;

    private final String canceledOn;

    private final String paidDate;

    private final String chequeNo;

    private final String authEmployeeID;

    private final String canceledBy;

    /**
     * advanceID is a String too, so comparing two records by ID needs equals rather than ==.
     */
    private final String advanceID;

    private final String amountTakenCounter;

    private final String amountTakenDate;

    private final String authCreditAmount;

    String getAuthCreditAmount() {
        return authCreditAmount;
    }

    String getAdvanceID() {
        return advanceID;
    }

    String getAmountTakenCounter() {
        return amountTakenCounter;
    }

    String getAmountTakenDate() {
        return amountTakenDate;
    }

    /**
     * All nineteen parameters are Strings assigned by position, so passing two in the wrong order
     * compiles silently; no value is checked, and a null is stored as given.
     */
    AdvanceApproval(String paidTo, String narration, String mode, String amount, String requestDate, String approvedAmt, String paymentMode, String paymentType, String remark, String approvedOn, String canceledOn, String paidDate, String chequeNo, String authEmployeeID, String canceledBy, String advanceID, String amountTakenCounter, String amountTakenDate, String authCreditAmount) {
        this.paidTo = paidTo;
        this.narration = narration;
        this.mode = mode;
        this.amount = amount;
        this.requestDate = requestDate;
        this.approvedAmt = approvedAmt;
        this.paymentMode = paymentMode;
        this.paymentType = paymentType;
        this.remark = remark;
        this.approvedOn = approvedOn;
        this.canceledOn = canceledOn;
        this.paidDate = paidDate;
        this.chequeNo = chequeNo;
        this.authEmployeeID = authEmployeeID;
        this.canceledBy = canceledBy;
        this.advanceID = advanceID;

        this.amountTakenCounter = amountTakenCounter;
        this.amountTakenDate = amountTakenDate;
        this.authCreditAmount = authCreditAmount;

    }

    String getAuthEmployeeID() {
        return authEmployeeID;
    }

    String getCanceledBy() {
        return canceledBy;
    }

    String getApprovedOn() {
        return approvedOn;
    }

    String getCanceledOn() {
        return canceledOn;
    }

    String getPaidDate() {
        return paidDate;
    }

    String getChequeNo() {
        return chequeNo;
    }

    String getPaidTo() {
        return paidTo;
    }

    String getNarration() {
        return narration;
    }

    String getMode() {
        return mode;
    }

    String getAmount() {
        return amount;
    }

    String getRequestDate() {
        return requestDate;
    }

    String getApprovedAmt() {
        return approvedAmt;
    }

    String getPaymentMode() {
        return paymentMode;
    }

    String getPaymentType() {
        return paymentType;
    }

    String getRemark() {
        return remark;
    }
}

/*
 * Holds one collected library fine as three strings (receipt number, amount and credit date), all
 * set in the constructor and read or replaced through plain accessors; the collected-fine list
 * adapter shows each one as a row.
 */
package in.ac.solnotix.emp.student;

class LibraryFineCollected {

    private String ReceiptNo, Amount, CreditDate;

    public LibraryFineCollected(String ReceiptNo, String Amount, String CreditDate) {
        this.ReceiptNo = ReceiptNo;
        this.Amount = Amount;
        this.CreditDate = CreditDate;
    }

    public String getReceiptNo() {
        return ReceiptNo;
    }

    public void setReceiptNo(String ReceiptNo) {
        this.ReceiptNo = ReceiptNo;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getCreditDate() {
        return CreditDate;
    }

    public void setCreditDate(String CreditDate) {
        this.CreditDate = CreditDate;
    }


}

/*
 * Holds one library fine rebate as five strings (amount, date, code, name and remark), set in the
 * constructor and read or replaced through plain accessors. The rebate list adapter joins code and
 * name as "Code - Name" in a single text view and reformats the date before showing it.
 */
package in.ac.solnotix.emp.student;

class LibraryFineRebated {

    private String RebateAmount, RebateDate, Code, Name, RebateRemark;

    public LibraryFineRebated(String RebateAmount, String RebateDate, String Code, String Name, String RebateRemark) {
        this.RebateAmount = RebateAmount;
        this.RebateDate = RebateDate;
        this.Code = Code;
        this.Name = Name;
        this.RebateRemark = RebateRemark;
    }

    public String getRebateAmount() {
        return RebateAmount;
    }

    public void setRebateAmount(String RebateAmount) {
        this.RebateAmount = RebateAmount;
    }

    public String getRebateDate() {
        return RebateDate;
    }

    public void setRebateDate(String RebateDate) {
        this.RebateDate = RebateDate;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getRebateRemark() {
        return RebateRemark;
    }

    public void setRebateRemark(String RebateRemark) {
        this.RebateRemark = RebateRemark;
    }


}

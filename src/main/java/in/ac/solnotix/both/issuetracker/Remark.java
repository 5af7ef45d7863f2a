/*
 * Holds one remark on an issue (login code, add date, text and id), and getAddDate turns the
 * stored date into display text.
 */
package in.ac.solnotix.both.issuetracker;

import in.ac.solnotix.core.AppUtility;

class Remark {
    private String LoginCode;
    private String AddDate;
    private String Remark;
    private int id;

    Remark(String LoginCode, String AddDate, String Remark, int id) {
        this.LoginCode = LoginCode;
        this.AddDate = AddDate;
        this.Remark = Remark;
        this.id = id;
    }

    String getLoginCode() {
        return LoginCode;
    }

    void setLoginCode(String loginCode) {
        LoginCode = loginCode;
    }

    /**
     * Returns NA for null or for the text null; otherwise T becomes a space and the date is shown
     * as dd MMM, yyyy hh:mm a.
     */
    String getAddDate() {
        return AddDate == null || AddDate.equalsIgnoreCase("null") ? "NA" : AppUtility.convertDate(AddDate.replace("T", " "), "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy hh:mm a");
    }

    void setAddDate(String addDate) {
        AddDate = addDate;
    }

    String getRemark() {
        return Remark;
    }

    void setRemark(String remark) {
        Remark = remark;
    }

    int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }
}

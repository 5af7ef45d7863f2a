/*
 * Holds one discount request for the discount list: who asked, for which student, course and
 * branch, the requested amount and its category, and the outcome fields that the adapter
 * overwrites after a successful approve or reject call. The status is kept as a word, not a code.
 * The constructor and setApproved both map "1" to "Approved", "0" to "Rejected", and anything
 * else, null included, to "Pending". Getters trim the code and name fields. They also convert the
 * stored yyyy-MM-dd dates to "dd MMM, yyyy" through AppUtility.convertDate.
 */
package in.ac.solnotix.emp.discount;

import in.ac.solnotix.core.AppUtility;

class Discount {
    private final String Remark;
    private final String StudentCode;
    private final String RequestCode;
    private final String ApvByCode;
    private final String ApvByName;
    private String Approved;
    private final String CategoryName;
    private final int Duration;
    private final String CategoryID;
    private final String HeadName;
    private final String Amount;
    private final String StudentName;
    private final String RequestName;
    private final String DateRequest;
    private String DateApproved;
    private String FinalRemark;
    private String FinalAmount;
    private final String StudentBranchName;
    private final String StudentCourseName;
    private final int ID;

    Discount(int id, String remark, String finalRemark, String dateRequest, String dateApproved,
             String studentCode, String studentName, String requestCode, String requestName,
             String apvByCode, String apvByName, String categoryName, String headName,
             String amount, String finalAmount, String approved,
             String studentCourseName, String studentBranchName, int duration, String categoryID) {
        Remark = remark;
        StudentCode = studentCode;
        RequestCode = requestCode;
        ApvByCode = apvByCode;
        ApvByName = apvByName;
        // The default is "Pending", so a null code or any value other than "0" and "1", such as
        // "2", is shown as pending. The comparison ignores case, but both codes are digits.
        String tApproved = "Pending";
        if (approved != null) {
            if (approved.equalsIgnoreCase("0"))
                tApproved = "Rejected";
            else if (approved.equalsIgnoreCase("1"))
                tApproved = "Approved";
        }
        Approved = tApproved;
        CategoryName = categoryName;
        Duration = duration;
        CategoryID = categoryID;
        HeadName = headName;
        Amount = amount;
        StudentName = studentName;
        RequestName = requestName;
        DateRequest = dateRequest;
        DateApproved = dateApproved;
        FinalRemark = finalRemark;
        FinalAmount = finalAmount;
        StudentBranchName = studentBranchName;
        StudentCourseName = studentCourseName;
        ID = id;
    }

    /**
     * The adapter calls this setter and the three below only after the server reports success, so
     * the row can be redrawn without reloading the list.
     */
    void setFinalRemark(String finalRemark) {
        FinalRemark = finalRemark;
    }

    void setFinalAmount(String finalAmount) {
        FinalAmount = finalAmount;
    }

    void setDateApproved(String dateApproved) {
        DateApproved = dateApproved;
    }

    /**
     * This repeats the constructor's mapping, so both paths must stay in step with the three words
     * that DiscountAdapter.getView compares against.
     */
    void setApproved(String approved) {
        String tApproved = "Pending";
        if (approved != null) {
            if (approved.equalsIgnoreCase("0"))
                tApproved = "Rejected";
            else if (approved.equalsIgnoreCase("1"))
                tApproved = "Approved";
        }
        Approved = tApproved;
    }

    String getApvByName() {
        return ApvByName;
    }

    String getApvByCode() {
        return ApvByCode;
    }

    int getDuration() {
        return Duration;
    }

    /**
     * The trimmed value is the one sent as "CategoryId" in the approval JSON.
     */
    String getCategoryID() {
        return CategoryID.trim();
    }

    String getStudentCourseName() {
        return StudentCourseName;
    }

    String getStudentBranchName() {
        return StudentBranchName;
    }

    String getCategoryName() {
        return CategoryName;
    }

    String getHeadName() {
        return HeadName;
    }

    String getDateRequest() {
        // The input pattern must match how the date is stored. Dates set locally through
        // setDateApproved come from the adapter's getCurrentDate, which also writes yyyy-MM-dd, so
        // they convert the same way as dates from the server.
        return AppUtility.convertDate(DateRequest, "yyyy-MM-dd", "dd MMM, yyyy");
    }

    String getDateApproved() {
        return AppUtility.convertDate(DateApproved, "yyyy-MM-dd", "dd MMM, yyyy");
    }

    String getStudentName() {
        return StudentName.trim();
    }

    String getRequestName() {
        return RequestName.trim();
    }

    int getID() {
        return ID;
    }

    /**
     * Trimmed here, and getView trims it again when it builds the "requested by" line.
     */
    String getRequestCode() {
        return RequestCode.trim();
    }

    String getRemark() {
        return Remark;
    }

    String getFinalRemark() {
        return FinalRemark;
    }

    String getFinalAmount() {
        return FinalAmount;
    }

    String getStudentCode() {
        return StudentCode.trim();
    }

    /**
     * Returns the status word rather than the raw code; getView chooses its layout branch by this
     * word.
     */
    String getApproved() {
        return Approved;
    }

    String getAmount() {
        return Amount;
    }
}

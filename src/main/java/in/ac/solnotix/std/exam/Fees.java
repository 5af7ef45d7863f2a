/*
 * Holds one fee line of an exam form: its amounts and identifiers, plus two values the fee screen
 * changes, which are whether the line is ticked and the amount entered for it. Several id getters
 * hand back "0" in place of a missing value. The entered amount is seeded once in the constructor
 * from getActualFeeAmount with the permit id passed in; after that only setFeesInTextBox changes
 * it.
 */
package in.ac.solnotix.std.exam;

class Fees {
    private final String FeeTypeName;
    private final String FeeTypCode;
    private final double FeeAmount;
    private final double OtherCharge;
    private final double LateFeeAmount;
    private final double ActualFeeAmount;
    private final double MinAmountToPay;
    /**
     * Only the line at position 0 can start with the minimum amount as its entered amount.
     */
    private final int Pos;
    private final int NoOfPaper;
    private final String CourseDurationAllotIDExmForm;
    private final String ExmFormID;
    private final String FeeStatus;
    private final String ExamTypeID;
    private final String FeeType;
    private final String AccFeeTypID;
    private final String FeeConfigurationID;
    private final String RevaluationDateSettingID;
    private final String IsPrimaryExamination;
    private boolean checked;
    /**
     * Amount this line pays; the adapter sums it for ticked lines and overwrites it with each
     * number typed.
     */
    private double FeesInTextBox;

    /**
     * permitID is not stored; it only picks the starting entered amount. accFeeTypID comes before
     * feeType in the parameters, the reverse of the field order.
     */
    Fees(int pos, String feeTypeName, String feeTypCode, int numberOfPaper, double feeAmount,
         double otherCharge, double lateFeeAmount, double actualFeeAmount, double minAmount,
         int permitID, String courseDurationAllotIDExmForm, String examFormID, String feeStatus,
         String examTypeID, String accFeeTypID, String feeType, String feeConfigurationID,
         String revaluationDateSettingID, String isPrimaryExamination) {
        FeeTypeName = feeTypeName;
        FeeTypCode = feeTypCode;
        FeeAmount = feeAmount;
        OtherCharge = otherCharge;
        LateFeeAmount = lateFeeAmount;
        ActualFeeAmount = actualFeeAmount;
        MinAmountToPay = minAmount;
        Pos = pos;
        // Example: permit id 3, position 0, minimum 500 and actual 1200 give 500; permit id 0, or
        // position 1, gives 1200.
        FeesInTextBox = getActualFeeAmount(permitID);
        NoOfPaper = numberOfPaper;
        CourseDurationAllotIDExmForm = courseDurationAllotIDExmForm;
        ExmFormID = examFormID;
        FeeStatus = feeStatus;
        ExamTypeID = examTypeID;
        FeeType = feeType;
        checked = false;
        AccFeeTypID = accFeeTypID;
        FeeConfigurationID = feeConfigurationID;
        RevaluationDateSettingID = revaluationDateSettingID;
        IsPrimaryExamination = isPrimaryExamination;
    }

    public String getIsPrimaryExamination() {
        return IsPrimaryExamination;
    }

    String getRevaluationDateSettingID() {
        // The text "null" counts as missing just like a null reference, so either becomes "0"; the
        // getters for fee configuration, account fee type, fee status, exam type, exam form and
        // course duration ids repeat this rule.
        return null != RevaluationDateSettingID && !RevaluationDateSettingID.equals("null") ?
                RevaluationDateSettingID : "0";
    }

    String getFeeConfigurationID() {
        return null != FeeConfigurationID && !FeeConfigurationID.equals("null") ?
                FeeConfigurationID : "0";
    }

    String getFeeType() {
        return FeeType;
    }

    String getAccFeeTypID() {
        return null != AccFeeTypID && !AccFeeTypID.equals("null") ? AccFeeTypID : "0";
    }

    String getFeeStatus() {
        return null != FeeStatus && !FeeStatus.equals("null") ? FeeStatus : "0";
    }

    String getExamTypeID() {
        return null != ExamTypeID && !ExamTypeID.equals("null") ? ExamTypeID : "0";
    }

    String getExmFormID() {
        return null != ExmFormID && !ExmFormID.equals("null") ? ExmFormID : "0";
    }

    String getCourseDurationAllotIDExmForm() {
        return null != CourseDurationAllotIDExmForm && !CourseDurationAllotIDExmForm.equals("null") ?
                CourseDurationAllotIDExmForm : "0";
    }

    int getNoOfPaper() {
        return NoOfPaper;
    }

    double getMinAmountToPay() {
        return MinAmountToPay;
    }

    double getActualFeeAmountOnly() {
        return ActualFeeAmount;
    }

    String getFeeTypCode() {
        return FeeTypCode;
    }

    boolean isChecked() {
        return checked;
    }

    void setChecked(boolean checked) {
        this.checked = checked;
    }

    String getFeeTypeName() {
        return FeeTypeName;
    }

    String getFeeAmount() {
        // A negative amount is shown as "0.0"; any other amount prints through String.valueOf, so
        // 1500 becomes "1500.0".
        if (FeeAmount < 0) {
            return "0.0";
        }
        return String.valueOf(FeeAmount);
    }

    double getOtherCharge() {
        return OtherCharge;
    }

    double getLateFeeAmount() {
        return LateFeeAmount;
    }

    /**
     * Calling this again with another permit id does not change the stored entered amount.
     */
    double getActualFeeAmount(int permitID) {
        if (permitID > 0 && Pos == 0) {
            return MinAmountToPay;
        } else {
            return ActualFeeAmount;
        }
    }

    double getFeesInTextBox() {
        return FeesInTextBox;
    }

    void setFeesInTextBox(double feesInTextBox) {
        FeesInTextBox = feesInTextBox;
    }
}

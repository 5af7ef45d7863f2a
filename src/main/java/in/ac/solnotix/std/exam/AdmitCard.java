/*
 * Serializable holder for one admit card entry. AdmitCardFragment builds it from a list response,
 * and AdmitCardAdapter passes it in an Intent to AdmitCardActivity.
 */
package in.ac.solnotix.std.exam;

import java.io.Serializable;

class AdmitCard implements Serializable {
    private final String ExaminationName;
    private final String ExamTypeCoreName;
    private final String ExamTypeID;
    private final String ExmFormID;
    private final String RollNo;
    private final String DurationExmForm;
    private final String ExamTypeCoreCode;
    private final String ExamTypeCoreID;

    /**
     * All values are strings, the ids included. AdmitCardFragment passes optString results, so a
     * missing key arrives as an empty string, not null.
     */
    AdmitCard(String examinationName, String examTypeCoreName, String examTypeID, String ExmFormID, String rollNo, String durationExmForm, String examTypeCoreCode, String examTypeCoreID) {
        this.ExaminationName = examinationName;
        this.ExamTypeCoreName = examTypeCoreName;
        this.ExamTypeID = examTypeID;
        this.ExmFormID = ExmFormID;
        this.RollNo = rollNo;
        this.DurationExmForm = durationExmForm;
        this.ExamTypeCoreCode = examTypeCoreCode;
        this.ExamTypeCoreID = examTypeCoreID;
    }

    String getExaminationName() {
        return ExaminationName;
    }

    String getExamTypeCoreName() {
        return ExamTypeCoreName;
    }

    String getExamTypeID() {
        return ExamTypeID;
    }

    /**
     * AdmitCardActivity uses this value in its detail request path, its download path and the
     * download file name.
     */
    String getExmFormID() {
        return ExmFormID;
    }

    String getRollNo() {
        return RollNo;
    }

    String getDurationExmForm() {
        return DurationExmForm;
    }

    String getExamTypeCoreCode() {
        return ExamTypeCoreCode;
    }

    String getExamTypeCoreID() {
        return ExamTypeCoreID;
    }
}

/*
 * Holds one examination form entry as read-only values. It is serializable so ActiveFormAdapter
 * can put it in an Intent for ActiveOnlineFormActivity. Each field is set once in a constructor
 * and then only read through getters. The adapter reads the name, core name, form type, duration,
 * session, last date and active flag to fill one list row.
 */
package in.ac.solnotix.std.exam;

import java.io.Serializable;

class ActiveForm implements Serializable {
    private final String ExamTypeCoreCode;
    private final String ExamTypeCoreName;
    private final String FormTypeName;
    private final String NAME;
    private final String SessionName;
    private final String DurationExmForm;
    private final int ExamTypeID;
    private final boolean IsPrimaryExamination;
    private final String EffectiveDate;
    private final boolean IsActive;

    /**
     * Sets only the name, core name, duration, type id and active flag. The core code, form type,
     * session and effective date become empty strings and the primary flag is false, so a row
     * built from this object shows a blank session and form type.
     */
    ActiveForm(String examinationName, String examTypeCoreName, String durationExmForm, int examTypeID, boolean isActive) {
        this.ExamTypeCoreName = examTypeCoreName;
        this.ExamTypeCoreCode = "";
        this.FormTypeName = "";
        this.NAME = examinationName;
        this.SessionName = "";
        this.DurationExmForm = durationExmForm;
        this.ExamTypeID = examTypeID;
        this.IsPrimaryExamination = false;
        this.EffectiveDate = "";
        this.IsActive = isActive;
    }

    /**
     * Gives every field an empty, zero or false value. Because isActive is false, an adapter row
     * for this object hides its action button.
     */
    ActiveForm() {
        this.ExamTypeCoreCode = "";
        this.ExamTypeCoreName = "";
        this.FormTypeName = "";
        this.NAME = "";
        this.SessionName = "";
        this.DurationExmForm = "";
        this.ExamTypeID = 0;
        this.IsPrimaryExamination = false;
        this.EffectiveDate = "";
        this.IsActive = false;
    }

    String getEffectiveDate() {
        return EffectiveDate;
    }

    boolean isActive() {
        return IsActive;
    }

    String getExamTypeCoreCode() {
        return ExamTypeCoreCode;
    }

    int getExamTypeID() {
        return ExamTypeID;
    }

    boolean isPrimaryExamination() {
        return IsPrimaryExamination;
    }

    String getSessionName() {
        return SessionName;
    }

    String getDurationExmForm() {
        return DurationExmForm;
    }

    String getFormTypeName() {
        return FormTypeName;
    }

    String getExaminationName() {
        return NAME;
    }

    String getExamTypeCoreName() {
        return ExamTypeCoreName;
    }
}

/*
 * Holds one exam form history entry as Gson builds it from the formHistory reply. Gson calls the
 * no-argument constructor, which sets blank and zero defaults, then overwrites each field whose
 * name exactly matches a JSON key, so a missing key keeps its default. HistoryAdapter reads the
 * entry through the getters.
 */
package in.ac.solnotix.std.exam;

@SuppressWarnings("ALL")
public class History {
    private final String SessionName;
    private final int DurationExmForm;
    private final String FormTypeName;
    private final String ExaminationName;
    private final String ExmFormID;
    private final String ExamTypeCoreName;
    private final boolean IsActive;
    private final int ExamTypeID;
    /**
     * Status1 is the numeric code behind the status colour: 1 or 2 is green, 3 yellow and 4 red.
     * Code 4 also sends the detail button to the online form screen instead of the detail dialog.
     */
    private final int Status1;
    private final String Status;
    private final int FormTypeID;
    private final boolean IsPayOnline;

    History() {
        this.SessionName = "";
        this.DurationExmForm = 0;
        this.FormTypeName = "";
        this.ExaminationName = "";
        this.ExmFormID = "";
        this.ExamTypeCoreName = "";
        this.IsActive = false;
        this.ExamTypeID = 0;
        this.Status1 = 0;
        this.Status = "";
        this.FormTypeID = 0;
        this.IsPayOnline = false;
    }

    int getFormTypeID() {
        return FormTypeID;
    }

    int getStatus1() {
        return Status1;
    }

    public String getStatus() {
        return Status;
    }

    public boolean isPayOnline() {
        return IsPayOnline;
    }

    int getExamTypeID() {
        return ExamTypeID;
    }

    String getExamTypeCoreName() {
        return ExamTypeCoreName;
    }

    boolean isActive() {
        return IsActive;
    }

    String getExmFormID() {
        return ExmFormID;
    }

    int getDurationExmForm() {
        return DurationExmForm;
    }

    String getFormTypeName() {
        return FormTypeName;
    }

    String getExaminationName() {
        return ExaminationName;
    }

    String getSessionName() {
        return SessionName;
    }
}

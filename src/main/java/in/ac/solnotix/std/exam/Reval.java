/*
 * Holds one revaluation form entry that Gson fills from a Table2 item for RevalAdapter.
 */
package in.ac.solnotix.std.exam;

class Reval {
    private final String RollNo;
    private final int DurationExmForm;
    private final String ExaminationName;
    private final boolean IsChanged;
    private final int OnlineApplicationFormID;
    private final int RevalFormTypeId;

    /**
     * Gson calls this no-argument constructor, so any key missing from the JSON keeps these empty
     * or zero values.
     */
    Reval() {
        RollNo = "";
        DurationExmForm = 0;
        ExaminationName = "";
        IsChanged = false;
        OnlineApplicationFormID = 0;
        RevalFormTypeId = 0;
    }

    int getRevalFormTypeId() {
        return RevalFormTypeId;
    }

    String getRollNo() {
        return RollNo;
    }

    int getDurationExmForm() {
        return DurationExmForm;
    }

    String getExaminationName() {
        return ExaminationName;
    }

    boolean isChanged() {
        return IsChanged;
    }

    int getOnlineApplicationFormID() {
        return OnlineApplicationFormID;
    }
}

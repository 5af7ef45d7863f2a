/*
 * Holds one period or extra-class record as final values read through getters. ExtraAdapter reads
 * the batch, subject, timing, employee and ID values to fill a list row. It also puts several of
 * them into the Bundle it sends to the attendance entry screen.
 */
package in.ac.solnotix.emp.attendance;

class Extra {
    private final String BatchName;
    private final String Name;
    private final String CasualEmployeeName;
    private final String AttendancePeriodDayScheduledTimingID;
    private final String CasualEmployeeCode;
    private final String SubjectName;
    private final String CasualSubjectName;
    private final int PeriodID;
    private final int CourseDurationAllotID;
    private final int CrsDurationSubjAllotID;
    private final String CasualID;
    private final int CasualPeriodID;
    private final int CasualPeriodAllotID;
    /**
     * When IsAttendance is true, ExtraAdapter hides the row's delete action. IsExtraClass is only
     * forwarded in the Bundle.
     */
    private final boolean IsAttendance;
    private final boolean IsExtraClass;
    /**
     * ClassStartTime and ClassEndTime are shown unchanged in the normal list and joined into the
     * ExtraTiming extra. TimeFrom and TimeTo are used only in extra mode.
     */
    private final String ClassEndTime;
    private final String ClassStartTime;
    private final String CrsDurBatchSubjAllotID;
    private final String EmpUnitID;
    private final String LastName;
    private final String EmployeeCode;
    private final String FirstName;
    /**
     * TimeFrom and TimeTo are expected to carry a date and time joined by "T", since the adapter
     * parses only the text after it.
     */
    private final String TimeFrom;
    private final String TimeTo;

    /**
     * Every field is final, and this constructor gives each one a non-null default: empty strings,
     * zero ints and false flags. An object built here therefore passes the adapter's null checks
     * and takes the hidden-time branches.
     */
    Extra() {
        this.BatchName = "";
        this.Name = "";
        this.CasualEmployeeName = "";
        this.AttendancePeriodDayScheduledTimingID = "";
        this.CasualEmployeeCode = "";
        this.SubjectName = "";
        this.CasualSubjectName = "";
        this.PeriodID = 0;
        this.CourseDurationAllotID = 0;
        this.CrsDurationSubjAllotID = 0;
        // CasualID is a String, yet its default is "0" rather than empty, and it is passed on as a
        // string extra.
        this.CasualID = "0";
        this.CasualPeriodID = 0;
        this.CasualPeriodAllotID = 0;
        this.IsAttendance = false;
        this.IsExtraClass = false;
        this.ClassEndTime = "";
        this.ClassStartTime = "";
        this.CrsDurBatchSubjAllotID = "";
        this.EmpUnitID = "";
        this.LastName = "";
        this.EmployeeCode = "";
        this.FirstName = "";
        this.TimeFrom = "";
        this.TimeTo = "";
    }

    String getTimeFrom() {
        return TimeFrom;
    }

    String getTimeTo() {
        return TimeTo;
    }

    int getCasualPeriodAllotID() {
        return CasualPeriodAllotID;
    }

    String getEmployeeCode() {
        return EmployeeCode;
    }

    String getFirstName() {
        return FirstName;
    }

    String getLastName() {
        return LastName;
    }

    boolean isExtraClass() {
        return IsExtraClass;
    }

    String getEmpUnitID() {
        return EmpUnitID;
    }

    String getCrsDurBatchSubjAllotID() {
        return CrsDurBatchSubjAllotID;
    }

    String getClassStartTime() {
        return ClassStartTime;
    }

    String getClassEndTime() {
        return ClassEndTime;
    }

    public boolean isAttendance() {
        return IsAttendance;
    }

    String getAttendancePeriodDayScheduledTimingID() {
        return AttendancePeriodDayScheduledTimingID;
    }

    String getCasualEmployeeName() {
        return CasualEmployeeName;
    }

    String getCasualEmployeeCode() {
        return CasualEmployeeCode;
    }

    String getCasualSubjectName() {
        return CasualSubjectName;
    }

    String getName() {
        return Name;
    }

    int getCrsDurationSubjAllotID() {
        return CrsDurationSubjAllotID;
    }

    String getSubjectName() {
        return SubjectName;
    }

    String getBatchName() {
        return BatchName;
    }

    int getPeriodID() {
        return PeriodID;
    }

    int getCourseDurationAllotID() {
        return CourseDurationAllotID;
    }

    String getCasualID() {
        return CasualID;
    }

    int getCasualPeriodID() {
        return CasualPeriodID;
    }
}

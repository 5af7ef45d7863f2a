/*
 * Holds one timetable period row that EngageAdapter draws and hands back to its listener: batch
 * and subject names, timing strings, period and allotment IDs, the casual employee and remark, and
 * the attendance and extra-class flags. Every field is final and read only through getters, so an
 * instance cannot change after it is built. EngageAdapter reads these values to fill the bundle it
 * sends to EngageActivity.
 */
package in.ac.solnotix.emp.attendance;

class Engage {
    /**
     * The timing and allotment IDs are kept as strings and forwarded unchanged as string extras;
     * EngageActivity puts "0" in place of an empty one when it builds its fetch URL.
     */
    private final String AttendancePeriodDayScheduledTimingID;
    private final String CasualPeriodAllotID;
    private final String TimeFrom;
    private final String TimeTo;
    private final String BatchName;
    private final String SubjectName;
    private final String CasualEmployeeName;
    private final String CasualEmployeeCode;
    private final String CasualSubjectName;
    private final String Name;
    private final String CasualID;
    private final String LastName;
    private final String FirstName;
    private final String EmployeeCode;
    private final String EngageRemark;

    /**
     * These numeric IDs are forwarded as int bundle extras by EngageAdapter's Save action.
     */
    private final int CrsDurationSubjAllotID;
    private final int CourseDurationAllotID;
    private final int PeriodID;
    private final int CasualPeriodID;

    /**
     * IsAttendance decides whether EngageAdapter offers Delete on a non-engage row; IsExtraClass
     * is forwarded as the "IsExtraClass" extra.
     */
    private final boolean IsAttendance;
    private final boolean IsExtraClass;

    private final String CrsDurBatchSubjAllotID;
    private final String EmpUnitID;

    /**
     * Sets every string to empty, every int to zero and both flags to false. EngageAdapter calls
     * trim() and equals on several of these strings, and the empty defaults let those calls run.
     */
    Engage() {
        AttendancePeriodDayScheduledTimingID = "";
        CasualPeriodAllotID = "";
        TimeFrom = "";
        TimeTo = "";
        BatchName = "";
        SubjectName = "";
        CasualEmployeeName = "";
        CasualEmployeeCode = "";
        CasualSubjectName = "";
        Name = "";
        CrsDurationSubjAllotID = 0;
        CourseDurationAllotID = 0;
        PeriodID = 0;
        // CasualID is the one string that defaults to "0" rather than empty; it is passed on
        // unchanged as the "CasualID" extra.
        CasualID = "0";
        CasualPeriodID = 0;
        IsAttendance = false;
        IsExtraClass = false;
        CrsDurBatchSubjAllotID = "";
        EmpUnitID = "";
        LastName = "";
        EmployeeCode = "";
        FirstName = "";
        EngageRemark = "";
    }

    String getEngageRemark() {
        return EngageRemark;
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

    String getCasualPeriodAllotID() {
        return CasualPeriodAllotID;
    }

    String getEmpUnitID() {
        return EmpUnitID;
    }

    String getCrsDurBatchSubjAllotID() {
        return CrsDurBatchSubjAllotID;
    }

    String getTimeFrom() {
        return TimeFrom;
    }

    String getTimeTo() {
        return TimeTo;
    }

    /**
     * The only public getter; the others are package-private, so only classes in this package,
     * such as EngageAdapter, can reach them.
     */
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

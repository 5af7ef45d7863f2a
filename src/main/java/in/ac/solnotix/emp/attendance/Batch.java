/*
 * Holds one class period for attendance: batch and subject names, start and end times, and a set
 * of id values. Every field except AttendanceMode and ClassMode is final and set only by the
 * constructor, so a Batch made by it keeps those defaults. AttendanceMode and ClassMode are the
 * only fields with setters.
 */
package in.ac.solnotix.emp.attendance;

class Batch {
    private final String BatchName;
    private final String SubjectName;
    private final int PeriodID;
    private final int CourseDurationAllotID;
    private final int CrsDurationSubjAllotID;
    private final String CasualID;
    private final int CasualPeriodID;
    private final int CasualPeriodAllotID;
    private final String TimeFrom;
    private final String TimeTo;
    private final String AttendancePeriodDayScheduledTimingID;
    private final String CrsSubjAllotCode;
    private final String SessEduCntrAllotID;
    private final boolean IsOnlineLiveClass;
    /**
     * Starts at 0, which matches neither code of the AttendanceMode enum, 1 for offline and 2 for
     * online.
     */
    private int AttendanceMode;
    private int ClassMode;

    public int getAttendanceMode() {
        return AttendanceMode;
    }

    public void setAttendanceMode(int attendanceMode) {
        AttendanceMode = attendanceMode;
    }

    public int getClassMode() {
        return ClassMode;
    }

    public void setClassMode(int classMode) {
        ClassMode = classMode;
    }

    Batch() {
        BatchName = "";
        SubjectName = "";
        PeriodID = 0;
        CourseDurationAllotID = 0;
        CrsDurationSubjAllotID = 0;
        // CasualID defaults to the string "0" rather than an empty string, as does
        // AttendancePeriodDayScheduledTimingID, while the other string fields start empty.
        CasualID = "0";
        CasualPeriodID = 0;
        CasualPeriodAllotID = 0;
        TimeFrom = "";
        TimeTo = "";
        AttendancePeriodDayScheduledTimingID = "0";
        CrsSubjAllotCode = "";
        SessEduCntrAllotID = "";
        // Defaults to false, so isOnlineLiveClass reports false for a Batch made by this
        // constructor.
        IsOnlineLiveClass = false;
        AttendanceMode = 0;
        ClassMode = 0;
    }

    public boolean isOnlineLiveClass() {
        return IsOnlineLiveClass;
    }

    public String getSessEduCntrAllotID() {
        return SessEduCntrAllotID;
    }

    public String getCrsSubjAllotCode() {
        return CrsSubjAllotCode;
    }

    int getCasualPeriodAllotID() {
        return CasualPeriodAllotID;
    }

    String getAttendancePeriodDayScheduledTimingID() {
        return AttendancePeriodDayScheduledTimingID;
    }

    String getTimeFrom() {
        return TimeFrom;
    }


    String getTimeTo() {
        return TimeTo;
    }

    public int getCrsDurationSubjAllotID() {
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

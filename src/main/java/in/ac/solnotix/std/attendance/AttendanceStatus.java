/*
 * Holds one attendance summary row: a subject, two employee-name fields, totals for present,
 * absent, late and leave, a percentage, a status, a date and two ids. Every field is final and set
 * only in the no-argument constructor, strings to "" and numbers to 0, so each package-private
 * getter returns those values.
 */
package in.ac.solnotix.std.attendance;

class AttendanceStatus {
    private final String SubjectName;
    private final String EmployeeName;
    private final int TotalPresent;
    private final int TotalAbsent;
    private final int TotalLate;
    private final int TotalLeave;
    private final int CourseDurationAllotID;
    private final int PeriodID;
    private final double Percentage;
    private final String Status;
    /**
     * A separate field from EmployeeName that differs only in letter case; each has its own
     * getter.
     */
    private final String EMPLOYEEName;
    private final String AttendanceDate;

    /**
     * Empty strings rather than null mean the text getters never return null.
     */
    AttendanceStatus() {
        SubjectName = "";
        EmployeeName = "";
        TotalPresent = 0;
        TotalAbsent = 0;
        TotalLate = 0;
        TotalLeave = 0;
        CourseDurationAllotID = 0;
        PeriodID = 0;
        Percentage = 0.0;
        Status = "";
        EMPLOYEEName = "";
        AttendanceDate = "";
    }

    String getEMPLOYEEName() {
        return EMPLOYEEName;
    }

    String getStatus() {
        return Status;
    }

    String getSubjectName() {
        return SubjectName;
    }

    int getTotalPresent() {
        return TotalPresent;
    }

    int getTotalAbsent() {
        return TotalAbsent;
    }

    int getTotalLeave() {
        return TotalLeave;
    }

    int getTotalLate() {
        return TotalLate;
    }

    double getPercentage() {
        return Percentage;
    }

    String getEmployeeName() {
        return EmployeeName;
    }

    int getCourseDurationAllotID() {
        return CourseDurationAllotID;
    }

    int getPeriodID() {
        return PeriodID;
    }

    String getAttendanceDate() {
        return AttendanceDate;
    }
}

/*
 * Holds one casual or extra class row: batch, subject, period and allotment ids, the scheduled
 * casual employee, a time range and a list of selectable subjects. Every field except
 * Subject.Selected is final. The only shown constructors fill empty, zero or false defaults, so
 * values are read through the package getters. CasualAdapter displays these values and toggles the
 * Selected flag on subjects.
 */
package in.ac.solnotix.emp.attendance;

import java.util.ArrayList;
import java.util.List;

class Casual {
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
    private final boolean IsAttendance;
    private final boolean IsExtraClass;
    private final String TimeFrom;
    private final String TimeTo;
    private final List<Subject> subject;

    Casual() {
        BatchName = "";
        Name = "";
        CasualEmployeeName = "";
        AttendancePeriodDayScheduledTimingID = "";
        CasualEmployeeCode = "";
        SubjectName = "";
        CasualSubjectName = "";
        PeriodID = 0;
        CourseDurationAllotID = 0;
        CrsDurationSubjAllotID = 0;
        // Defaults to the string "0", unlike the other text fields, which default to empty.
        CasualID = "0";
        CasualPeriodID = 0;
        CasualPeriodAllotID = 0;
        IsAttendance = false;
        IsExtraClass = false;
        // Empty TimeFrom and TimeTo make CasualAdapter hide the time line.
        TimeFrom = "";
        TimeTo = "";
        subject = new ArrayList<>();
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

    boolean isExtraClass() {
        return IsExtraClass;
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

    /**
     * Returns the list itself, not a copy. CasualAdapter flips Selected on these elements, so a
     * subject choice is stored on this object and survives rebinding of the row.
     */
    List<Subject> getSubject() {
        return subject;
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

    /**
     * Selected is the only mutable state. CasualAdapter's spinner marks the subject whose id
     * matches the pick, and the add action sends the first marked one.
     */
    static class Subject {
        /**
         * Used as the spinner key and passed to onAddClass. CasualAdapter treats 0 as "nothing
         * selected".
         */
        private final int CrsDurBatchSubjAllotID;
        private final int CrsDurBatchAllotID;
        private final String SubjectName;
        private boolean Selected;

        private Subject() {
            CrsDurBatchSubjAllotID = 0;
            CrsDurBatchAllotID = 0;
            SubjectName = "";
            Selected = false;
        }

        public void setSelected(boolean selected) {
            Selected = selected;
        }

        public boolean isSelected() {
            return Selected;
        }

        int getCrsDurBatchAllotID() {
            return CrsDurBatchAllotID;
        }

        int getCrsDurBatchSubjAllotID() {
            return CrsDurBatchSubjAllotID;
        }

        String getSubjectName() {
            return SubjectName;
        }
    }
}

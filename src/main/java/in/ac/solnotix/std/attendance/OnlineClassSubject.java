/*
 * Holds one subject's online attendance summary as parsed by OnlineAttendanceStatusFragment: its
 * name, its CrsSubjAllotCode, and the total, present and absent class counts. The counts are kept
 * as text and shown unchanged by OnlineClassSubjectListAdapter. The code is passed on as an Intent
 * extra to open that subject's attendance list.
 */
package in.ac.solnotix.std.attendance;

import java.io.Serializable;

public class OnlineClassSubject implements Serializable {
    private String SubjectName;
    /**
     * Sent by OnlineClassAttendanceActivity in each page request to select this subject's classes.
     */
    private String CrsSubjAllotCode;
    private String TotalClass;
    private String TotalPresent;
    private String TotalAbsent;

    public OnlineClassSubject(String SubjectName, String CrsSubjAllotCode, String TotalClass,
                              String TotalPresent, String TotalAbsent) {
        this.SubjectName = SubjectName;
        this.CrsSubjAllotCode = CrsSubjAllotCode;
        this.TotalClass = TotalClass;
        this.TotalPresent = TotalPresent;
        this.TotalAbsent = TotalAbsent;
    }

    public String getTotalClass() {
        return TotalClass;
    }

    public void setTotalClass(String totalClass) {
        TotalClass = totalClass;
    }

    public String getTotalPresent() {
        return TotalPresent;
    }

    public void setTotalPresent(String totalPresent) {
        TotalPresent = totalPresent;
    }

    public String getTotalAbsent() {
        return TotalAbsent;
    }

    public void setTotalAbsent(String totalAbsent) {
        TotalAbsent = totalAbsent;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        this.SubjectName = subjectName;
    }

    public String getCrsSubjAllotCode() {
        return CrsSubjAllotCode;
    }

    public void setCrsSubjAllotCode(String CrsSubjAllotCode) {
        this.CrsSubjAllotCode = CrsSubjAllotCode;
    }
}

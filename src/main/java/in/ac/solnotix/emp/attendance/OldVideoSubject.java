/*
 * Serializable value object for one subject allotment: its numeric id, its allotment code, the
 * subject name, the duration label and the course name. The filtered-video adapter reads the name,
 * code, course and duration to build each list row. Each accessor only reads or replaces one
 * field, with no validation.
 */
package in.ac.solnotix.emp.attendance;

import java.io.Serializable;

public class OldVideoSubject implements Serializable {

    /**
     * Set only through the constructor or its setter; not shown in any list row.
     */
    private int CrsDurationSubjAllotID;
    private String CrsSubjAllotCode,SubjectName,Duration,CourseName;

    /**
     * Four String parameters in a row, so swapping subjectName and duration, for instance, still
     * compiles but shows the wrong labels.
     */
    public OldVideoSubject(int crsDurationSubjAllotID, String crsSubjAllotCode, String subjectName, String duration,String courseName) {
        CrsDurationSubjAllotID = crsDurationSubjAllotID;
        CrsSubjAllotCode = crsSubjAllotCode;
        SubjectName = subjectName;
        Duration = duration;
        CourseName = courseName;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public int getCrsDurationSubjAllotID() {
        return CrsDurationSubjAllotID;
    }

    public void setCrsDurationSubjAllotID(int crsDurationSubjAllotID) {
        CrsDurationSubjAllotID = crsDurationSubjAllotID;
    }

    public String getCrsSubjAllotCode() {
        return CrsSubjAllotCode;
    }

    public void setCrsSubjAllotCode(String crsSubjAllotCode) {
        CrsSubjAllotCode = crsSubjAllotCode;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }
}

/*
 * Holds one exam result: roll number, exam type, result text, SGPA, CGPA, back papers, session
 * name and two integer form ids. The only constructor sets every field to an empty string or zero.
 * Each value can be read only through its getter.
 */
package in.ac.solnotix.std.exam;

@SuppressWarnings("CanBeFinal")
class Result {

    private final String RollNo, ExamTypeID, BackPapers, SessionName, Result;
    private final float SGPA, CGPA;
    private final int CourseDurationAllotIDExmForm, DurationExmForm;

    /**
     * Strings start empty and the numbers at zero, so a getter returns "" or 0 and never null
     * unless the fields are filled some other way.
     */
    Result() {
        RollNo = "";
        ExamTypeID = "";
        CourseDurationAllotIDExmForm = 0;
        DurationExmForm = 0;
        Result = "";
        SGPA = 0.0F;
        CGPA = 0.0F;
        BackPapers = "";
        SessionName = "";
    }

    public String getRollNo() {
        return RollNo;
    }

    String getExamTypeID() {
        return ExamTypeID;
    }

    int getCourseDurationAllotIDExmForm() {
        return CourseDurationAllotIDExmForm;
    }

    int getDurationExmForm() {
        return DurationExmForm;
    }

    String getResult() {
        return Result;
    }

    float getSGPA() {
        return SGPA;
    }

    float getCGPA() {
        return CGPA;
    }

    String getBackPapers() {
        return BackPapers;
    }

    String getSessionName() {
        return SessionName;
    }

}

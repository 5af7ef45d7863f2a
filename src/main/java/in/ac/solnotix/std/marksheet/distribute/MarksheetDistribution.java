/*
 * Holds one marksheet row as Gson fills it from a reply: each private field is matched to the JSON
 * key with exactly its name, capitals included, so renaming a field leaves it unfilled. Nothing
 * sets the values after parsing, and the getters only read them back.
 */
package in.ac.solnotix.std.marksheet.distribute;

/**
 * A marksheet of the distribution and acceptance lists, parsed by Gson: the field names are the
 * reply's keys.
 */
public class MarksheetDistribution {
    private String Name;
    private String ExamTypeCoreName;
    private String RollNo;
    private String GradeSheetNumber;
    private String CourseName;
    private String Duration;
    private String ReferenceNo;
    private String StudentCode;
    private String StudentName;
    private String LoginEmployeeCode;
    private String LoginEmployeeName;
    /**
     * A reply without this key leaves the default false, so such a marksheet reads as not
     * distributed.
     */
    private boolean IsDistributed;
    private String DistributedDate;
    private String GradeSheetNoKey;

    public String getName() {
        return Name;
    }

    public String getExamTypeCoreName() {
        return ExamTypeCoreName;
    }

    public String getRollNo() {
        return RollNo;
    }

    public String getGradeSheetNumber() {
        return GradeSheetNumber;
    }

    public String getCourseName() {
        return CourseName;
    }

    public String getDuration() {
        return Duration;
    }

    public String getReferenceNo() {
        return ReferenceNo;
    }

    public String getStudentCode() {
        return StudentCode;
    }

    public String getStudentName() {
        return StudentName;
    }

    public String getLoginEmployeeCode() {
        return LoginEmployeeCode;
    }

    public String getLoginEmployeeName() {
        return LoginEmployeeName;
    }

    /**
     * The accessor drops the "Is" of the field name; Gson matches the field, not this method.
     */
    public boolean isDistributed() {
        return IsDistributed;
    }

    public String getDistributedDate() {
        return DistributedDate;
    }

    public String getGradeSheetNoKey() {
        return GradeSheetNoKey;
    }
}

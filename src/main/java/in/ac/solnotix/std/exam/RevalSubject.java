/*
 * Holds one subject's revaluation result, filled by Gson from JSON keys that match the field names
 * exactly; a key absent from the JSON keeps its field at the empty-string default.
 */
package in.ac.solnotix.std.exam;

@SuppressWarnings("ALL")
class RevalSubject {
    private String SubjectCode = "";
    private String SubjectName = "";
    private String Grade = "";
    private String NewGrade = "";
    private String Mark = "";
    private String NewMark = "";

    String getMark() {
        return Mark;
    }

    String getNewMark() {
        return NewMark;
    }

    String getSubjectCode() {
        return SubjectCode;
    }

    String getSubjectName() {
        return SubjectName;
    }

    String getGrade() {
        return Grade;
    }

    String getNewGrade() {
        return NewGrade;
    }
}

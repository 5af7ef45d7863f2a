/*
 * Holds one assignment record as sixteen values fixed by the constructor; every field is private
 * and has no setter, so a record never changes once built. The getters return the stored values
 * unchanged. Implementing Serializable lets a whole record be put into an Intent extra or a
 * Bundle, and since each field is a boolean or a String no extra serialization work is needed.
 */
package in.ac.solnotix.std.assignment;

import java.io.Serializable;

/**
 * One downloadable assignment/question-paper record of the Mode=SS subject list, kept as received
 * (dates and counts as text), like AssignmentUpload.
 */
public class Assignment implements Serializable {

    private boolean IsElective;
    private String GroupCaption;
    private String SubjectNameElectiv;
    private String ExamSubjectCode;
    private String SubjectName;
    private String SubjectTypeName;
    private String AssignmentType;
    private String AssignmentName;
    private String NoOfQuestion;
    private String LastDateOfAssignmentUpload;
    private String CrsSubjAllotCodeElectiv;
    private String AssignmentSubjectStudentAllotmentID;
    private String AssignmentCode;
    /**
     * Text here; FTPAssignmentUploadActivity parses its own FileSize extra as a whole number of
     * KB, so a value meant for it must hold digits only.
     */
    private String FileSize;
    private String UploadAssignmentName;
    private String AvailabilitySettingFrom;

    /**
     * Arguments are taken by position in the same order as the fields; with fifteen String
     * parameters in a row, swapping two still compiles, so callers must keep exactly this order.
     */
    public Assignment(boolean IsElective, String GroupCaption, String SubjectNameElectiv, String ExamSubjectCode, String SubjectName, String SubjectTypeName,
            String AssignmentType, String AssignmentName, String NoOfQuestion, String LastDateOfAssignmentUpload, String CrsSubjAllotCodeElectiv,
            String AssignmentSubjectStudentAllotmentID, String AssignmentCode, String FileSize, String UploadAssignmentName, String AvailabilitySettingFrom) {
        // Values are stored as given, with no null checks or parsing, so any getter may return
        // null or empty text.
        this.IsElective = IsElective;
        this.GroupCaption = GroupCaption;
        this.SubjectNameElectiv = SubjectNameElectiv;
        this.ExamSubjectCode = ExamSubjectCode;
        this.SubjectName = SubjectName;
        this.SubjectTypeName = SubjectTypeName;
        this.AssignmentType = AssignmentType;
        this.AssignmentName = AssignmentName;
        this.NoOfQuestion = NoOfQuestion;
        this.LastDateOfAssignmentUpload = LastDateOfAssignmentUpload;
        this.CrsSubjAllotCodeElectiv = CrsSubjAllotCodeElectiv;
        this.AssignmentSubjectStudentAllotmentID = AssignmentSubjectStudentAllotmentID;
        this.AssignmentCode = AssignmentCode;
        this.FileSize = FileSize;
        this.UploadAssignmentName = UploadAssignmentName;
        this.AvailabilitySettingFrom = AvailabilitySettingFrom;
    }

    public boolean isElective() {
        return IsElective;
    }

    public String getGroupCaption() {
        return GroupCaption;
    }

    public String getSubjectNameElectiv() {
        return SubjectNameElectiv;
    }

    public String getExamSubjectCode() {
        return ExamSubjectCode;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public String getSubjectTypeName() {
        return SubjectTypeName;
    }

    public String getAssignmentType() {
        return AssignmentType;
    }

    public String getAssignmentName() {
        return AssignmentName;
    }

    public String getNoOfQuestion() {
        return NoOfQuestion;
    }

    /**
     * Returned exactly as received; comparing it with today's date needs parsing by the caller.
     */
    public String getLastDateOfAssignmentUpload() {
        return LastDateOfAssignmentUpload;
    }

    public String getAssignmentSubjectStudentAllotmentID() {
        return AssignmentSubjectStudentAllotmentID;
    }

    public String getUploadAssignmentName() {
        return UploadAssignmentName;
    }

    public String getAvailabilitySettingFrom() {
        return AvailabilitySettingFrom;
    }
}

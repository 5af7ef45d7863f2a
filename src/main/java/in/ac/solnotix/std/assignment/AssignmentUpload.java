/*
 * Holds one assignment's data as twenty-five plain mutable fields, each with one getter and one
 * setter. The constructor takes every field in declaration order and stores it as given, with no
 * checks, so nulls and empty strings pass through unchanged. Dates, counts and sizes are kept as
 * strings. Because every field is a String or boolean, implementing Serializable lets an instance
 * be placed whole into a Bundle or Intent extra.
 */
package in.ac.solnotix.std.assignment;

import java.io.Serializable;

public class AssignmentUpload implements Serializable {

    /**
     * Boolean fields carry an Is prefix, while their accessors drop it: IsElective is read by
     * isElective and written by setElective, and the other flags follow the same pattern.
     */
    private boolean IsElective;
    private String GroupCaption;
    private String SubjectNameElectiv;
    private String ExamSubjectCode;
    private String SubjectName;
    private String SubjectTypeName;
    private String AssignmentType;
    private String AssignmentName;
    private String NoOfQuestion;
    /**
     * Date-like values are held as strings in whatever format the caller supplies; nothing in this
     * class parses or compares them.
     */
    private String LastDateOfAssignmentUpload;
    private String CrsSubjAllotCodeElectiv;
    /**
     * Kept as a string, so comparing two IDs must use equals rather than ==.
     */
    private String AssignmentSubjectStudentAllotmentID;
    private boolean IsUpload;
    private String AssignmentCode;
    /**
     * FileSize and AssignmentPageCount are strings as well, so any arithmetic needs the caller to
     * parse them first.
     */
    private String FileSize;
    private String AssignmentfileName;
    private String AssignmentPageCount;
    private String UploadAssignmentName;
    /**
     * Read only by getID and written only by setID.
     */
    private String ID;
    private String AddDate;
    /**
     * These two flags hold the constructor values until their own setters change them; no other
     * method touches them.
     */
    private boolean IsDownloadByExaminer;
    private boolean IsFileCorrupted;
    private String FileCorruptedOn;
    private String StartDateOfAssignmentUpload;
    /**
     * Stored exactly as given, so comparing it with the current time means parsing it first.
     */
    private String AvailabilitySettingFrom;


    /**
     * Argument order alone matches values to fields: a boolean, eleven strings, a boolean, seven
     * strings, two booleans, then three strings. Swapping two adjacent String arguments still
     * compiles but stores each value in the other's field.
     */
    public AssignmentUpload (boolean IsElective,String GroupCaption,String SubjectNameElectiv,String ExamSubjectCode,String SubjectName ,String SubjectTypeName
            ,String AssignmentType,String AssignmentName,String NoOfQuestion,String LastDateOfAssignmentUpload,String CrsSubjAllotCodeElectiv
            ,String AssignmentSubjectStudentAllotmentID,boolean IsUpload,String AssignmentCode,String FileSize,String AssignmentfileName
            ,String AssignmentPageCount,String UploadAssignmentName,String ID,String AddDate,boolean IsDownloadByExaminer
            ,boolean IsFileCorrupted,String FileCorruptedOn,String StartDateOfAssignmentUpload,String AvailabilitySettingFrom) {
            this.IsElective=IsElective;
            this.GroupCaption=GroupCaption;
            this.SubjectNameElectiv=SubjectNameElectiv;
            this.ExamSubjectCode=ExamSubjectCode;
            this.SubjectName=SubjectName;
            this.SubjectTypeName=SubjectTypeName;
            this.AssignmentType=AssignmentType;
            this.AssignmentName=AssignmentName;
            this.NoOfQuestion=NoOfQuestion;
            this.LastDateOfAssignmentUpload=LastDateOfAssignmentUpload;
            this.CrsSubjAllotCodeElectiv=CrsSubjAllotCodeElectiv;
            this.AssignmentSubjectStudentAllotmentID=AssignmentSubjectStudentAllotmentID;
            this.IsUpload=IsUpload;
            this.AssignmentCode=AssignmentCode;
            this.FileSize=FileSize;
            this.AssignmentfileName=AssignmentfileName;
            this.AssignmentPageCount=AssignmentPageCount;
            this.UploadAssignmentName=UploadAssignmentName;
            this.ID=ID;
            this.AddDate=AddDate;
            this.IsDownloadByExaminer=IsDownloadByExaminer;
            this.IsFileCorrupted=IsFileCorrupted;
            this.FileCorruptedOn=FileCorruptedOn;
            this.StartDateOfAssignmentUpload=StartDateOfAssignmentUpload;
            this.AvailabilitySettingFrom=AvailabilitySettingFrom;
    }

    /**
     * Getters return the stored reference itself; String is immutable, so a caller cannot change a
     * field through it.
     */
    public String getAvailabilitySettingFrom() {
        return AvailabilitySettingFrom;
    }

    /**
     * Setters assign without validation; passing null stores null, and the matching getter then
     * returns null.
     */
    public void setAvailabilitySettingFrom(String availabilitySettingFrom) {
        this.AvailabilitySettingFrom=availabilitySettingFrom;
    }

    public String getStartDateOfAssignmentUpload() {
        return StartDateOfAssignmentUpload;
    }

    public void setStartDateOfAssignmentUpload(String startDateOfAssignmentUpload) {
        this.StartDateOfAssignmentUpload=startDateOfAssignmentUpload;
    }

    public String getFileCorruptedOn() {
        return FileCorruptedOn;
    }

    public void setFileCorruptedOn(String fileCorruptedOn) {
        this.FileCorruptedOn=fileCorruptedOn;
    }

    public boolean isFileCorrupted() {
        return IsFileCorrupted;
    }

    public void setFileCorrupted(boolean fileCorrupted) {
        this.IsFileCorrupted=fileCorrupted;
    }

    public boolean isDownloadByExaminer() {
        return IsDownloadByExaminer;
    }

    public void setDownloadByExaminer(boolean downloadByExaminer) {
        this.IsDownloadByExaminer=downloadByExaminer;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        this.AddDate=addDate;
    }

    public String getUploadAssignmentName() {
        return UploadAssignmentName;
    }

    public void setUploadAssignmentName(String uploadAssignmentName) {
        this.UploadAssignmentName=uploadAssignmentName;
    }

    public boolean isElective() {
        return IsElective;
    }

    public void setElective(boolean elective) {
        this.IsElective=elective;
    }

    public String getGroupCaption() {
        return GroupCaption;
    }

    public void setGroupCaption(String groupCaption) {
        this.GroupCaption=groupCaption;
    }

    public String getSubjectNameElectiv() {
        return SubjectNameElectiv;
    }

    public void setSubjectNameElectiv(String subjectNameElectiv) {
        this.SubjectNameElectiv=subjectNameElectiv;
    }

    public String getExamSubjectCode() {
        return ExamSubjectCode;
    }

    public void setExamSubjectCode(String examSubjectCode) {
        this.ExamSubjectCode=examSubjectCode;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        this.SubjectName=subjectName;
    }

    public String getSubjectTypeName() {
        return SubjectTypeName;
    }

    public void setSubjectTypeName(String subjectTypeName) {
        this.SubjectTypeName=subjectTypeName;
    }

    public String getAssignmentType() {
        return AssignmentType;
    }

    public void setAssignmentType(String assignmentType) {
        this.AssignmentType=assignmentType;
    }

    public String getAssignmentName() {
        return AssignmentName;
    }

    public void setAssignmentName(String assignmentName) {
        this.AssignmentName=assignmentName;
    }

    public String getNoOfQuestion() {
        return NoOfQuestion;
    }

    public void setNoOfQuestion(String noOfQuestion) {
        this.NoOfQuestion=noOfQuestion;
    }

    public String getLastDateOfAssignmentUpload() {
        return LastDateOfAssignmentUpload;
    }

    public void setLastDateOfAssignmentUpload(String lastDateOfAssignmentUpload) {
        this.LastDateOfAssignmentUpload=lastDateOfAssignmentUpload;
    }

    public String getCrsSubjAllotCodeElectiv() {
        return CrsSubjAllotCodeElectiv;
    }

    public void setCrsSubjAllotCodeElectiv(String crsSubjAllotCodeElectiv) {
        this.CrsSubjAllotCodeElectiv=crsSubjAllotCodeElectiv;
    }

    public String getAssignmentSubjectStudentAllotmentID() {
        return AssignmentSubjectStudentAllotmentID;
    }

    public void setAssignmentSubjectStudentAllotmentID(String assignmentSubjectStudentAllotmentID) {
        this.AssignmentSubjectStudentAllotmentID=assignmentSubjectStudentAllotmentID;
    }

    /**
     * IsUpload changes only through this pair; no setter updates another field, so keeping related
     * flags consistent is up to the caller.
     */
    public boolean isUpload() {
        return IsUpload;
    }

    public void setUpload(boolean upload) {
        this.IsUpload=upload;
    }

    public String getAssignmentCode() {
        return AssignmentCode;
    }

    public void setAssignmentCode(String assignmentCode) {
        this.AssignmentCode=assignmentCode;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String fileSize) {
        this.FileSize=fileSize;
    }

    public String getAssignmentfileName() {
        return AssignmentfileName;
    }

    public void setAssignmentfileName(String assignmentfileName) {
        this.AssignmentfileName=assignmentfileName;
    }

    public String getAssignmentPageCount() {
        return AssignmentPageCount;
    }

    public void setAssignmentPageCount(String assignmentPageCount) {
        this.AssignmentPageCount=assignmentPageCount;
    }

    /**
     * Reads the same ID field that setID writes.
     */
    public  String getID(){
        return this.ID;
    }


    /**
     * Stores its argument, answerSheetNo, in ID, the only field this setter changes.
     */
    public  void setID(String answerSheetNo){
        this.ID=answerSheetNo;
    }
}

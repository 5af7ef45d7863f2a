/*
 * Carries one admission's data as a Serializable object so it can travel in an Intent extra;
 * RegistrationActivity fills the qualification and course fields and passes it under "Std". Fields
 * are plain values, read and written through package-private accessors with no checks, so their
 * ranges and meanings come from the screens that set them. The no-argument constructor gives every
 * string an empty value and every number zero, so fields not yet set read as empty or zero rather
 * than null.
 */
package in.ac.solnotix.emp.admission;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the runtime derives one from the class structure, so adding,
 * removing or retyping fields changes it.
 */
class Student implements Serializable{

    private String StudentName;
    private String DOB;
    private int Gender;
    private int Cast;
    private String FatherName;
    private String MotherName;
    private int FatherOccupation;
    private String FatherMobileNo;
    private String Photo;
    private String Address;
    private int City;
    private int State;
    private String pinCode;
    private String StudentMobileNo;
    /**
     * Set from the registration field as dd/MM/yyyy text.
     */
    private String RegistrationDate;
    private int Qualification;
    private int Subject;
    /**
     * PassingYear and Result hold the selected spinner items' display text, not their keys.
     */
    private String PassingYear;
    private String Result;
    /**
     * 1 for percentage and 2 for grade, matching the registration screen's marks-type list.
     */
    private int MarksType;
    /**
     * The registration screen clears entries outside 1 to 100 for type 1 and outside 1 to 10 for
     * any other type, though nothing here enforces that.
     */
    private float Marks;
    private String RefrenceName;
    private int RefrenceType;
    private String CourseOrDepartment;
    private String RefrenceMobileNo;
    private int Title;
    /**
     * Receives the semester spinner's key from RegistrationActivity, and is kept apart from
     * Semester.
     */
    private int CourseDurationAllotID;
    /**
     * The applied-course item's reference, which is also sent to the eligibility check as
     * CourseID.
     */
    private int CourseOrgAllotID;
    /**
     * RegistrationActivity does not fill this, and the full constructor has no parameter for it,
     * so it stays 0 unless setSemester is called.
     */
    private int Semester;
    private double FamilyAnnualIncome;
    private String FormNo;
    /**
     * Key of the selected board item.
     */
    private int EduCenterID;
    /**
     * Key of the admission-type item, whose selection the result spinner drives.
     */
    private int AdmissionType;
    private int MotherOccupation;
    /**
     * Key of the applied-course item, while CourseOrgAllotID holds that item's reference.
     */
    private int CourseBranchAllotmentID;

    /**
     * RegistrationActivity uses this constructor and then sets only the qualification and course
     * fields, leaving the rest at these defaults.
     */
    Student(){
        this.StudentName    = "";
        this.DOB = "";
        this.Gender = 0;
        this.Cast = 0;
        this.FatherName = "";
        this.MotherName = "";
        this.FatherOccupation = 0;
        this.FatherMobileNo ="";
        this.Photo = "";
        this.Address ="";
        this.City = 0;
        this.State = 0;
        this.pinCode="";
        this.StudentMobileNo="";
        this.RegistrationDate = "";
        this.Qualification = 0;
        this.Subject = 0;
        this.PassingYear = "";
        this.Result="";
        this.MarksType =0;
        this.Marks =0;
        this.RefrenceName = "";
        this.RefrenceType=0;
        this.CourseOrDepartment = "";
        this.RefrenceMobileNo = "";
        this.Title =0;
        this.CourseDurationAllotID=0;
        this.CourseOrgAllotID=0;
        this.Semester=0;
        this.FamilyAnnualIncome =0;
        this.EduCenterID = 0;
        this.FormNo="";
        this.AdmissionType=0;
        this.MotherOccupation =0;
        this.CourseBranchAllotmentID=0;
    }

    /**
     * Arguments are positional and not in field order: title follows photo, and the two course
     * allotment ids follow address, so callers must keep this order exactly. Semester is not
     * assigned, so it keeps its default of 0.
     */
    Student(String studentName, String DOB, int gender,
                   int cast, String fatherName, String motherName,
                   int fatherOccupation, String fatherMobileNo, String photo, int title,
                   String address, int courseDurationAllotID,int courseOrgAllotID,
                   int city, int state, String pinCode,
                   String studentMobileNo, String registrationDate,
                   int qualification, int subject, String passingYear,
                   String result, int marksType, float marks,
                   String refrenceName, int refrenceType, String courseOrDepartment,
                   String refrenceMobileNo, double familyAnnualIncome,int motherOccupation,
                   int EduCenterID,String formNo,int admissionType,int CourseBranchAllotmentID) {
        StudentName = studentName;
        this.DOB = DOB;
        Gender = gender;
        Cast = cast;
        FatherName = fatherName;
        MotherName = motherName;
        FatherOccupation = fatherOccupation;
        FatherMobileNo = fatherMobileNo;
        Photo = photo;
        Address = address;
        City = city;
        State = state;
        this.pinCode = pinCode;
        StudentMobileNo = studentMobileNo;
        RegistrationDate = registrationDate;
        Qualification = qualification;
        Subject = subject;
        PassingYear = passingYear;
        Result = result;
        MarksType = marksType;
        Marks = marks;
        RefrenceName = refrenceName;
        RefrenceType = refrenceType;
        CourseOrDepartment = courseOrDepartment;
        RefrenceMobileNo = refrenceMobileNo;
        Title= title;
        CourseDurationAllotID =courseDurationAllotID;
        CourseOrgAllotID = courseOrgAllotID;
        FamilyAnnualIncome = familyAnnualIncome;
        FormNo = formNo;
        AdmissionType = admissionType;
        MotherOccupation = motherOccupation;
        this.EduCenterID = EduCenterID;
        this.CourseBranchAllotmentID = CourseBranchAllotmentID;
    }

    int getCourseBranchAllotmentID() {
        return CourseBranchAllotmentID;
    }

    void setCourseBranchAllotmentID(int courseBranchAllotmentID) {
        CourseBranchAllotmentID = courseBranchAllotmentID;
    }

    int getMotherOccupation() {
        return MotherOccupation;
    }

    void setMotherOccupation(int motherOccupation) {
        MotherOccupation = motherOccupation;
    }

    int getCourseDurationAllotID() {
        return CourseDurationAllotID;
    }

    /**
     * RegistrationActivity passes the semester spinner's key here, not a duration.
     */
    void setCourseDurationAllotID(int courseDurationAllotID) {
        CourseDurationAllotID = courseDurationAllotID;
    }

    int getCourseOrgAllotID() {
        return CourseOrgAllotID;
    }

    void setCourseOrgAllotID(int courseOrgAllotID) {
        CourseOrgAllotID = courseOrgAllotID;
    }

    String getFormNo() {
        return FormNo;
    }

    void setFormNo(String formNo) {
        FormNo = formNo;
    }

    int getAdmissionType() {
        return AdmissionType;
    }

    void setAdmissionType(int admissionType) {
        AdmissionType = admissionType;
    }

    int getEduCenterID() {
        return EduCenterID;
    }

    void setEduCenterID(int eduCenterID) {
        EduCenterID = eduCenterID;
    }

    double getFamilyAnnualIncome() {
        return FamilyAnnualIncome;
    }

    void setFamilyAnnualIncome(double familyAnnualIncome) {
        FamilyAnnualIncome = familyAnnualIncome;
    }

    int getSemester() {
        return Semester;
    }

    void setSemester(int semester) {
        Semester = semester;
    }

    int getTitle() {
        return Title;
    }

    void setTitle(int title) {
        Title = title;
    }

    String getStudentName() {
        return StudentName;
    }

    void setStudentName(String studentname) {
        this.StudentName = studentname;
    }

    String getDOB() {
        return DOB;
    }

    void setDOB(String DOB) {
        this.DOB = DOB;
    }

    int getGender() {
        return Gender;
    }

    void setGender(int gender) {
        Gender = gender;
    }

    int getCast() {
        return Cast;
    }

    void setCast(int cast) {
        Cast = cast;
    }

    String getFatherName() {
        return FatherName;
    }

    void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    String getMotherName() {
        return MotherName;
    }

    void setMotherName(String motherName) {
        MotherName = motherName;
    }

    int getFatherOccupation() {
        return FatherOccupation;
    }

    void setFatherOccupation(int fatherOccupation) {
        FatherOccupation = fatherOccupation;
    }

    String getFatherMobileNo() {
        return FatherMobileNo;
    }

    void setFatherMobileNo(String fatherMobileNo) {
        FatherMobileNo = fatherMobileNo;
    }

    String getPhoto() {
        return Photo;
    }

    void setPhoto(String photo) {
        Photo = photo;
    }

    String getAddress() {
        return Address;
    }

    void setAddress(String address) {
        this.Address = address;
    }

    int getCity() {
        return City;
    }

    void setCity(int city) {
        City = city;
    }

    int getState() {
        return State;
    }

    void setState(int state) {
        State = state;
    }

    String getPinCode() {
        return pinCode;
    }

    void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    String getStudentMobileNo() {
        return StudentMobileNo;
    }

    void setStudentMobileNo(String studentMobileNo) {
        StudentMobileNo = studentMobileNo;
    }

    String getRegistrationDate() {
        return RegistrationDate;
    }

    void setRegistrationDate(String registrationDate) {
        RegistrationDate = registrationDate;
    }

    int getQualification() {
        return Qualification;
    }

    void setQualification(int qualification) {
        Qualification = qualification;
    }

    int getSubject() {
        return Subject;
    }

    void setSubject(int subject) {
        Subject = subject;
    }

    String getPassingYear() {
        return PassingYear;
    }

    void setPassingYear(String passingYear) {
        PassingYear = passingYear;
    }

    String getResult() {
        return Result;
    }

    void setResult(String result) {
        Result = result;
    }

    int getMarksType() {
        return MarksType;
    }

    void setMarksType(int marksType) {
        MarksType = marksType;
    }

    float getMarks() {
        return Marks;
    }

    /**
     * Stores the value as given; any range check happens before this call.
     */
    void setMarks(float marks) {
        Marks = marks;
    }

    String getRefrenceName() {
        return RefrenceName;
    }

    void setRefrenceName(String refrenceName) {
        RefrenceName = refrenceName;
    }

    int getRefrenceType() {
        return RefrenceType;
    }

    void setRefrenceType(int refrenceType) {
        RefrenceType = refrenceType;
    }

    String getCourseOrDepartment() {
        return CourseOrDepartment;
    }

    void setCourseOrDepartment(String courseOrDepartment) {
        CourseOrDepartment = courseOrDepartment;
    }

    String getRefrenceMobileNo() {
        return RefrenceMobileNo;
    }

    void setRefrenceMobileNo(String refrenceMobileNo) {
        RefrenceMobileNo = refrenceMobileNo;
    }
}

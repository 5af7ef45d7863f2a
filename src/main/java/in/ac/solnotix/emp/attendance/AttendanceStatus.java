/*
 * Mutable row model for one student on an attendance sheet; the adapter reads its fields to draw a
 * row and writes the status when a button is tapped.
 */
package in.ac.solnotix.emp.attendance;

class AttendanceStatus {

    private String StudentName;
    private String StudentCode;
    private int StudentID;
    private char StudentStatus;
    private boolean isEnable;
    private int StudentAttendanceID;
    private int AttendanceSheetNo;

    AttendanceStatus() {
        StudentName = "";
        StudentCode = "";
        StudentID = 0;
        // 'N' is none of 'P', 'A' or 'L', so the adapter paints both buttons gray until a status
        // is set.
        StudentStatus = 'N';
        // With isEnable false the adapter draws the row with both buttons disabled.
        isEnable = false;
        StudentAttendanceID = 0;
        // A sheet number of 0 makes the adapter number the row by its list position instead.
        AttendanceSheetNo = 0;
    }

    String getStudentCode() {
        return StudentCode;
    }

    void setStudentCode(String studentCode) {
        StudentCode = studentCode;
    }

    int getStudentID() {
        return StudentID;
    }

    void setStudentID(int studentID) {
        StudentID = studentID;
    }

    String getStudentName() {
        return StudentName;
    }

    void setStudentName(String studentName) {
        StudentName = studentName;
    }

    boolean isEnable() {
        return isEnable;
    }

    void setEnable(boolean enable) {
        isEnable = enable;
    }

    char getStudentStatus() {
        return StudentStatus;
    }

    void setStudentStatus(char studentStatus) {
        StudentStatus = studentStatus;
    }

    int getStudentAttendanceID() {
        return StudentAttendanceID;
    }

    void setStudentAttendanceID(int studentAttendanceID) {
        StudentAttendanceID = studentAttendanceID;
    }

    int getAttendanceSheetNo() {
        return AttendanceSheetNo;
    }

    void setAttendanceSheetNo(int attendanceSheetNo) {
        AttendanceSheetNo = attendanceSheetNo;
    }
}

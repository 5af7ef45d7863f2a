/*
 * Holds one message to the chairman: its text, response, add date, id and a numeric status, plus
 * the sending student's name, code, mobile number, course, duration and branch. Only status and
 * response can change after construction; MTCActionAdapter sets the status to 2, 3 or 4 and stores
 * a saved remark once the server confirms.
 */
package in.ac.solnotix.both.messagetochairman;

class MTC {

    private String Message;
    private String Response;
    private String AddDate;
    private String MessageToChairmanID;
    private int Status;
    private String Name;
    private String StudentCode;
    private String PrimaryMobileNo;
    private String CourseName;
    private String Duration;
    private String CrsBranchName;

    /**
     * Student fields become empty strings, so callers such as MTCActionAdapter can call string
     * methods on them without a null check.
     */
    MTC(String message, String response, String addDate, String messageToChairmanID, int status) {
        Message = message;
        Response = response;
        AddDate = addDate;
        MessageToChairmanID = messageToChairmanID;
        Status = status;

        Name = "";
        StudentCode = "";
        PrimaryMobileNo = "";
        CourseName = "";
        Duration = "";
        CrsBranchName = "";
    }

    /**
     * Takes every field; arguments are stored as given, including null.
     */
    MTC(String message, String response, String addDate, String name, String studentCode, String primaryMobileNo, String courseName, String duration, String crsBranchName, String messageToChairmanID, int status) {
        Message = message;
        Response = response;
        AddDate = addDate;
        Name = name;
        StudentCode = studentCode;
        PrimaryMobileNo = primaryMobileNo;
        CourseName = courseName;
        Duration = duration;
        CrsBranchName = crsBranchName;
        MessageToChairmanID = messageToChairmanID;
        Status = status;
    }

    String getMessage() {
        return Message;
    }

    String getResponse() {
        return Response;
    }

    String getAddDate() {
        return AddDate;
    }

    String getMessageToChairmanID() {
        return MessageToChairmanID;
    }

    int getStatus() {
        return Status;
    }

    String getName() {
        return Name;
    }

    String getStudentCode() {
        return StudentCode;
    }

    String getPrimaryMobileNo() {
        return PrimaryMobileNo;
    }

    String getCourseName() {
        return CourseName;
    }

    String getDuration() {
        return Duration;
    }

    /**
     * Status values used by MTCActionAdapter: 1 unread, 2 read, 3 remarked, 4 discarded.
     */
    void setStatus(int status) {
        Status = status;
    }

    void setResponse(String response) {
        Response = response;
    }

    String getCrsBranchName() {
        return CrsBranchName;
    }
}

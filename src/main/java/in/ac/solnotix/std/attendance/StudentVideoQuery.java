/*
 * Holds one posted query and its details as a serializable value object. The constructor fills all
 * ten fields in the order given. The getters and setters read and replace them without any checks.
 * StudentVideoQueryListAdapter reads the text, date, poster name, code, reply count and query ID
 * to draw each row and to send reply and delete requests.
 */
package in.ac.solnotix.std.attendance;

import java.io.Serializable;

public class StudentVideoQuery implements Serializable {
    /**
     * Sent as LectureQueryID when the query is deleted, and as ParentLectureQueryID when its
     * replies are fetched.
     */
    private String LectureQueryID;
    private int LectureRecourseID;
    private String Query;
    private String UserLoginCode;
    private String UserName;
    private String ParentLectureQueryID;
    /**
     * Kept as raw text. The adapter converts it from the pattern yyyy-MM-dd'T'HH:mm:ss into a
     * display form.
     */
    private String AddDate;
    /**
     * The adapter compares this case-insensitively with the logged-in person's login code to
     * decide ownership. It also shows it in parentheses after the user name.
     */
    private String Code;

    /**
     * Above zero, the adapter loads replies and hides the delete link. At zero, the row is drawn
     * bold and its owner may delete it.
     */
    private int NoOfReply;
    private String QuestionID;




    /**
     * Stores each argument as given, with no null or range checks.
     */
    public StudentVideoQuery(String lectureQueryID, int lectureRecourseID, String query, String userLoginCode, String userName, String parentLectureQueryID, String addDate, String code, int noOfReply,String questionID) {
        LectureQueryID = lectureQueryID;
        LectureRecourseID = lectureRecourseID;
        Query = query;
        UserLoginCode = userLoginCode;
        UserName = userName;
        ParentLectureQueryID = parentLectureQueryID;
        AddDate = addDate;
        Code = code;
        NoOfReply = noOfReply;
        QuestionID = questionID;


    }

    public String getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(String questionID) {
        QuestionID = questionID;
    }



    public int getNoOfReply() {
        return NoOfReply;
    }

    public void setNoOfReply(int noOfReply) {
        NoOfReply = noOfReply;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }



    public String getLectureQueryID() {
        return LectureQueryID;
    }

    public void setLectureQueryID(String lectureQueryID) {
        LectureQueryID = lectureQueryID;
    }

    public int getLectureRecourseID() {
        return LectureRecourseID;
    }

    public void setLectureRecourseID(int lectureRecourseID) {
        LectureRecourseID = lectureRecourseID;
    }

    public String getQuery() {
        return Query;
    }

    public void setQuery(String query) {
        Query = query;
    }

    public String getUserLoginCode() {
        return UserLoginCode;
    }

    public void setUserLoginCode(String userLoginCode) {
        UserLoginCode = userLoginCode;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getParentLectureQueryID() {
        return ParentLectureQueryID;
    }

    public void setParentLectureQueryID(String parentLectureQueryID) {
        ParentLectureQueryID = parentLectureQueryID;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }




}

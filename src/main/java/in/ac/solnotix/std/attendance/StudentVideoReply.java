/*
 * Holds one reply to a query, with the same ten fields and plain accessors as StudentVideoQuery.
 * StudentVideoQueryListAdapter builds one for each element of the reply-list response, taking each
 * argument from the JSON key that matches the field name. It then hands the list to
 * StudentVideoReplyListAdapter.
 */
package in.ac.solnotix.std.attendance;

import java.io.Serializable;

public class StudentVideoReply implements Serializable {
    /**
     * The reply's own ID, read from the response's LectureQueryID key.
     */
    private String LectureQueryID;
    private int LectureRecourseID;
    private String Query;
    private String UserLoginCode;
    private String UserName;
    /**
     * Read from the response's ParentLectureQueryID key. The request that returns these replies
     * filters on that same key, using the parent query's LectureQueryID.
     */
    private String ParentLectureQueryID;
    private String AddDate;
    /**
     * Shown and compared the same way as the query's code.
     */
    private String Code;
    /**
     * Filled from the response like every other field. No method in the adapters shown here reads
     * it for replies.
     */
    private int NoOfReply;
    private String QuestionID;

    /**
     * Stores each argument as given. The two int fields come from JSON getInt, so a non-numeric
     * value makes the adapter's parse fail before this constructor runs.
     */
    public StudentVideoReply(String lectureQueryID, int lectureRecourseID, String query, String userLoginCode, String userName, String parentLectureQueryID,String addDate, String code, int noOfReply,String questionID) {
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

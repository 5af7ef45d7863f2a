/*
 * Serializable record of one daily topic: its numeric ID, topic text, course-subject allotment
 * code, and batch, subject and unit names, set through the constructor or setters and read by the
 * topic list adapter.
 */
package in.ac.solnotix.emp.attendance;

import java.io.Serializable;

public class EmployeeTopic implements Serializable {
    /**
     * The fields are public as well as wrapped by getters and setters, so other code may change
     * them directly.
     */
    public int DailyTopicID;
    public String Topic;
    public String CrsSubjAllotCode;
    public String BatchName;
    public String SubjectName;
    public String UnitName;

    public int getDailyTopicID() {
        return DailyTopicID;
    }

    public void setDailyTopicID(int dailyTopicID) {
        DailyTopicID = dailyTopicID;
    }

    public String getTopic() {
        return Topic;
    }

    public void setTopic(String topic) {
        Topic = topic;
    }

    public String getCrsSubjAllotCode() {
        return CrsSubjAllotCode;
    }

    public void setCrsSubjAllotCode(String crsSubjAllotCode) {
        CrsSubjAllotCode = crsSubjAllotCode;
    }
    public String getBatchName() {
        return BatchName;
    }

    public void setBatchName(String batchName) {BatchName = batchName;}

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getUnitName() {return UnitName;}

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }
    /**
     * Arguments map in order onto the six fields with no checks, so nulls are stored as given; a
     * null topic later throws when the topic list trims it.
     */
    public EmployeeTopic(int dailyTopicID, String topic, String crsSubjAllotCode, String batchname, String subjectname,String Units) {
        DailyTopicID = dailyTopicID;
        Topic = topic;
        CrsSubjAllotCode = crsSubjAllotCode;
        BatchName=batchname;
        SubjectName=subjectname;
        UnitName=Units;
    }
}

/*
 * Holds one row of a teaching plan and prepares its values for display. Plan, Actual and Status
 * come back as NA when they are null or hold the text null in any letter case. Date and RevisedOn
 * get the same NA rule and are otherwise passed through AppUtility.convertDate. The class is
 * Serializable, so an instance can be written out as a whole.
 */
package in.ac.solnotix.std.attendance;

import in.ac.solnotix.core.AppUtility;

import java.io.Serializable;

public class TeachingPlan implements Serializable {
    private String SN;
    private String TopicName;
    private String Syllabus;
    private String Plan;
    private String Actual;
    private String Status;
    private String Date;
    private String RevisedOn;
    /**
     * Marks sub-topics; TeachingPlanAdapter uses it for the row label and to hide the video
     * button.
     */
    private boolean isSubTopic;
    private String DailyTopicID;
    private String CrsSubjAllotCode;

    /**
     * Package-private, so rows can only be built inside this package; every value is stored
     * exactly as given.
     */
    TeachingPlan(String SN,
                 String TopicName,
                 String Syllabus,
                 String Plan,
                 String Actual,
                 String Status,
                 String Date,
                 String RevisedOn,
                 boolean isSubTopic,
    String DailyTopicID,
    String CrsSubjAllotCode) {
        this.SN = SN;
        this.TopicName = TopicName;
        this.Syllabus = Syllabus;
        this.Plan = Plan;
        this.Actual = Actual;
        this.Status = Status;
        this.Date = Date;
        this.RevisedOn = RevisedOn;
        this.isSubTopic=isSubTopic;
        this.DailyTopicID=DailyTopicID;
        this.CrsSubjAllotCode=CrsSubjAllotCode;
    }

    public String getCrsSubjAllotCode() {
        return CrsSubjAllotCode;
    }

    public void setCrsSubjAllotCode(String crsSubjAllotCode) {
        CrsSubjAllotCode = crsSubjAllotCode;
    }

    public String getDailyTopicID() {
        return DailyTopicID;
    }

    String getSyllabus() {
        return Syllabus;
    }

    String getSN() {
        return SN;
    }

    String getTopicName() {
        return TopicName;
    }

    /**
     * Null, or the string Null, NULL or null, returns NA; any other value is returned unchanged.
     */
    String getPlan() {
        return Plan==null||Plan.equalsIgnoreCase("Null")?"NA":Plan;
    }

    boolean isSubTopic() {
        return isSubTopic;
    }

    String getActual() {
        return Actual==null||Actual.equalsIgnoreCase("Null")?"NA":Actual;
    }

    String getStatus() {
        return Status==null||Status.equalsIgnoreCase("Null")?"NA":Status;
    }

    /**
     * A value in yyyy-MM-dd form is returned as dd/MM/yyyy, with day and year swapping ends; a
     * missing value gives NA.
     */
    String getDate() {
        return Date==null||Date.equalsIgnoreCase("null")?"NA":AppUtility.convertDate(Date,"yyyy-MM-dd","dd/MM/yyyy");
    }

    /**
     * RevisedOn is read as dd/MM/yyyy and passed through convertDate with the same input and
     * output pattern.
     */
    String getRevisedOn() {
        return RevisedOn==null||RevisedOn.equalsIgnoreCase("null")?"NA":AppUtility.convertDate(RevisedOn,"dd/MM/yyyy","dd/MM/yyyy");
    }
}

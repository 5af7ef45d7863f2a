package in.ac.solnotix.emp.attendance;

import java.util.ArrayList;

/**
 * One planned topic of a period, parsed by Gson from the "Table" array of attendance/topic/...
 * (TopicActivity, TopicViewActivity). SubTopic is not in that array: the screens attach the
 * matching sub-topics (same StudyPlanID) with setSubTopic.
 */
public class Topic {
    private int DailyTopicID;
    private String Topic;
    private String UnitName;
    private String Status;
    private String CompletedOn;
    private String CrsSubjAllotCode;
    private String BatchName;
    private String SubjectName;
    private String StudyPlanID = "";
    private String CompleteTopicID;
    private String SpinnerVal;
    private boolean Check;
    private boolean DeleteCheck;
    private transient ArrayList<SubTopic> subTopic = new ArrayList<>();

    public int getDailyTopicID() {
        return DailyTopicID;
    }

    public String getTopic() {
        return Topic;
    }

    public String getUnitName() {
        return UnitName;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Takes no argument and clears Status, as SubTopic.setStatus() does.
     */
    public void setStatus() {
        this.Status = null;
    }

    public String getCompletedOn() {
        return CompletedOn;
    }

    public String getCrsSubjAllotCode() {
        return CrsSubjAllotCode;
    }

    public String getBatchName() {
        return BatchName;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public String getStudyPlanID() {
        return StudyPlanID;
    }

    public String getCompleteTopicID() {
        return CompleteTopicID;
    }

    public String getSpinnerVal() {
        return SpinnerVal;
    }

    public void setSpinnerVal(String spinnerVal) {
        this.SpinnerVal = spinnerVal;
    }

    public boolean isCheck() {
        return Check;
    }

    public void setCheck(boolean check) {
        this.Check = check;
    }

    public boolean isDeleteCheck() {
        return DeleteCheck;
    }

    public ArrayList<SubTopic> getSubTopic() {
        return subTopic;
    }

    public void setSubTopic(ArrayList<SubTopic> subTopic) {
        this.subTopic = subTopic;
    }
}

/*
 * Package-level holder for one sub-topic row: name, description, study-plan id, completion date
 * and id, a spinner value, a status and two check flags. The constructor sets most string fields
 * to empty strings rather than null, while SubTopicName and CompletedOn start as null.
 */
package in.ac.solnotix.emp.attendance;

 class SubTopic {
    private String SubTopicName;

    private String StudyPlanID = "";
    /**
     * Final and only ever set to "" in the constructor, so getSubTopicDescription always returns
     * an empty string. SubTopicID behaves the same way.
     */
    private final String SubTopicDescription;

    String getCompletedOn() {
        return CompletedOn;
    }

    public void setCompletedOn(String completedOn) {
        CompletedOn = completedOn;
    }

    private String CompletedOn;

    private String SpinnerVal;
    private String Status;
    private boolean Check;

    boolean isDeleteCheck() {
        return DeleteCheck;
    }

    /**
     * Takes no value: it always resets DeleteCheck to false.
     */
    public void setDeleteCheck() {
        this.DeleteCheck = false;
    }

    private boolean DeleteCheck;

    boolean isCheck() {
        return Check;
    }

    void setCheck(boolean check) {
        this.Check = check;
    }

    String getSubTopicID() {
        return SubTopicID;
    }

    private final String SubTopicID;

    String getCompletedSubTopicID() {
        return CompletedSubTopicID;
    }

    /**
     * Replaces the "" set by the constructor with null, so getCompletedSubTopicID can return null
     * after this call.
     */
    void setCompletedSubTopicID() {
        this.CompletedSubTopicID = null;
    }

    private String CompletedSubTopicID;

    String getStatus() {
        return Status;
    }

    /**
     * Sets Status to null, so getStatus can return null after this call even though it starts as
     * "".
     */
    void setStatus() {
        this.Status = null;
    }

    SubTopic() {
        super();
        SubTopicDescription = "";
        SpinnerVal = "";
        Status = "";
        Check = false;
        SubTopicID = "";
        CompletedSubTopicID = "";
    }

    public String getSubTopicDescription() {
        return SubTopicDescription;
    }

    String getSpinnerVal() {
        return SpinnerVal;
    }

    void setSpinnerVal(String spinnerVal) {
        this.SpinnerVal = spinnerVal;
    }

    String getSubTopicName() {
        return SubTopicName;
    }

    public void setSubTopicName(String subTopicName) {
        SubTopicName = subTopicName;
    }

    String getStudyPlanID() {
        return StudyPlanID;
    }

    public void setStudyPlanID(String StudyPlanID) {
        this.StudyPlanID = StudyPlanID;
    }


}

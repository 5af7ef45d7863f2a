/*
 * Holds one issue ticket's fields as strings, which are filled through the ten-argument
 * constructor or through setters, and serves them to the list adapter. Two getters turn stored
 * date strings into display text. Each one replaces the T separator with a space and parses the
 * result with the pattern yyyy-MM-dd HH:mm:ss. Each returns NA when the value is null or is the
 * text null in any letter case.
 */
package in.ac.solnotix.both.issuetracker;

import in.ac.solnotix.core.AppUtility;

import java.io.Serializable;

class IssueTracker implements Serializable {

    /**
     * Stays 0 when the ten-argument constructor is used; only the int constructor sets it.
     */
    private int ID;
    private String TaskDetail;
    private String Subject;
    private String TentativeDate;
    private String Priority;
    private String TicketNo;
    private String Status;
    private String WorkerGroup;
    private String IssueDate;
    private String Photo;
    private String TentativeTime;

    /**
     * Sets every field except ID, which keeps its default of 0.
     */
    IssueTracker(String TaskDetail, String Subject, String TentativeDate, String Priority,
                 String TicketNo, String Status, String WorkerGroup, String IssueDate, String Photo, String TentativeTime) {
        this.TaskDetail = TaskDetail;
        this.Subject = Subject;
        this.TentativeDate = TentativeDate;
        this.Priority = Priority;
        this.TicketNo = TicketNo;
        this.Status = Status;
        this.WorkerGroup = WorkerGroup;
        this.IssueDate = IssueDate;
        this.Photo = Photo;
        this.TentativeTime = TentativeTime;
    }

    public String getTentativeTime() {
        return TentativeTime;
    }

    public void setTentativeTime(String tentativeTime) {
        TentativeTime = tentativeTime;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    /**
     * Sets only ID and leaves every string field null, so the date getters return NA for such an
     * instance.
     */
    IssueTracker(int ID) {
        this.ID = ID;
    }

    int getID() {
        return ID;
    }

    String getTaskDetail() {
        return TaskDetail;
    }

    void setTaskDetail(String taskDetail) {
        this.TaskDetail = taskDetail;
    }

    String getSubject() {
        return Subject;
    }

    void setSubject(String subject) {
        this.Subject = subject;
    }

    /**
     * Keeps only the day, month name and year: a stored value of the form yyyy-MM-ddTHH:mm:ss
     * becomes dd MMM, yyyy. The adapter shows the time separately, from TentativeTime.
     */
    String getTentativeDate() {
        return TentativeDate == null || TentativeDate.equalsIgnoreCase("null") ? "NA" : AppUtility.convertDate(TentativeDate.replace("T", " "), "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy");
    }

    void setTentativeDate(String tentativeDate) {
        this.TentativeDate = tentativeDate;
    }

    String getPriority() {
        return Priority;
    }

    void setPriority(String priority) {
        this.Priority = priority;
    }

    String getTicketNo() {
        return TicketNo;
    }

    void setTicketNo(String ticketNo) {
        this.TicketNo = ticketNo;
    }

    String getStatus() {
        return Status;
    }

    void setStatus(String status) {
        this.Status = status;
    }

    String getWorkerGroup() {
        return WorkerGroup;
    }

    void setWorkerGroup(String workerGroup) {
        this.WorkerGroup = workerGroup;
    }

    /**
     * Returns the raw stored string; getIssueDateAndTime gives the display form.
     */
    String getIssueDate() {
        return IssueDate;
    }

    /**
     * Handles null and NA the same way as getTentativeDate, but keeps the time, in 12-hour form
     * with an AM/PM marker.
     */
    String getIssueDateAndTime() {
        return IssueDate == null || IssueDate.equalsIgnoreCase("null") ? "NA" : AppUtility.convertDate(IssueDate.replace("T", " "), "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy hh:mm a");
    }

    void setIssueDate(String issueDate) {
        this.IssueDate = issueDate;
    }
}

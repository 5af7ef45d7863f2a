/*
 * Holds one leave application row for the approval screen and formats its values for display. Date
 * and time getters send stored server strings through LeaveApproveActivity.convertDate into
 * readable forms. They return "N/A" when the value is null or is the literal text "null". Three
 * constructors each fill a different subset of fields, and the rest stay null until a setter runs.
 * LeaveApproveID is reachable through two getter and setter pairs that share the same field.
 */
package in.ac.solnotix.emp.leave;

class LeaveApprove {

    private String Name;
    private String LeaveCode;
    private String DateFrom;
    private String DateTo;
    private String AppliedDate;
    private String TotalDays;
    private String LeaveStatus;
    private String Status;
    private String ApprovalDate;
    private String Remark;
    private String LeaveType;
    private String LeaveApproveID;
    private String ForwardedToPersonID;
    private String LeaveID;
    private String TimeFrom;
    private String AbsenceAddress;
    private String AbsenceMobNo;
    private String Description;
    private String TimeTo;
    private String ReplaceSuggestion;
    private String LeaveYear;
    private String Code;
    private String AppliedTime;

    void setLeaveID(String leaveID) {
        this.LeaveID = leaveID;
    }


    String getCode() {
        return Code;
    }


    String getForwardedToPersonID() {
        return ForwardedToPersonID;
    }

    String getLeaveID() {
        return LeaveID;
    }

    String getLeaveApproveID() {
        return LeaveApproveID;
    }

    void setLeaveApproveID(String leaveApproveID) {
        this.LeaveApproveID = leaveApproveID;
    }

    /**
     * Swaps the "T" separator for a space before parsing, so a value ending "T14:30:00" is read as
     * "yyyy-MM-dd HH:mm:ss" and its time comes out as "02:30 PM". Null or the text "null" gives
     * "N/A".
     */
    String getTimeFrom() {
        return TimeFrom != null && !TimeFrom.equalsIgnoreCase("null") ? (LeaveApproveActivity.convertDate(
                TimeFrom.replace("T", " "), "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy hh:mm a")) : "N/A";
    }

    void setTimeFrom(String timeFrom) {
        this.TimeFrom = timeFrom;
    }

    String getAbsenceAddress() {
        return AbsenceAddress;
    }

    void setAbsenceAddress(String absenceAddress) {
        this.AbsenceAddress = absenceAddress;
    }

    String getAbsenceMobNo() {
        return AbsenceMobNo;
    }

    void setAbsenceMobNo(String absenceMobNo) {
        this.AbsenceMobNo = absenceMobNo;
    }

    /**
     * Uses the same conversion as getTimeFrom, applied to the end time.
     */
    String getTimeTo() {
        return TimeTo != null && !TimeTo.equalsIgnoreCase("null") ? (LeaveApproveActivity.convertDate(
                TimeTo.replace("T", " "), "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy hh:mm a")) : "N/A";
    }

    void setTimeTo(String timeTo) {
        TimeTo = timeTo;
    }

    String getDescription() {
        return Description;
    }

    void setDescription(String description) {
        this.Description = description;
    }

    String getReplaceSuggestion() {
        return ReplaceSuggestion;
    }

    void setReplaceSuggestion(String replaceSuggestion) {
        this.ReplaceSuggestion = replaceSuggestion;
    }

    /**
     * A null value is replaced with "N/A" and stored back, so later reads return "N/A" even
     * without going through this method again. Unlike the date getters, the literal text "null" is
     * returned as it is.
     */
    String getAppliedTime() {
        if (AppliedTime == null) {
            AppliedTime = "N/A";
        }
        return AppliedTime;
    }


    void setAppliedTime(String appliedtime) {
        this.AppliedTime = appliedtime;
    }

    /**
     * Fills only the time, description, suggestion and applied-time fields. The date getters on
     * such an object return "N/A".
     */
    LeaveApprove(String timeFrom, String timeTo, String description, String replaceSuggestion,
                 String appliedTime) {
        this.TimeFrom = timeFrom;
        this.TimeTo = timeTo;
        this.Description = description;
        this.ReplaceSuggestion = replaceSuggestion;
        this.AppliedTime = appliedTime;
    }

    /**
     * Reads and writes the same LeaveApproveID field as getLeaveApproveID and setLeaveApproveID.
     */
    String getLeaveApproveId() {
        return LeaveApproveID;
    }

    void setLeaveApproveId(String leaveApproveId) {
        this.LeaveApproveID = leaveApproveId;
    }

    void setRemark(String remarks) {
        this.Remark = remarks;
    }

    String getRemark() {
        return Remark;
    }

    /**
     * Sets only the id and remark, leaving every other field null.
     */
    LeaveApprove(String leaveApproveId, String remarks) {
        this.LeaveApproveID = leaveApproveId;
        this.Remark = remarks;
    }


    LeaveApprove(String type) {
        this.LeaveType = type;
    }

    String getLeaveType() {
        return LeaveType;
    }

    String getLeaveYear() {
        return LeaveYear;
    }

    void setLeaveYear(String leaveYear) {
        this.LeaveYear = leaveYear;
    }

    void setLeaveType(String leaveType) {
        this.LeaveType = leaveType;
    }

    void setName(String name) {
    }

    String getName() {
        return Name;
    }

    String getLeaveCode() {
        return LeaveCode;
    }

    void setLeaveCode(String leaveCode) {
        this.LeaveCode = leaveCode;
    }

    /**
     * Turns a "yyyy-MM-dd" value into "dd MMM, yyyy". LeaveApproveAdapter parses the getDateTo
     * result back with that same output pattern.
     */
    String getDateFrom() {
        return DateFrom != null && !DateFrom.equalsIgnoreCase("null") ? (LeaveApproveActivity.convertDate(
                DateFrom, "yyyy-MM-dd", "dd MMM, yyyy")) : "N/A";
    }

    void setDateFrom(String dateFrom) {
        this.DateFrom = dateFrom;
    }

    String getDateTo() {
        return DateTo != null && !DateTo.equalsIgnoreCase("null") ? (LeaveApproveActivity.convertDate(
                DateTo, "yyyy-MM-dd", "dd MMM, yyyy")) : "N/A";
    }

    void setDateTo(String dateTo) {
        this.DateTo = dateTo;
    }


    String getAppliedDate() {
        return AppliedDate != null && !AppliedDate.equalsIgnoreCase("null") ? (LeaveApproveActivity.convertDate(
                AppliedDate, "yyyy-MM-dd", "dd MMM, yyyy")) : "N/A";
    }

    void setAppliedDate(String appliedDate) {
        this.AppliedDate = appliedDate;
    }

    /**
     * Only a real null becomes "N/A". The text "null" is returned unchanged.
     */
    String getTotalDays() {
        return TotalDays == null ? "N/A" : TotalDays;
    }

    void setTotalDays(String totalDays) {
        this.TotalDays = totalDays;
    }

    @SuppressWarnings("unused")
    String getLeaveStatus() {
        return LeaveStatus;
    }

    void setLeaveStatus(String leaveStatus) {
        this.LeaveStatus = leaveStatus;
    }


    /**
     * Never returns null, which lets the adapter call toLowerCase on the result directly.
     */
    String getStatus() {
        return Status == null ? "N/A" : Status;
    }

    void setStatus(String status) {
        this.Status = status;
    }

    String getApprovalDate() {
        return ApprovalDate != null && !ApprovalDate.equalsIgnoreCase("null") ? (LeaveApproveActivity.convertDate(
                ApprovalDate, "yyyy-MM-dd", "dd MMM, yyyy")) : "N/A";
    }

    void setApprovalDate(String approvalDate) {
        this.ApprovalDate = approvalDate;
    }

    /**
     * Unlike getRemark, this also maps the literal text "null" to "N/A", which makes it the
     * version meant for display.
     */
    String getRemarkDetail() {
        if (Remark != null && !Remark.equalsIgnoreCase("null")) {
            return Remark;
        } else {
            return "N/A";
        }
    }
}

/*
 * Holds one attendance correction request as a plain data object: the times involved, the reason
 * and place, the people who requested, forwarded and approved it, and flags for its approval
 * state. It implements Serializable so a whole request can travel in Intent extras or a Bundle.
 * Nothing is computed or checked; every value is stored and returned exactly as given, with times
 * and dates kept as strings.
 */
package in.ac.solnotix.emp.attendance.correction;

import java.io.Serializable;

public class AttendanceCorrection implements Serializable {
    /**
     * Numeric identifier of the request and the only int field; it is 0 when the object is built
     * through the single-flag constructor.
     */
    private int AttendenceLeaveID;
    private String Reason;
    private String PresencePlace;
    private String PermittedbyPersonName;
    private String EmployeeCode;
    private String ApprovalPersonName;
    /**
     * RequestedOn, ApprovedOn and Forwordedon are stored as text with no parsing, so their format
     * is whatever the supplier of the values used.
     */
    private String RequestedOn;
    private String ApprovedByCode;
    private String ApprovedBy;
    private String ApprovedOn;
    private String ApprovedRemark;
    private String ForwordedByCode;
    private String ForwordedByName;
    private String Forwordedon;
    /**
     * The four workflow flags are independent booleans; the class does not keep them consistent
     * with each other, so callers must read them together to know the state of a request.
     */
    private boolean IsFinalApproved;
    private boolean IsForworded;
    private boolean IsApproved;
    private boolean IsRejected;
    /**
     * IsThumb is not set by the full constructor, so it stays false there unless setThumb is
     * called afterwards.
     */
    private boolean IsThumb;
    /**
     * OfficeTime, ArrivalTime and LeavingTIme are text times; any comparison between them, for
     * example to judge late arrival, is left to callers.
     */
    private String OfficeTime;
    private String ArrivalTime;
    private String LeavingTIme;
    private String RequestDate;

    /**
     * Parameters come in a different order from the fields: officeTime, requestDate, arrivalTime
     * and leavingTIme follow the id directly. Since most of them are Strings, swapping two
     * arguments still compiles, so positions must be matched carefully; for example, passing the
     * request date second would store it in OfficeTime.
     */
    public AttendanceCorrection(int attendenceLeaveID, String officeTime, String requestDate, String arrivalTime, String leavingTIme, String reason, String presencePlace, String permittedbyPersonName, String employeeCode, String approvalPersonName, String requestedOn, String approvedByCode, String approvedBy, String approvedOn, String approvedRemark, String forwordedByCode, String forwordedByName, String forwordedon, boolean isFinalApproved, boolean isForworded, boolean isApproved, boolean isRejected) {
        AttendenceLeaveID = attendenceLeaveID;
        OfficeTime = officeTime;
        RequestDate = requestDate;
        ArrivalTime = arrivalTime;
        LeavingTIme = leavingTIme;
        Reason = reason;
        PresencePlace = presencePlace;

        PermittedbyPersonName = permittedbyPersonName;
        EmployeeCode = employeeCode;
        ApprovalPersonName = approvalPersonName;
        RequestedOn = requestedOn;
        ApprovedByCode = approvedByCode;
        ApprovedBy = approvedBy;
        ApprovedOn = approvedOn;
        ApprovedRemark = approvedRemark;
        ForwordedByCode = forwordedByCode;
        ForwordedByName = forwordedByName;
        Forwordedon = forwordedon;
        IsFinalApproved = isFinalApproved;
        IsForworded = isForworded;
        IsApproved = isApproved;
        IsRejected = isRejected;
    }

    public int getAttendenceLeaveID() {
        return AttendenceLeaveID;
    }

    public void setAttendenceLeaveID(int attendenceLeaveID) {
        AttendenceLeaveID = attendenceLeaveID;
    }

    public String getApprovedRemark() {
        return ApprovedRemark;
    }

    public void setApprovedRemark(String approvedRemark) {
        ApprovedRemark = approvedRemark;
    }

    public String getPermittedbyPersonName() {
        return PermittedbyPersonName;
    }

    public void setPermittedbyPersonName(String permittedbyPersonName) {
        PermittedbyPersonName = permittedbyPersonName;
    }

    public String getEmployeeCode() {
        return EmployeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        EmployeeCode = employeeCode;
    }

    public String getApprovalPersonName() {
        return ApprovalPersonName;
    }

    public void setApprovalPersonName(String approvalPersonName) {
        ApprovalPersonName = approvalPersonName;
    }

    public String getRequestedOn() {
        return RequestedOn;
    }

    public void setRequestedOn(String requestedOn) {
        RequestedOn = requestedOn;
    }

    public String getApprovedByCode() {
        return ApprovedByCode;
    }

    public void setApprovedByCode(String approvedByCode) {
        ApprovedByCode = approvedByCode;
    }

    public String getApprovedBy() {
        return ApprovedBy;
    }

    public void setApprovedBy(String approvedBy) {
        ApprovedBy = approvedBy;
    }

    public String getApprovedOn() {
        return ApprovedOn;
    }

    public void setApprovedOn(String approvedOn) {
        ApprovedOn = approvedOn;
    }

    public String getForwordedByCode() {
        return ForwordedByCode;
    }

    public void setForwordedByCode(String forwordedByCode) {
        ForwordedByCode = forwordedByCode;
    }

    public String getForwordedByName() {
        return ForwordedByName;
    }

    public void setForwordedByName(String forwordedByName) {
        ForwordedByName = forwordedByName;
    }

    /**
     * The getter and setter use a capital O while the field is Forwordedon; both refer to the same
     * value.
     */
    public String getForwordedOn() {
        return Forwordedon;
    }

    public void setForwordedOn(String forwordedon) {
        Forwordedon = forwordedon;
    }

    public boolean isFinalApproved() {
        return IsFinalApproved;
    }

    public void setFinalApproved(boolean finalApproved) {
        IsFinalApproved = finalApproved;
    }

    public boolean isForworded() {
        return IsForworded;
    }

    public void setForworded(boolean forworded) {
        IsForworded = forworded;
    }

    public boolean isApproved() {
        return IsApproved;
    }

    public void setApproved(boolean approved) {
        IsApproved = approved;
    }

    public boolean isRejected() {
        return IsRejected;
    }

    public void setRejected(boolean rejected) {
        IsRejected = rejected;
    }

    public boolean isThumb() {
        return IsThumb;
    }

    public void setThumb(boolean thumb) {
        IsThumb = thumb;
    }

    /**
     * Sets only the thumb flag, so all String fields stay null, the id is 0 and the four workflow
     * flags are false.
     */
    public AttendanceCorrection(boolean isThumb) {
        this.IsThumb = isThumb;
    }

    public String getPresencePlace() {
        return PresencePlace;
    }

    public void setPresencePlace(String presencePlace) {
        PresencePlace = presencePlace;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public String getLeavingTIme() {
        return LeavingTIme;
    }

    public void setLeavingTIme(String leavingTIme) {
        LeavingTIme = leavingTIme;
    }

    public String getOfficeTime() {
        return OfficeTime;
    }

    public void setOfficeTime(String officeTime) {
        OfficeTime = officeTime;
    }

    public String getRequestDate() {
        return RequestDate;
    }

    public void setRequestDate(String requestDate) {
        RequestDate = requestDate;
    }
}

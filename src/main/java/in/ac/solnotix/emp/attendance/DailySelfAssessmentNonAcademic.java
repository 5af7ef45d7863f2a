/*
 * Holds one non-academic self-assessment entry as parsed from the list response, with fields
 * matching the JSON keys scheduledwork, gooutside, purpose, otherremark, selfassessmentid and
 * adddate. Being Serializable lets an instance be placed in a Bundle or Intent extra.
 */
package in.ac.solnotix.emp.attendance;

import java.io.Serializable;

public class DailySelfAssessmentNonAcademic implements Serializable {

    private int selfassessmentid;
    private String scheduledwork;
    private boolean gooutside;
    private String purpose;
    private String otherremark;
    /**
     * Kept as the string received from the server and never parsed into a date.
     */
    private String adddate;


    /**
     * Parameter order matches the order in which the list activity reads the JSON keys, so
     * reordering them would shift values between fields of the same type.
     */
    public DailySelfAssessmentNonAcademic(int selfassessmentid, String scheduledwork,
                                          boolean gooutside, String purpose, String otherremark, String adddate) {
        this.selfassessmentid = selfassessmentid;
        this.scheduledwork = scheduledwork;
        this.gooutside = gooutside;
        this.purpose = purpose;
        this.otherremark = otherremark;
        this.adddate = adddate;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public int getSelfassessmentid() {
        return selfassessmentid;
    }

    public void setSelfassessmentid(int selfassessmentid) {
        this.selfassessmentid = selfassessmentid;
    }


    public String getScheduledwork() {
        return scheduledwork;
    }

    public void setScheduledwork(String scheduledwork) {
        this.scheduledwork = scheduledwork;
    }

    public boolean isGooutside() {
        return gooutside;
    }

    public void setGooutside(boolean gooutside) {
        this.gooutside = gooutside;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getOtherremark() {
        return otherremark;
    }

    public void setOtherremark(String otherremark) {
        this.otherremark = otherremark;
    }
}

/*
 * Holds one day's self-assessment record as plain fields, each with a getter and a setter, and
 * none of them checks the values it stores. Because it is Serializable, an instance can be passed
 * whole in an Intent or Bundle extra.
 */
package in.ac.solnotix.emp.attendance;

import java.io.Serializable;

public class DailySelfAssessment implements Serializable {
    /**
     * The day's class total, the number taken and the number not taken are stored separately.
     * Nothing links them, so taken plus not taken need not equal the total.
     */
    private int selfassessmentid,noofclassestoday,nooftakenclass,nottakenclass;
    private String reasonfornottaken;
    private int noofextraclass;
    private String extraactivities;
    private String other;
    private boolean haveyoutakenanyextraclass;
    /**
     * The add date is kept as text in whatever format the caller gives.
     */
    private String adddate;

    /**
     * Argument order differs from field order: the extra-class flag comes right after the reason
     * and before the extra-class count. Callers must pass values in this order, because two ints
     * or two Strings swapped would still compile.
     */
    public DailySelfAssessment(
            int selfassessmentid,
            int noofclassestoday,
            int nooftakenclass,
            int nottakenclass,
            String reasonfornottaken,
            boolean haveyoutakenanyextraclass,
            int noofextraclass,
            String extraactivities,
            String other,
            String adddate) {
        this.selfassessmentid = selfassessmentid;
        this.noofclassestoday = noofclassestoday;
        this.nooftakenclass = nooftakenclass;
        this.nottakenclass = nottakenclass;
        this.reasonfornottaken = reasonfornottaken;
        this.haveyoutakenanyextraclass=haveyoutakenanyextraclass;
        this.noofextraclass = noofextraclass;
        this.extraactivities = extraactivities;
        this.other = other;
        this.adddate=adddate;
    }

    public int getSelfassessmentid() {
        return selfassessmentid;
    }

    public void setSelfassessmentid(int selfassessmentid) {
        this.selfassessmentid = selfassessmentid;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public int getNoofclassestoday() {
        return noofclassestoday;
    }

    public void setNoofclassestoday(int noofclassestoday) {
        this.noofclassestoday = noofclassestoday;
    }

    public int getNooftakenclass() {
        return nooftakenclass;
    }

    public void setNooftakenclass(int nooftakenclass) {
        this.nooftakenclass = nooftakenclass;
    }

    public int getNottakenclass() {
        return nottakenclass;
    }

    public void setNottakenclass(int nottakenclass) {
        this.nottakenclass = nottakenclass;
    }

    public String getReasonfornottaken() {
        return reasonfornottaken;
    }

    public void setReasonfornottaken(String reasonfornottaken) {
        this.reasonfornottaken = reasonfornottaken;
    }

    /**
     * The boolean getter uses the "is" prefix, unlike the other getters.
     */
    public boolean isHaveyoutakenanyextraclass() {
        return haveyoutakenanyextraclass;
    }

    public void setHaveyoutakenanyextraclass(boolean haveyoutakenanyextraclass) {
        this.haveyoutakenanyextraclass = haveyoutakenanyextraclass;
    }

    public int getNoofextraclass() {
        return noofextraclass;
    }

    public void setNoofextraclass(int noofextraclass) {
        this.noofextraclass = noofextraclass;
    }

    public String getExtraactivities() {
        return extraactivities;
    }

    public void setExtraactivities(String extraactivities) {
        this.extraactivities = extraactivities;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}

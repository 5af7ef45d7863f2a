/*
 * Holds one report option: its comment text, an allotment flag where 1 means already allotted, and
 * the user's check state, which starts false and is toggled by StudentAudioVideoReportAdapter. It
 * is Serializable so it can be passed in intents or bundles.
 */
package in.ac.solnotix.std.attendance;

import java.io.Serializable;

public class ReportVideo implements Serializable {
    private String Comment;
    private boolean chkReport;
    private int IsAlloted;

    public ReportVideo(String comment, int isAlloted) {
        this.Comment = comment;
        this.IsAlloted = isAlloted;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public boolean isChkReport() {
        return chkReport;
    }

    public void setChkReport(boolean chkReport) {
        this.chkReport = chkReport;
    }

    public int getIsAlloted() {
        return IsAlloted;
    }

    public void setIsAlloted(int isAlloted) {
        IsAlloted = isAlloted;
    }
}

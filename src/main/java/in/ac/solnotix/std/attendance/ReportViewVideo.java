/*
 * Holds one comment string, shown read-only by StudentAudioVideoReportViewAdapter; Serializable so
 * it can be passed between screens.
 */
package in.ac.solnotix.std.attendance;

import java.io.Serializable;

public class ReportViewVideo implements Serializable {
    private String Comment;
    public ReportViewVideo(String ir_comment) {
        this.Comment = ir_comment;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }
}

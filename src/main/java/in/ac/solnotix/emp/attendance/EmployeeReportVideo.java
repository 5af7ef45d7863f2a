/*
 * Serializable holder pairing a comment text with an integer total, both readable and replaceable
 * through plain getters and setters.
 */
package in.ac.solnotix.emp.attendance;

import java.io.Serializable;

public class EmployeeReportVideo implements Serializable {
    private String Comment;
    private int Total;

    public EmployeeReportVideo( String comment, int total) {
        Comment = comment;
        Total = total;
    }


    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }


}

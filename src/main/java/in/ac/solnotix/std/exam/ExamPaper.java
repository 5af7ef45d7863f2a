/*
 * Holds one exam paper's name, code, date and time as fixed values. The date and time getters
 * return "N/A" in place of blank values.
 */
package in.ac.solnotix.std.exam;

/**
 * Container class for containing fetched exam-paper details of student from server.
 */
class ExamPaper {
    private final String name, code, date, time;

    ExamPaper(String name, String code, String date, String time) {
        this.name = name;
        this.code = code;
        this.date = date;
        this.time = time;
    }

    String getName() {
        return this.name;
    }

    String getCode() {
        return this.code;
    }

    /**
     * Null, the text "null" and an empty string all give "N/A"; getTime uses the same rule.
     */
    String getDate() {
        return (this.date == null || this.date.equals("null") || this.date.equals(""))
                ? "N/A"
                : this.date;
    }

    String getTime() {
        return (this.time == null || this.time.equals("null") || this.time.equals(""))
                ? "N/A"
                : this.time;
    }
}

/*
 * Two attendance modes, each carrying an int code read through getAction: OffLineAttendance is 1
 * and OnlineAttendance is 2.
 */
package in.ac.solnotix.emp.attendance;

public enum AttendanceMode {
    OffLineAttendance(1), OnlineAttendance(2);

    private int action;

    public int getAction() {
        return action;
    }

    private AttendanceMode(int action) {
        this.action = action;
    }

}

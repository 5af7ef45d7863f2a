/*
 * Serializable row for the self-attendance list, built from the server's intime, outtime, EmpName
 * and outtimes strings. Every field is public, so it can be read or written without the accessors.
 */
package in.ac.solnotix.emp.attendance;

import java.io.Serializable;

public class SelfAttendance implements Serializable {


    /**
     * AttendanceAddress is not a constructor argument and stays null unless setAttendanceAddress
     * is called.
     */
    public SelfAttendance(String intime, String outtime, String empName, String outtimes) {
        this.intime = intime;
        this.outtime = outtime;
        this.EmpName = empName;
        this.outtimes = outtimes;
    }

    /// Self Attendance Page
    public String getOuttimes() {
        return outtimes;
    }

    public void setOuttimes(String outtimes) {
        this.outtimes = outtimes;
    }

    /**
     * The list adapter treats the text "null" here as meaning no check-out, while it takes the
     * row's date and weekday from outtime instead.
     */
    public String outtimes;

    public String getAttendanceAddress() {
        return AttendanceAddress;
    }

    public void setAttendanceAddress(String attendanceAddress) {
        AttendanceAddress = attendanceAddress;
    }

    public String AttendanceAddress;

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getOuttime() {
        return outtime;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        this.EmpName = empName;
    }

    public String intime;
    public String outtime;
    public String EmpName;


}

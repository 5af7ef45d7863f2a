/*
 * Holds one scheduled period as strings: subject, subjectAllotID, employee code, first, middle and
 * last name, period ID, and start and end times. All of them are set once in the constructor and
 * only read back through getters.
 */
package in.ac.solnotix.std.attendance;

class StudentPeriodSchedule {
 private String subject,EmployeeCode,FirstName,PeriodID,MiddleName,LastName,TimeFrom,TimeTo,subjectAllotID;


    /**
     * The second parameter fills subjectAllotID and the employee code comes third. Every argument
     * is a String, so a swapped call still compiles and silently stores values in the wrong
     * fields.
     */
    StudentPeriodSchedule(String subject, String subjectAlloID, String employeeCode, String firstName, String periodID, String middleName, String lastName, String timeFrom, String timeTo) {
        this.subject = subject;
        EmployeeCode = employeeCode;
        FirstName = firstName;
        PeriodID = periodID;
        MiddleName = middleName;
        LastName = lastName;
        TimeFrom = timeFrom;
        TimeTo = timeTo;
        this.subjectAllotID=subjectAlloID;
    }

    String getPeriodID() {
        return PeriodID;
    }

    String getSubject() {
        return subject;
    }

    String getEmployeeCode() {
        return EmployeeCode;
    }

    String getFirstName() {
        return FirstName;
    }

    String getMiddleName() {
        return MiddleName;
    }

    String getLastName() {
        return LastName;
    }

    String getTimeFrom() {
        return TimeFrom;
    }

    String getTimeTo() {
        return TimeTo;
    }

    String getSubjectAllotID() {
        return subjectAllotID;
    }
}

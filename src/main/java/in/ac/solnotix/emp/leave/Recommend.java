/*
 * Holds an employee code, the three name parts and a row number. One constructor sets only the row
 * number, and the other sets only the code and names, so fields that constructor leaves out stay
 * null or 0 until a setter fills them.
 */
package in.ac.solnotix.emp.leave;

@SuppressWarnings ("WeakerAccess")
class Recommend {

    private String EmployeeCode;
    private String FirstName;
    private String MiddleName;
    private String LastName;
    private int row_number;

    int getRow_number() {
        return row_number;
    }

    void setRow_number(int row_number) {
        this.row_number = row_number;
    }

    Recommend(int row_number) {
        this.row_number = row_number;
    }

    String getEmployeeCode() {
        return EmployeeCode;
    }

    void setEmployeeCode(String employeeCode) {
        EmployeeCode = employeeCode;
    }

    String getFirstName() {
        return FirstName;
    }

    void setFirstName(String firstName) {
        FirstName = firstName;
    }

    String getMiddleName() {
        return MiddleName;
    }

    void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    String getLastName() {
        return LastName;
    }

    void setLastName(String lastName) {
        LastName = lastName;
    }

    Recommend(String employeeCode, String firstName, String middleName, String lastName) {
        this.EmployeeCode = employeeCode;
        this.FirstName = firstName;
        this.MiddleName = middleName;
        this.LastName = lastName;
    }
}

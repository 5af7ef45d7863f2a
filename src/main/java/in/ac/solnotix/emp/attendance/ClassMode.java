/*
 * Class modes as single-bit flags, 1 and 2, that callers test with a bitwise AND against a batch's
 * class mode value.
 */
package in.ac.solnotix.emp.attendance;

public enum ClassMode {
    OffLineClass(0b000000000000000000000000000000000000000000000000001),//1
    OnlineClass(0b000000000000000000000000000000000000000000000000010);//2

    private int actions;

    ClassMode(int action) {
        this.actions = action;
    }

    public int getActions() {
        return actions;
    }

    public void setActions(int actions) {
        this.actions = actions;
    }
}

/*
 * Pairs a receiver's name with a code and formats a display label from them.
 */
package in.ac.solnotix.both.mail;

class Receiver {

    private final String Name;
    private final String Code;

    Receiver(String name, String code) {
        Name = name;
        Code = code;
    }

    String getName() {
        return Name;
    }

    String getCode() {
        return Code.trim();
    }

    /**
     * Name "Staff 12" with code " 12 " returns the name unchanged, because the check ignores case
     * and surrounding spaces.
     */
    String getValue() {
        if (Name.trim().toLowerCase().contains(Code.trim().toLowerCase())) {
            return Name;
        } else {
            return Name + " [" + Code.trim() + "]";
        }
    }
}

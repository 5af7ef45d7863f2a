/*
 * Immutable record of a queued attendance action, holding a stored id, an integer mode, a JSON
 * payload and the message shown in the pending list.
 */
package in.ac.solnotix.emp.attendance;

public class PendingTask{
        private final int id;
        private final int mode;
        private final String json;
        private final String message;

        public PendingTask(int id, int mode, String json, String message){
            this.id = id;
            this.mode = mode;
            this.json = json;
            this.message = message;
        }

        /**
         * Sets id to 0 for tasks built without a stored row id.
         */
        PendingTask(int mode, String json, String message){
            this.id = 0;
            this.mode = mode;
            this.json = json;
            this.message = message;
        }

        int getId() {
            return id;
        }

        public int getMode() {
            return mode;
        }

        public String getJson() {
            return json;
        }

        public String getMessage() {
            return message;
        }
    }

/*
 * Static holder for the JSON HomeActivity builds its screen from; null until set.
 */
package in.ac.solnotix;

import org.json.JSONObject;

class FinalData {
    static JSONObject jsonObject = null;
}

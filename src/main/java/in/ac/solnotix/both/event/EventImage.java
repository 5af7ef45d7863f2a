/*
 * Wraps an event photo's server path and derives a file name and its download URL, which is an
 * empty string if building it fails.
 */
package in.ac.solnotix.both.event;

import android.content.Context;

import in.ac.solnotix.core.SqLite;

class EventImage {
    private String EventImagePhoto;


   EventImage(String url) {
        EventImagePhoto = url;
    }

    String getPath(Context context) {
        try {
            return String.format("%sevent/image?path=%s", new SqLite(context).getValues("API"), EventImagePhoto.replaceAll(" ", "%20"));

        } catch (Exception e) {
            return "";
        }
    }

    String getName() {
        // Takes the text between the last backslash and the last dot and adds ".png"; for example,
        // "a\b\Day 1.jpg" gives "Day 1.png".
        return EventImagePhoto.substring(EventImagePhoto.lastIndexOf('\\') + 1, EventImagePhoto.lastIndexOf('.')) + ".png";
    }

}

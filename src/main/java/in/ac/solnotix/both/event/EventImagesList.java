/*
 * Static holder for the event images loaded by the viewer activity.
 */
package in.ac.solnotix.both.event;

import java.util.List;

class EventImagesList {
    static List<EventImage> EventImages;
}

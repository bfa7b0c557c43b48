/*
 * Holds what EventListLoader fills in: the document's infoVersion and its events in array order.
 */
package unnamed;

import java.util.ArrayList;

public class EventList {
    public int infoVersion;
    public ArrayList<EventItem> events = new ArrayList<EventItem>();

}

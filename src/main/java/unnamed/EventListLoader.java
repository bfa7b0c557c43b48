/*
 * Parses the event-list JSON into an EventList. It reads infoVersion, then builds one EventItem
 * per element of the event array, in order, each pointing back to the list.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventListLoader extends ConfigLoader 
{
    @Override
    protected final Object parseJson(JSONObject json) 
    {
        EventList list = null;
        
        // Every field of every event is required. One missing key or wrong type throws, and the
        // whole list becomes null, which load still reports as success.
        try 
        {
            list = new EventList();
            list.infoVersion = json.getInt("infoVersion");
            JSONArray eventArray = json.getJSONArray("event");
            int eventSize = eventArray.length();
            int i = 0;
            
            EventItem item = null;
            JSONObject eventJson = null; 
            do
            {
	            // An empty event array breaks at once and yields a list with no events.
	            if (i >= eventSize)
	            {
	            	break;
	            }
	            
	            item = new EventItem(list);
	            eventJson = eventArray.getJSONObject(i++);
	            item.id = eventJson.getInt("id");
	            item.useDate = eventJson.getInt("useDate");
	            item.display = eventJson.getInt("display");
	            item.startDate = eventJson.getString("startDate");
	            item.endDate = eventJson.getString("endDate");
	            item.term = eventJson.getInt("term");
	            item.targetVersion = eventJson.getString("targetVersion");
	            item.url = eventJson.getString("url");
	            item.noneTargetUrl = eventJson.getString("noneTargetUrl");
	            list.events.add(item);
            }
            while (true);
        }
        catch (Exception e)
        {
            list = null;
        }
        
        return list;
    }

    @Override
    public final Class getDataClass()
    {
        // Tells callers that parsedData holds an EventList.
        return EventList.class;
    }
}

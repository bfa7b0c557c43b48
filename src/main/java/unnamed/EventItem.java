/*
 * Holds one event entry built by EventListLoader, with three checks that decide how it is used.
 * getUrlForVersion picks between two URLs by comparing dotted version numbers, isWithinTerm tests
 * a window of term days after install, and isWithinPeriod tests fixed start and end timestamps.
 * useDate decides which time check can pass: 0 allows only the term check and 1 only the period
 * check.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class EventItem 
{
    public int id;
    public int display;
    int useDate;
    int term;
    String startDate;
    String endDate;
    String url;
    String noneTargetUrl;
    String targetVersion;
    final EventList  owner;

    
    public EventItem(EventList owner) 
    {
        this.owner = owner;
    }

    public final String getUrlForVersion(String versionName) 
    {
        String[] clientVs = null;
        String[] targetVs = null;
        
        try 
        {
            clientVs = versionName.split("\\.");
            
            if (null != targetVersion && targetVersion.length() > 0)
            {
	            targetVs = targetVersion.split("\\.");
            }
        }
        catch (Exception e) 
        {
        }
        
        String result = null;
        
        // A target with no dot, or none at all, applies to every client, so url is returned. A
        // null versionName also lands here, because split throws before targetVs is set.
        if (null == targetVs || 1 == targetVs.length) 
        {
            result = url;
        }
        else
        {
	        int i = 0;
	        
	        result = this.url;
	        
	        // Parts are compared left to right and the first unequal pair decides. Client 2.3.1
	        // against target 2.4 stops at 3 < 4 and returns noneTargetUrl, while 2.5 against 2.4.1
	        // keeps url. Equal versions also keep url.
	        while (i < clientVs.length || i < targetVs.length) 
	        {
	            // A non-numeric client part throws NumberFormatException out of this method; a
	            // missing one counts as 0.
	            int clientV = i < clientVs.length ? Integer.parseInt(clientVs[i]) : 0;
	            int targetV = 0;
	            
	            try
	            {
	                // A target part that is missing or not a number counts as 0.
	                targetV = Integer.parseInt(targetVs[i]);
	            }
	            catch (Exception e) 
	            {
	            }
	            
	            if (clientV == targetV)
	            {
	                ++i;
	                continue;
	            }
	            
	            if (clientV < targetV)
	            {
	                result = this.noneTargetUrl;
	            }
	            
	            break;
	        }
        }
        
        return result;
    }

    
    public final boolean isWithinTerm(Date installTime)
    {
        boolean withinTerm = false;
        if (useDate == 1 || term == 0) return false;
        
        try 
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(installTime);
            // The window runs from installTime to installTime plus term days, both ends inclusive,
            // so term 7 is true for a week after install. A negative term makes the window end
            // before it starts.
            calendar.add(Calendar.DATE, term);
            
            long now = System.currentTimeMillis();
            if (installTime.getTime() <= now && now <= calendar.getTimeInMillis())
            {
                withinTerm = true;
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        return withinTerm;
    }
    
    public final boolean isWithinPeriod() 
    {
        boolean withinPeriod = false;
        if (useDate == 0) return false;
        
        // Z expects an offset such as +0900. Text that does not parse gives false, since only
        // ParseException is caught.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        
        try {
            Date start = format.parse(startDate);
            Date end = format.parse(endDate);
            long startTime = start.getTime();
            long now = System.currentTimeMillis();
            long endTime = end.getTime();
            
            if (startTime <= now && now <= endTime)
            {
                withinPeriod = true;
            }
        }
        catch (ParseException e) 
        {
            e.printStackTrace();
        }
        
        return withinPeriod;
    }
}

/*
 * Sends app statistics events to a fixed HTTP endpoint from one background thread. Callers
 * initialize the singleton once, then call a send method. Each send method builds event
 * properties, buildPayload wraps them with device and app fields, and enqueue puts the result on
 * eventQueue and starts the worker if needed. The worker waits on that queue, takes one event at a
 * time, Base64-encodes its JSON into a request URL and fetches it. release stops the worker and
 * drops the singleton, after which getInstance returns null until initialize runs again.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.util.LinkedList;
import java.util.Locale;
import java.util.NoSuchElementException;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatSender implements Runnable 
{
    /**
     * Shared between callers and the worker. Every access in this class holds its monitor, which
     * also serves for wait and notify.
     */
    LinkedList<QueuedEvent> eventQueue;
    LinkedList<JSONObject> payloadQueue;
    /**
     * Checked by the worker before each loop; once it is true, the thread ends after its current
     * step.
     */
    private boolean stopped;
    private ConnectivityManager connectivityManager;
    private String phoneKey;
    private String osVersion;
    private String appVersion;
    /**
     * Replaced by a new thread when there is none yet or the previous one has ended.
     */
    private Thread worker;

    static StatSender instance = null;
    
    public static void initialize(Context ctx) 
    {
        // Later calls are ignored while an instance exists, so the first context passed is the one
        // used.
        if (null == instance)
        {
	        instance = new StatSender(ctx);
        }
    }
    
    public static StatSender getInstance() 
    {
        return instance;
    }
    
    /**
     * Sets stopped and interrupts the worker, so one blocked in wait() wakes, sees the flag and
     * ends.
     */
    public static void release() 
    {
        if (null != instance)
        {
	        instance.stopped = true;
	        if (null != instance.worker)
	        {
		        instance.worker.interrupt();
	        }
        }
        
        // Cleared even when no instance existed, so a following initialize builds a fresh sender
        // with empty queues.
        instance = null;
    }
    
    private StatSender(Context ctx) 
    {
        AppPreferences pref = AppPreferences.getInstance(ctx);
        this.phoneKey = pref.getIdentificationId();
        this.osVersion = Build.VERSION.RELEASE;
        PackageManager pkgMgr = ctx.getPackageManager();
        this.connectivityManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        try 
        {
            // Only versionName is read here.
            PackageInfo packageInfo = pkgMgr.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES); 
            this.appVersion = packageInfo.versionName;
        }
        catch(Exception e) 
        {
            // Any lookup failure falls back to this fixed version string.
            this.appVersion = "1.0.0";
        }
        
        this.eventQueue = new LinkedList<QueuedEvent>();
        this.payloadQueue = new LinkedList<JSONObject>();
    }
    
    public final boolean sendInstall() 
    {
        boolean success = false;
        
        try 
        {
            JSONObject eventJson = new JSONObject();
            JSONObject payload = buildPayload(EventType.Install, eventJson);
            
            if (null != payload)
            {
	            // Install events jump to the front of the queue, ahead of events already waiting.
	            // true means the event was queued, not that it was delivered.
	            enqueue(payload, true);
	            success = true;
            }
        }
        catch (Exception e) 
        {
            // Ignore
        }
        
        return success;
    }
    
    public final boolean sendUpdate(String versionToUpdate) 
    {
        boolean success = false;
        
        try 
        {
            JSONObject eventJson = new JSONObject();
            eventJson.put("prevAppVersion", versionToUpdate);
            
            JSONObject payload = buildPayload(EventType.Update, eventJson);
            
            if (null != payload)
            {
	            // Update events also go to the front, and versionToUpdate is sent as
	            // prevAppVersion.
	            enqueue(payload, true);
	            success = true;
            }
        }
        catch (JSONException e) 
        {
            // Ignore
        }
        catch (Exception e) 
        {
            // Ignore
        }
        
        return success;
    }
    
    public final boolean sendStart(long backgroundTime) 
    {
        boolean success = false;
        
        try 
        {
            JSONObject eventJson = new JSONObject();
            eventJson.put("backgroundTime", backgroundTime);
            eventJson.put("network", getNetworkType());
            
            JSONObject payload = buildPayload(EventType.Start, eventJson);
            
            if (null != payload)
            {
	            // Start and push events are appended, so they go out in call order.
	            enqueue(payload, false);
	            success = true;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        return success;
    }
    
    public final boolean sendPushReceive(long backgroundTime, long pushId, boolean pushSetting)
    {
        boolean success = false;
        
        try 
        {
            JSONObject eventJson = new JSONObject();
            eventJson.put("backgroundTime", backgroundTime);
            eventJson.put("network", getNetworkType());
            eventJson.put("id", pushId);
            eventJson.put("pushSetting", pushSetting);
            
            JSONObject payload = buildPayload(EventType.PushReceive, eventJson);
            
            if (null != payload)
            {
	            enqueue(payload, false);
	            success = true;
            }
        }
        catch (JSONException e) 
        {
            e.printStackTrace();
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        return success;
    }
    
    public final boolean sendPushStart(long backgroundTime, long pushId, String pushType) 
    {
        boolean success = false;
        
        try
        {
            JSONObject eventJson = new JSONObject();
            eventJson.put("backgroundTime", backgroundTime);
            eventJson.put("network", getNetworkType());
            eventJson.put("id", pushId);
            // A null pushType throws here, which is caught and gives false with nothing queued.
            eventJson.put("pushType", pushType.toLowerCase(Locale.US));
            
            JSONObject payload = buildPayload(EventType.PushStart, eventJson);
            
            if (null != payload)
            {
                enqueue(payload, false);
                success = true;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        return success;
    }
    
    private JSONObject buildPayload(EventType eventType, JSONObject properties)
    {
        JSONObject payloadJson = new JSONObject();
        
        try 
        {
            // The event name joins a fixed prefix and the enum name, so Start becomes
            // @MobileAppStart.
            payloadJson.put("event", String.format("@%s%s", "MobileApp", eventType.toString()));
            // The common fields are written into the caller's properties object itself,
            // overwriting any key of the same name.
            properties.put("os", "android");
            properties.put("osVersion", osVersion);
            properties.put("appVersion", appVersion);
            properties.put("phoneKey", phoneKey);
            properties.put("time", System.currentTimeMillis());
            payloadJson.put("properties", properties);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // A null result makes the calling send method return false.
            payloadJson = null;
        }
        
        return payloadJson;
    }
    
    private String getNetworkType() 
    {
        String networkType = "unknown";
        
        if (null == connectivityManager)
        {
	        networkType = "unknown";
        }
        else
        {
	        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        NetworkInfo lteInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
	
	        // Connections are checked in the order wifi, WiMAX, mobile, so a device on both wifi
	        // and mobile reports wifi. With nothing connected, the result stays unknown.
	        if (null != wifiInfo && wifiInfo.isConnected())
	        {
		        networkType = "wifi";
	        }
	        else if (null != lteInfo && lteInfo.isConnected())
	        {
		        // A WiMAX connection is reported with the same label as mobile LTE.
		        networkType = "lte";
	        }
	        else if (null != mobileInfo && mobileInfo.isConnected()) 
	        {
		        // Mobile subtype LTE is reported as "lte", any other as "3g"
		        if (TelephonyManager.NETWORK_TYPE_LTE == mobileInfo.getSubtype())
		        {
			        networkType = "lte";
		        }
		        else
		        {
			        networkType = "3g";
		        }
	        }
        }
        
        return networkType;
    }
    
    private void enqueue(JSONObject payload, boolean toFront)
    {
        synchronized (this.eventQueue) 
        {
            QueuedEvent event = new QueuedEvent(this);
            event.payload = payload;
            event.kind = EventKind.send;
            
            if (toFront)
            {
	            // Because of front insertion, two install-type events that are both still waiting
	            // are sent newest first.
	            this.eventQueue.addFirst(event);
            }
            else
            {
	            this.eventQueue.add(event);
            }
            
            // Wakes the worker if it is blocked in wait on this queue.
            this.eventQueue.notify();
        }
        
        // Runs outside the lock. A worker that ended after release is replaced here, but the new
        // thread's loop exits at once because stopped stays true.
        if (null == this.worker || !this.worker.isAlive()) 
        {
            this.worker = new Thread(this);
            this.worker.start();
        }
    }
    
    @Override
    public final void run() 
    {
        while (false == this.stopped)
        {
            try
            {
                QueuedEvent event = null;
                
                synchronized (eventQueue)
                {
                    // Loops around wait so that a wakeup with the queue still empty goes back to
                    // waiting.
                    while (eventQueue.isEmpty()) 
                    {
                        eventQueue.wait();
                    }
                    
                    // The event leaves the queue before sending, so if the fetch throws, the
                    // exception is logged and the loop moves on to the next event.
                    event = eventQueue.poll();
                }
                
                if (null == event)
                {
                	continue;
                }
                
                // Only the send kind is acted on; events of any other kind are taken off the queue
                // and skipped.
                if (EventKind.send == event.kind)
                {
                    final JSONObject json = event.payload;
                    
                    if (null != json)
                    {
                        json.toString();
                        // Base64.DEFAULT inserts line breaks, and the regex removes them and any
                        // other whitespace so the text forms one query value.
                        String payload = Base64.encodeToString(json.toString().getBytes(), Base64.DEFAULT).replaceAll("\\s", "");
                        
                        if (null != payload)
                        {
                            // The current time in milliseconds is added next to the data on every
                            // request.
                            String urlString = String.format("http://estat.example/at.gif?data=%s&time=%d", payload, System.currentTimeMillis());
                            HttpFetcher fetcher = new HttpFetcher();
                            fetcher.fetchString(urlString, false);
                        }
                    }
                }
            }
            catch (InterruptedException e) 
            {
                // An interrupt from release lands here; the loop condition then sees stopped, and
                // the thread ends.
                e.printStackTrace();
            } 
            catch (NoSuchElementException e) 
            {
                e.printStackTrace();
            }
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
    }
}

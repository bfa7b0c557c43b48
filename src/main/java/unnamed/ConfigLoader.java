/*
 * Serves as the base for loaders that read a JSON document from one of four sources and turn it
 * into a typed object. A caller sets context and, as needed, sourcePath or rawResId, picks the
 * source with setSource, then calls load. load reads the text into rawContent, parses it as a
 * JSONObject and hands it to the subclass's parseJson, storing the result in parsedData. saveTo
 * can afterwards write the same raw text to a file. load catches every exception and reports
 * failure only as false.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigLoader 
{
    public Context context;
    public String sourcePath;
    /**
     * Read only when sourceType selects a raw resource; sourcePath is ignored then.
     */
    public int rawResId;
    public int sourceType;
    /**
     * Holds the result of the last successful parse. It is left untouched when reading or parsing
     * fails, and may be null when parseJson itself returns null.
     */
    public Object parsedData;
    
    /**
     * Holds the text of the last successful read, kept so saveTo can write it out even when the
     * parse afterwards failed.
     */
    String rawContent;
    
    public final void setSource(String path, int type)
    {
        this.sourcePath = path;
        this.sourceType = type;
    }
    
    public final boolean load()
    {
        boolean success = false;
        
        try
        {
            boolean loaded = false;
            
            // A sourceType matching none of the four constants leaves loaded false, so load
            // returns false without touching rawContent.
            if (LoadMode.SOURCE_FILE == sourceType)
            {
                loaded = loadFromFile();
            }
            else if (LoadMode.SOURCE_NETWORK == sourceType)
            {
                loaded = loadFromNetwork();
            }
            else if (LoadMode.SOURCE_ASSET == sourceType)
            {
                loaded = loadFromAssets();
            }
            else if (LoadMode.SOURCE_RAW == sourceType)
            {
                loaded = loadFromRaw();
            }
            
            if (loaded)
            {
	            try
	            {
	                JSONObject json = new JSONObject(rawContent);
	                parsedData = parseJson(json);
	            }
	            catch (JSONException e)
	            {
	                e.printStackTrace();
	                return success;
	            }
            }
            
            // Reached only when parsing did not throw, so true means text was read and parseJson
            // ran. parseJson returning null still counts as success.
            success = loaded;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return success;
    }
    
    public final boolean saveTo(Context ctx, String fileName)
    {
        boolean saved = false;
        
        // Without a prior successful read there is nothing to write, and false is returned.
        if (rawContent != null)
        {
            // getBytes uses the platform default charset.
            ByteArrayInputStream bais = new ByteArrayInputStream(rawContent.getBytes());
            try
            {
                FileSaver.save(ctx, bais, fileName);
                saved = true;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                try
                {
	                bais.close();
                }
                catch (IOException e1)
                {
                }
            }
        }
        
        return saved;
    }
    
    private static String readStream(InputStream is)
    {
        String content = null;
        
        try
        {
            // The buffer is sized from available(), so a stream reporting 0 yields null rather
            // than an empty string.
            int size = is.available();
            
            if (0 != size)
            {
                byte[] bytes = new byte[size];
                
                while (-1 != is.read(bytes))
                {
                }
                
                content = new String(bytes);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            content = null;
        }
        
        return content;
    }

	private boolean loadFromFile()
    {
        boolean loaded = false;
        
        File file = new File(sourcePath);
        
        // A missing file returns false and leaves rawContent as it was.
        if (file.exists())
        {
            InputStream is = null;
            
            try
            {
                is = new FileInputStream(file);
                rawContent = readStream(is);
                // Set even when readStream returned null, so a read that found no bytes still
                // counts as loaded.
                loaded = true;
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
            finally
            {
            	if (null != is)
            	{
            		try
            		{
            			is.close();
            		}
            		catch (IOException e)
            		{
            			// ignore
            		}
            	}
            }
        }
        
        return loaded;
    }
    
    private boolean loadFromAssets()
    {
        boolean loaded = false;
        
        try
        {
            // context must be set first; otherwise the exception is caught and false is returned.
            InputStream is = context.getAssets().open(sourcePath);
            rawContent = readStream(is);
            is.close();
            loaded = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return loaded;
    }
	
	private boolean loadFromRaw()
    {
        boolean loaded = false;
        
        try
        {  
            InputStream is = context.getResources().openRawResource(rawResId);
            rawContent = readStream(is);
            is.close();
            loaded = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return loaded;
    }
    
    /**
     * Returns false when the fetch or conversion throws, leaving rawContent unchanged.
     */
    private boolean loadFromNetwork()
    {
        boolean loaded = false;
        
        try
        {
            HttpFetcher fetcher = new HttpFetcher();
            // The fetch result is cast to ByteBuffer, and its whole backing array becomes the
            // text, decoded with the default charset.
            ByteBuffer buf = (ByteBuffer) fetcher.fetchBytes(sourcePath, true);
            rawContent = new String(buf.array());
            loaded = true;
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return loaded;
    }
    
    protected abstract Object parseJson(JSONObject json);
    
    public abstract Class getDataClass();
}

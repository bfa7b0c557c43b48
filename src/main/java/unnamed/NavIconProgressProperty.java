/*
 * Adapts a NavIconDrawable's progress so animation code can read and write it through generic
 * Object calls.
 */
package unnamed;

import android.util.Property;

/**
 * Accessor for NavIconDrawable's float value; obj must be an NavIconDrawable.
 */
final class NavIconProgressProperty extends Property 
{
    final NavIconDrawable owner;
   
    NavIconProgressProperty(NavIconDrawable owner, Class type, String fieldName) 
    {
        super(type, fieldName);
        this.owner = owner;
    }
   
    @Override
    public final Object get(Object obj)
    {
        // Reads the drawable passed in as obj, not owner.
        return ((NavIconDrawable)obj).progress;
    }
   
    /**
     * value must be a Float; the cast throws otherwise.
     */
    @Override
    public final void set(Object obj, Object value)
    {
        ((NavIconDrawable)obj).setProgress((Float)value);
    }
}

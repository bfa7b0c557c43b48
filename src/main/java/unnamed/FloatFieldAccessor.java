package unnamed;

import android.util.Property;

/**
 * Accessor for ActionHost's float value; obj must be an ActionHost.
 */
final class FloatFieldAccessor extends Property 
{
    final ActionHost owner;
   
    FloatFieldAccessor(ActionHost owner, Class type, String fieldName) 
    {
        super(type, fieldName);
        this.owner = owner;
    }
   
    @Override
    public final Object get(Object obj)
    {
        return ((ActionHost)obj).progress;
    }
   
    @Override
    public final void set(Object obj, Object value)
    {
        ((ActionHost)obj).setProgress((Float)value);
    }
}

/*
 * Implements AdCallbacks without declaring any members of its own.
 */
package unnamed;

@AdsComponent
public final class NullCallbacks
    implements AdCallbacks
{
}

/*
 * Stands for Play services' GooglePlayServicesNotAvailableException.
 */
package unnamed;

public final class GooglePlayServicesNotAvailableException extends Exception
{
}

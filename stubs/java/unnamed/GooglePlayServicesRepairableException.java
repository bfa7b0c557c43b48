/*
 * Stands for Play services' GooglePlayServicesRepairableException.
 */
package unnamed;

public final class GooglePlayServicesRepairableException extends Exception
{
}

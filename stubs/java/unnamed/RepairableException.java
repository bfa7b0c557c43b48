/*
 * Stands for Play services' GooglePlayServicesRepairableException.
 */
package unnamed;

public final class RepairableException extends Exception
{
}

/*
 * Stands for Play services' GooglePlayServicesNotAvailableException.
 */
package unnamed;

public final class NotAvailableException extends Exception
{
}

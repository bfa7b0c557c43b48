/*
 * Stands for the ads SDK's marker annotation on its classes.
 */
package unnamed;

public @interface AdsComponent
{
}

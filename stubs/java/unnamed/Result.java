/*
 * Stands for Play services' Result: what a pending result delivers.
 */
package unnamed;

public interface Result
{
}

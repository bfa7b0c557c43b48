/*
 * Stands for Play services' Api.ApiOptions (the options of an API; none are used).
 */
package unnamed;

public interface ApiOptions
{
}

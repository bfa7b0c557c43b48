/*
 * Stands for Play services' API call (BaseImplementation.ApiMethodImpl): a task run against one client.
 */
package unnamed;

public abstract class ApiCall<R extends Result, A extends ApiClient> implements ApiTask<A>
{
}

/*
 * Stands for Play services' Api.ClientKey: the key a client is found under.
 */
package unnamed;

public final class ClientKey<C extends ApiClient>
{
}

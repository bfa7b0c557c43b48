/*
 * Stands for Play services' own LRU cache base that DrawableLruCache extends (no members are called).
 */
package unnamed;

public class BaseLruCache<K, V>
{
}

/*
 * Stands for Google Analytics' usage-tracker fields: the builder calls the hit builders note.
 */
package unnamed;

public enum UsageField
{
	MAP_BUILDER_SET,
	CONSTRUCT_EVENT,
	CONSTRUCT_EXCEPTION
}

/*
 * Stands for Google Analytics' parameters shared by all hits of a builder (HitBuilder.globals).
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class GlobalParams
{
	final Map<String, String> params = new HashMap<String, String>();
}

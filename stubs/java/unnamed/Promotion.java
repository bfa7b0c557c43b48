/*
 * Stands for Google Analytics' ecommerce Promotion: its parameters, put under the prefix HitBuilder gives.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class Promotion
{
	final Map<String, String> params = new HashMap<String, String>();

	public Map<String, String> build(String prefix)
	{
		Map<String, String> built = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : params.entrySet())
		{
			built.put(prefix + entry.getKey(), entry.getValue());
		}
		return built;
	}
}

/*
 * Stands for one ad network of the mediation configuration: its name and adapter class names.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class MediationNetwork
{
	public String name;
	public final List<String> adapters = new ArrayList<String>();
}

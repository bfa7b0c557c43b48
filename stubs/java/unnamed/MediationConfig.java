/*
 * Stands for the ads SDK's mediation configuration: the ad networks to try, in order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class MediationConfig
{
	public final List<MediationNetwork> networks = new ArrayList<MediationNetwork>();
}

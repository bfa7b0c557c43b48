/*
 * Collects hit parameters and flattens them into one map. Subclasses chain setParam, which also
 * records usage. build() copies the own parameters, merges in globals, then expands promotions,
 * products and named impression lists, putting the entries each item's build returns under
 * prefixes numbered by ParamNames.indexed.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HitBuilder<T extends HitBuilder> {
    private Map<String, String> params = new HashMap();
    GlobalParams globals;
    Map<String, List<Product>> impressionLists = new HashMap();
    List<Promotion> promotions = new ArrayList();
    List<Product> products = new ArrayList();

    protected HitBuilder() {
    }

    public final T setParam(String name, String value) {
        UsageTracker.getInstance().record(UsageField.MAP_BUILDER_SET);
        this.params.put(name, value);
        return (T) this;
    }

    public Map<String, String> build() {
        // Works on a copy so the builder's own map is not changed by build; global params are put
        // in afterwards and so win on any shared key.
        Map<String, String> params = new HashMap(this.params);
        if (this.globals != null) {
            params.putAll(new HashMap(this.globals.params));
        }
        // Each group numbers from 1: the second promotion builds under the prefix for index 2.
        int i = 1;
        for (Promotion promotion : this.promotions) {
            params.putAll(promotion.build(ParamNames.indexed("&promo", i)));
            i++;
        }
        i = 1;
        for (Product product : this.products) {
            params.putAll(product.build(ParamNames.indexed("&pr", i)));
            i++;
        }
        i = 1;
        // Lists are numbered in HashMap iteration order, which need not follow the order they were
        // added.
        for (Map.Entry entry : this.impressionLists.entrySet()) {
            List<Product> impressionList = (List) entry.getValue();
            String listPrefix = String.valueOf(ParamNames.indexed("&il", i));
            int position = 1;
            for (Product impression : impressionList) {
                // The item prefix is the list prefix followed by the pi index, which restarts at 1
                // in each list.
                params.putAll(impression.build(String.valueOf(listPrefix).concat(ParamNames.indexed("pi", position))));
                position++;
            }
            // TextUtils.isEmpty is true for null or empty, so an unnamed list emits its items but
            // no name key.
            if (!TextUtils.isEmpty((CharSequence) entry.getKey())) {
                params.put(String.valueOf(listPrefix).concat("nm"), (String) entry.getKey());
            }
            i++;
        }
        return params;
    }
}

// Stand-in for the analytics SDK's metrics: keeps each metric it is sent.
package metrics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MetricsTracker {

    /**
     * Each entry: category, action, value, label, args.
     */
    public static final List<Object[]> sent = new ArrayList<>();

    private MetricsTracker() {
    }

    public static void track(String category, String action, double value, String label, Map args) {
        sent.add(new Object[]{category, action, value, label, args});
    }
}

/*
 * Builds a short description of a throwable from its deepest cause, naming the frame that threw it
 * and an optional source string. The constructor fills a sorted set of package prefixes from the
 * app's own package, the packages of its activities and any extra names. formatError then uses
 * that set to prefer the first stack frame whose class belongs to one of those packages over the
 * top frame.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class ExceptionDescriber implements ErrorFormatter {
    /**
     * Sorted package prefixes that mark a stack frame as the app's own; filled only by
     * initPackages.
     */
    private final TreeSet<String> trackedPackages = new TreeSet();

    @Override
    public final String formatError(String source, Throwable cause) {
        // The name and the stack both come from the deepest cause, so a wrapped exception is
        // described by the one thrown first.
        Throwable throwable = getRootCause(cause);
        StackTraceElement element = null;
        StackTraceElement[] trace = getRootCause(cause).getStackTrace();
        // With no frames, element stays null and only the type and source are written.
        if (!(trace == null || trace.length == 0)) {
            // Prefer the first frame from one of the known packages, else the top frame.
            int length = trace.length;
            int index = 0;
            // The outer loop stops once element is set, so the earliest matching frame wins; the
            // test is a plain startsWith, so the prefix com.app also matches com.apple.
            while (index < length && element == null) {
                StackTraceElement candidate = trace[index];
                String name = candidate.getClassName();
                Iterator iterator = this.trackedPackages.iterator();
                while (iterator.hasNext()) {
                    if (name.startsWith((String) iterator.next())) {
                        element = candidate;
                        break;
                    }
                }
                index++;
            }
            if (element == null) {
                element = trace[0];
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(throwable.getClass().getSimpleName());
        if (element != null) {
            String[] split = element.getClassName().split("\\.");
            String simpleClassName = (split == null || split.length <= 0) ? "unknown" : split[split.length - 1];
            sb.append(String.format(" (@%s:%s:%s)", simpleClassName, element.getMethodName(),
                    Integer.valueOf(element.getLineNumber())));
        }
        // Example result: NullPointerException (@MainActivity:onCreate:42) {worker}; a null source
        // leaves out the braces.
        if (source != null) {
            sb.append(String.format(" {%s}", new Object[]{source}));
        }
        return sb.toString();
    }

    /**
     * Follows getCause until it returns null and returns the last throwable reached; a throwable
     * with no cause is returned as is.
     */
    private static Throwable getRootCause(Throwable throwable) {
        while (throwable.getCause() != null) {
            throwable = throwable.getCause();
        }
        return throwable;
    }

    /**
     * Rebuilds trackedPackages from the app package plus candidate names from the argument and the
     * app's activities. Each candidate is filtered against the set; checked against a set holding
     * only com.app, com.app.ui is skipped, org.lib is added, and com replaces com.app.
     */
    private void initPackages(Context context, Collection<String> packages) {
        this.trackedPackages.clear();
        Set<String> packageNames = new HashSet();
        if (packages != null) {
            packageNames.addAll(packages);
        }
        if (context != null) {
            try {
                String packageName = context.getApplicationContext().getPackageName();
                // Added before getPackageInfo, so the app package stays tracked even when that
                // lookup throws.
                this.trackedPackages.add(packageName);
                ActivityInfo[] activities = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 15).activities;
                if (activities != null) {
                    int length = activities.length;
                    for (int i = 0; i < length; i++) {
                        ActivityInfo activity = activities[i];
                        packageNames.add(activity.packageName);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.warn("No package found");
            }
        }
        for (String candidate : packageNames) {
            boolean required = true;
            Iterator iterator = this.trackedPackages.iterator();
            while (iterator.hasNext()) {
                String known = (String) iterator.next();
                if (candidate.startsWith(known)) {
                    required = false;
                    continue;
                }
                if (known.startsWith(candidate)) {
                    // The break right after the removal means the iterator is never used again
                    // once the set has changed.
                    this.trackedPackages.remove(known);
                }
                break;
            }
            if (required) {
                this.trackedPackages.add(candidate);
            }
        }
    }

    public ExceptionDescriber(Context context, Collection<String> packages) {
        initPackages(context, packages);
    }
}

/*
 * A static pool keyed by each object's runtime class. release pushes an object onto its class's
 * stack, and obtain pops the most recent one or builds a new one by reflection. Both lock the
 * class, so threads never touch the map at once.
 */
package pool;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps released objects by class and hands them out again; obtain makes a new one through the
 * no-argument constructor when none is kept.
 */
public abstract class EventPool {

    private static final Map<Class<?>, ArrayDeque<Object>> POOLS = new HashMap<>();

    public static synchronized Object obtain(Class<?> type) {
        ArrayDeque<Object> pool = POOLS.get(type);
        if (pool != null && !pool.isEmpty()) {
            return pool.pop();
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A class without a usable no-argument constructor fails here with
            // IllegalStateException naming the class.
            throw new IllegalStateException(type.getName(), e);
        }
    }

    public static synchronized void release(Object object) {
        // null is ignored; releasing one object twice stores it twice.
        if (object != null) {
            POOLS.computeIfAbsent(object.getClass(), k -> new ArrayDeque<>()).push(object);
        }
    }

    public static void recycle(Object object) {
        release(object);
    }
}

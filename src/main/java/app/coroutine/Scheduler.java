package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function2;

/**
 * A {@link Runner} that can also run a block in a given {@link Mode}.
 */
public interface Scheduler extends Runner {

    Object schedule(app.coroutine.Scheduler.Mode mode, Function2 block, Continuation context);

    Object prepare(Continuation context);

    enum Mode {
        DEFERRED,
        IMMEDIATE,
        EXCLUSIVE;

        /**
         * Built once from values(), so it always lists DEFERRED, IMMEDIATE and EXCLUSIVE in
         * declaration order.
         */
        private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    }
}

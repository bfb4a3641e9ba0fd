package app.coroutine;

import enums.EnumEntries;
import enums.Enums;

import blocks.TaskBlock;

import context.AdContext;

/**
 * A {@link Runner} that can also run a block in a given {@link Mode}.
 */
public interface Scheduler extends Runner {

    Object schedule(app.coroutine.Scheduler.Mode mode, TaskBlock block, AdContext context);

    Object prepare(AdContext context);

    enum Mode {
        DEFERRED,
        IMMEDIATE,
        EXCLUSIVE;

        /**
         * Built once from values(), so it always lists DEFERRED, IMMEDIATE and EXCLUSIVE in
         * declaration order.
         */
        private static final EnumEntries entries = Enums.entriesOf(values());
    }
}

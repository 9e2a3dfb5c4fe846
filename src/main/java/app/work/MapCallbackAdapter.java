/*
 * A Kotlin one-argument callback that passes the HashMap it receives to one of two WorkDao loaders
 * and returns Unit. The mode and the DAO are fixed at construction.
 */
package app.work;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/* Forwards a relation map to the DAO loader picked by mode. */
public final class MapCallbackAdapter implements Function1 {

    public final int mode;
    public final WorkDao target;

    public MapCallbackAdapter(WorkDao workDao, int mode) {
        this.mode = mode;
        this.target = workDao;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only mode 0 loads tags. Any other value, not just 1, loads progress. Both branches
        // return Unit.INSTANCE because Kotlin callers expect a Unit result from this Function1.
        switch (this.mode) {
            case 0:
                this.target.fetchTags((HashMap) obj);
                return Unit.INSTANCE;
            default:
                this.target.fetchProgress((HashMap) obj);
                return Unit.INSTANCE;
        }
    }
}

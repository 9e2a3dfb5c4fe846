/*
 * Callback that, when invoked, resumes the held continuation by passing the DecodeWorker straight
 * to resumeWith, then returns Unit.
 */
package app.blur;

import app.decode.DecodeWorker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CancellableContinuation;

public final class CallbackTask implements Function0 {
    public final CancellableContinuation target;
    public final DecodeWorker argument;

    public CallbackTask(CancellableContinuation target, DecodeWorker argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        this.target.resumeWith(this.argument);
        return Unit.INSTANCE;
    }
}

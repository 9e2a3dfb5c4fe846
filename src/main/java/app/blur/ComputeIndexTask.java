package app.blur;

import com.pellania.calrodor.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;

public final class ComputeIndexTask extends L3.f_2 implements Function2 {

    public final U3.n_2 holder;
    public final MainActivity activity;
    public final ArrayList items;

    public ComputeIndexTask(U3.n_2 holder, MainActivity mainActivity, ArrayList items, Continuation continuation) {
        super(2, continuation);
        this.holder = holder;
        this.activity = mainActivity;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ComputeIndexTask) i((Continuation) obj2, (CoroutineScope) obj)).m(Unit.INSTANCE);
    }

    @Override
    public final Continuation i(Continuation continuation, Object obj) {
        return new ComputeIndexTask(this.holder, this.activity, this.items, continuation);
    }

    @Override
    public final Object m(Object obj) {
        a.a_2.T(obj);
        this.holder.b = MediaFileUtils.deleteAudioFiles(this.activity, this.items);
        return Unit.INSTANCE;
    }
}

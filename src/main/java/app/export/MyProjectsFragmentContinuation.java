/*
 * Resumes MyProjectsFragment.queryItemCount after a suspension by carrying its state across the
 * call.
 */
package app.export;

import com.pellania.fragments.MyProjectsFragment;

import kotlin.jvm.internal.Ref;

public final class MyProjectsFragmentContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int flags;
    public Object value;
    public Ref.IntRef result;
    public final MyProjectsFragment fragment;

    public MyProjectsFragmentContinuation(MyProjectsFragment myProjectsFragment, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.fragment = myProjectsFragment;
    }

    /**
     * Records the resumed result and sets the sign bit of flags, then calls queryItemCount again
     * with this object as its continuation and null as the second argument.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.flags |= Integer.MIN_VALUE;
        return MyProjectsFragment.queryItemCount(this.fragment, null, this);
    }
}

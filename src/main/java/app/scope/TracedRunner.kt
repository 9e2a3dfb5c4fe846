/*
 * Adapts RenderSettingsLoader to TraceRunner and ScopeProvider. The scope is the host itself.
 * Traces are opened by name and closed after the block, and run calls the host state's members in
 * a fixed order around the action.
 */
package app.scope

import app.provider.ChooseSongBinding
import app.provider.ScopeProvider
import app.runner.StartMode
import app.runner.TraceRunner

class TracedRunner(
    val host: RenderSettingsLoader
) : TraceRunner, ScopeProvider {

    override fun getScope() = host

    override suspend fun getState(): Boolean = host.state.D()

    override suspend fun runTraced(name: String, block: (TraceHandle) -> Any?): Any? =
        host.startTrace(name).use { block(it) }

    override suspend fun run(mode: StartMode, action: suspend (ChooseSongBinding) -> Any?): Any? {
        val st = host.state
        st.D()
        // One of three state calls is chosen by mode. t() follows only a normal return of action,
        // while A() and D() run in finally even when it throws.
        when (mode) {
            StartMode.DEFAULT -> st.l()
            StartMode.ATOMIC -> st.u()
            StartMode.UNDISPATCHED -> st.d()
        }
        try {
            val result = action(ChooseSongBinding(this, 1))
            st.t()
            return result
        } finally {
            st.A()
            st.D()
        }
    }
}

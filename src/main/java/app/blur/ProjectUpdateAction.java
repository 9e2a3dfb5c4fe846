/*
 * Runs as a zero-argument callback that hides the please-wait indicator, applies the trim list
 * stored for this project's index to the project's player when it has one, then hands the project
 * to the result callback and returns Unit.
 */
package app.blur;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;

import app.decode.DecodeWorker;
import app.decode.Player;
import app.decode.ResultCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class ProjectUpdateAction implements Function0 {

	public final MainActivity activity;
    public final DecodeWorker project;
    public final int index;
    public final ResultCallback store;

	public ProjectUpdateAction(MainActivity mainActivity, DecodeWorker project, int projIndex, ResultCallback store) {
		this.activity = mainActivity;
        this.project = project;
        this.index = projIndex;
        this.store = store;
    }

	@Override
	public final Object invoke() {
		activity.hidePleaseWait();
		DecodeWorker proj = this.project;
		Player player = proj.player;
		if (player != null) {
			// set the project's trims
			player.setTimeRanges((List) EditorViewModel.videoTrims.get(index));
		}
		// The callback runs even when the project has no player; in that case the trims are simply
		// not applied.
		this.store.invoke(proj);
		return Unit.INSTANCE;
	}
}

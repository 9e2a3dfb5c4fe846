/*
 * A Kotlin function with two modes, both keyed on a project id. Mode 0 is a predicate that is true
 * for a Project with a matching id. Any other mode takes a SQLiteConnection and deletes the
 * project row with that id. Any throwable, checked or not, is rethrown unchanged through
 * sneakyThrow.
 */
package app.blur;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.pellania.db.Project;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DeleteProjectFunction implements Function1 {
    public final int id;

    public final int mode;

    /**
     * The arguments come in the order id, then mode.
     */
    public DeleteProjectFunction(int i, int i2) {
        this.mode = i2;
        this.id = i;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (mode) {
                case 0:
                    Project project = (Project) obj;
                    Intrinsics.checkNotNullParameter(project, "it");
                    return Boolean.valueOf(project.id == this.id);
                default:
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    SQLiteStatement statement = connection.prepare("delete from project where id = ?");
                    try {
                        // The id is bound as a long to the single placeholder. The statement is
                        // closed in finally even if binding or stepping fails.
                        statement.bindLong(1, (long) this.id);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

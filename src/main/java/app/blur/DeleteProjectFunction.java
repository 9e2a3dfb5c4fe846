package app.blur;

import com.pellania.calrodor.EditorViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DeleteProjectFunction implements Function1 {
    public final int id;

    public final int mode;

    public DeleteProjectFunction(int i, int i2) {
        this.mode = i2;
        this.id = i;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (mode) {
                case 0:
                    ThumbnailSegment thumbnailSegment = (ThumbnailSegment) obj;
                    int i = EditorViewModel.bgColor;
                    Intrinsics.checkNotNullParameter(thumbnailSegment, "it");
                    return Boolean.valueOf(thumbnailSegment.projectId == this.id);
                default:
                    F0.a_2 connection = (F0.a_2) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    F0.c_2 statement = connection.H("delete from project where id = ?");
                    try {
                        statement.a(1, (long) this.id);
                        statement.F();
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

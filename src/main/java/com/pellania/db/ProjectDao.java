/*
 * Reads and writes Project rows through a Room database, using SQL held in this class. The
 * constructor builds two adapters once, one holding the INSERT and one the UPDATE. Both fill their
 * statements through bindColumns, so the column order in both SQL strings must match the order in
 * which bindColumns binds. Every public method runs its work with DBUtil.performBlocking, which
 * blocks the calling thread. Writes run as non-read-only transactions, and reads run as read-only
 * calls without a transaction. search builds its rows from the cursor here, while the other
 * queries and deletes hand the connection to DeleteProjectFunction or FilterOrder objects built
 * with an int.
 */
package com.pellania.db;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.blur.DeleteProjectFunction;
import app.calrodor.overlay.FilterOrder;
import kotlin.Unit;

/**
 * Data access for the "Project" table. Written by hand in the shape of the implementation Room
 * generates for a DAO; AppDb_Impl creates it once, on first use.
 */
public final class ProjectDao {

    public final RoomDatabase database;

    private final EntityInsertAdapter<Project> insertAdapter;

    private final EntityDeleteOrUpdateAdapter<Project> updateAdapter;

    public ProjectDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<Project>() {
            @Override
            protected String createQuery() {
                // nullif turns an id of 0 into NULL, so a new Project, whose id defaults to 0,
                // gets a rowid chosen by SQLite. A non-zero id is inserted as given, and OR ABORT
                // fails the statement if that id already exists.
                return "INSERT OR ABORT INTO `Project` (`id`,`title`,`size`,`thumbnail`,`path`,`date`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, Project entity) {
                statement.bindLong(1, entity.id);
                // Placeholders 2 to 6 follow the id at 1: title at 2, size at 3, thumbnail at 4,
                // path at 5 and date at 6.
                bindColumns(statement, entity, 2);
            }
        };
        this.updateAdapter = new EntityDeleteOrUpdateAdapter<Project>() {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `Project` SET `id` = ?,`title` = ?,`size` = ?,`thumbnail` = ?,`path` = ?,`date` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SQLiteStatement statement, Project entity) {
                statement.bindLong(1, entity.id);
                bindColumns(statement, entity, 2);
                // The id is bound twice. At 1 it is written back unchanged, and at 7 it selects
                // the row in the WHERE clause, so a Project whose id has no row updates nothing.
                statement.bindLong(7, entity.id);
            }
        };
    }

    // Binds title, size, thumbnail, path and date from index first on.
    static void bindColumns(SQLiteStatement statement, Project entity, int first) {
        String[] texts = {entity.title, entity.size, entity.thumbnail, entity.path};
        for (int i = 0; i < texts.length; i++) {
            // A null string is bound as SQL NULL rather than passed to bindText.
            if (texts[i] == null) {
                statement.bindNull(first + i);
            } else {
                statement.bindText(first + i, texts[i]);
            }
        }
        // date comes right after the four texts, at first + 4; with first = 2 that is placeholder
        // 6.
        statement.bindLong(first + texts.length, entity.date);
    }

    public void insert(Project project) {
        // Read-only is false and in-transaction is true, so the insert runs inside a write
        // transaction that is rolled back if the adapter throws. Nothing is returned, so the
        // caller does not learn the new id from this call.
        DBUtil.performBlocking(database, false, true, connection -> {
            insertAdapter.insert(connection, project);
            return Unit.INSTANCE;
        });
    }

    public void update(Project project) {
        DBUtil.performBlocking(database, false, true, connection -> {
            updateAdapter.handle(connection, project);
            return Unit.INSTANCE;
        });
    }

    public void delete(int id) {
        DBUtil.performBlocking(database, false, true, new DeleteProjectFunction(id, 1));
    }

    public void deleteAll() {
        DBUtil.performBlocking(database, false, true, new FilterOrder(24));
    }

    @SuppressWarnings("unchecked")
    public List<Project> getAll() {
        // The cast is unchecked: the block's result is taken as a list of Project without checking
        // its element type, so a wrong type would fail only where an element is used.
        return (List<Project>) DBUtil.performBlocking(database, true, false, new FilterOrder(23));
    }

    // Projects whose title matches the LIKE pattern (e.g. "%text%"), newest first.
    public List<Project> search(String pattern) {
        return DBUtil.performBlocking(database, true, false, connection -> {
            // LIKE matches the pattern against title exactly as given, so the caller must supply
            // any % wildcards. SQLite's LIKE ignores case for ASCII letters by default.
            SQLiteStatement statement = connection.prepare("select * from project where title like ? order by id DESC");
            try {
                statement.bindText(1, pattern);
                // Column indexes are looked up once by name before stepping, and a missing column
                // throws here before any row is read.
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                int sizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "size");
                int thumbnailIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "thumbnail");
                int pathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "path");
                int dateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "date");
                List<Project> list = new ArrayList<>();
                // When no row matches, the result is an empty list, never null.
                while (statement.step()) {
                    Project project = new Project();
                    // id is read as a long and narrowed to int. date is read with getLong, which
                    // yields 0 for a NULL column.
                    project.id = (int) statement.getLong(idIndex);
                    project.title = statement.isNull(titleIndex) ? null : statement.getText(titleIndex);
                    project.size = statement.isNull(sizeIndex) ? null : statement.getText(sizeIndex);
                    project.thumbnail = statement.isNull(thumbnailIndex) ? null : statement.getText(thumbnailIndex);
                    project.path = statement.isNull(pathIndex) ? null : statement.getText(pathIndex);
                    project.date = statement.getLong(dateIndex);
                    list.add(project);
                }
                return list;
            } finally {
                // The statement is closed even when binding or stepping throws.
                statement.close();
            }
        });
    }

    // The project inserted last, or null when the table is empty.
    public Project selectLast() {
        // A null result from the block passes the cast and is returned as null.
        return (Project) DBUtil.performBlocking(database, true, false, new FilterOrder(25));
    }
}

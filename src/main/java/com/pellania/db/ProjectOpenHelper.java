/*
 * Tells Room how to create, drop and check version 1 of the database schema, which holds a single
 * Project table. Room calls createAllTables for a new database and onValidateSchema to compare the
 * table on disk with the expected columns. onOpen starts change tracking through the AppDb_Impl
 * passed in.
 */
package com.pellania.db;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates, checks and opens the schema of AppDb (version 1: the "Project" table).
 */
public final class ProjectOpenHelper extends RoomOpenDelegate {

    public final AppDb_Impl db;

    public ProjectOpenHelper(AppDb_Impl db) {
        // Schema version 1; the same hash string is given as both the identity hash and the legacy
        // identity hash.
        super(1, "5ca3d690bb09566b38b539c4fe9005a2", "5ca3d690bb09566b38b539c4fe9005a2");
        this.db = db;
    }

    @Override
    public void createAllTables(SQLiteConnection connection) {
        // IF NOT EXISTS makes a repeated call harmless; these columns must stay in step with
        // onValidateSchema.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Project` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `size` TEXT, `thumbnail` TEXT, `path` TEXT, `date` INTEGER NOT NULL)");
    }

    @Override
    public void dropAllTables(SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Project`");
    }

    @Override
    public void onCreate(SQLiteConnection connection) {
    }

    @Override
    public void onOpen(SQLiteConnection connection) {
        // Runs on every open, so observers of the Project table learn of its changes.
        db.initInvalidationTracker(connection);
    }

    @Override
    public void onPreMigrate(SQLiteConnection connection) {
    }

    @Override
    public void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        HashMap<String, TableInfo.Column> columns = new HashMap<>();
        // Only id has primary-key position 1; 0 marks the other columns as outside the key.
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty sets mean the table is expected to have no foreign keys and no indices.
        TableInfo expected = new TableInfo("Project", columns, new HashSet<>(), new HashSet<>());
        TableInfo found = TableInfo.read(connection, "Project");
        // Any difference, such as a missing table or a changed type or nullability, fails
        // validation with both layouts in the message.
        if (!expected.equals(found)) {
            return new RoomOpenDelegate.ValidationResult(false,
                    "Project(com.pellania.db.Project).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}

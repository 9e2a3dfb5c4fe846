/*
 * Concrete Room database behind AppDb: it supplies the open delegate, an invalidation tracker over
 * the Project table, the table clear and the converter and migration maps Room asks for.
 * ProjectDao comes from a lazy holder, so the DAO object is created once per database instance and
 * reused by every projectDao call.
 */
package com.pellania.db;

import app.editor.PostLayoutAction;

import kotlin.Lazy;

import kotlin.collections.CollectionsKt;

import androidx.room.RoomOpenDelegateMarker;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import androidx.room.InvalidationTracker;

public final class AppDb_Impl extends AppDb {

    // Creates the DAO on first access.
    public final Lazy daoHolder;

    public AppDb_Impl() {
        // Passes this database to the factory that the lazy holder calls on its first getValue;
        // later calls return that same object.
        PostLayoutAction daoFactory = new PostLayoutAction(this, 17);
        this.daoHolder = kotlin.LazyKt.lazy(daoFactory);
    }

    @Override
    public final List getAutoMigrations(java.util.Map autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        LinkedHashMap shadowTables = new LinkedHashMap<>();
        LinkedHashMap viewTables = new LinkedHashMap<>();
        // Only Project is tracked, with no shadow or view tables, so change notifications cover
        // that one table.
        return new InvalidationTracker(this, shadowTables, viewTables, "Project");
    }

    @Override
    public final RoomOpenDelegateMarker createOpenDelegate() {
        return new ProjectOpenHelper(this);
    }

    // Lets the open delegate start the invalidation tracker on the opened connection.
    final void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    public final void clearAllTables() {
        performClear(false, "Project");
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new LinkedHashSet<>();
    }

    @Override
    public final LinkedHashMap getRequiredTypeConverters() {
        LinkedHashMap converters = new LinkedHashMap<>();
        // ProjectDao is declared with an empty list of required type converters.
        converters.put(ProjectDao.class, CollectionsKt.emptyList());
        return converters;
    }

    @Override
    public final ProjectDao projectDao() {
        return (ProjectDao) this.daoHolder.getValue();
    }

}

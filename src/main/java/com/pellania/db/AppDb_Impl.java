package com.pellania.db;

import app.editor.PostLayoutAction;

import lazy.LazyDashEffect;

import collections.CollectionsUtil;

import runtime.ClassRef;

import sqlite.OpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import database.DbConfig;

import projects.ProjectDao;
import projects.ProjectOpenHelper;

public final class AppDb_Impl extends AppDb {

    // Creates the DAO on first access.
    public final LazyDashEffect daoHolder;

    public AppDb_Impl() {
        PostLayoutAction daoFactory = new PostLayoutAction(this, 17);
        this.daoHolder = new LazyDashEffect(daoFactory);
    }

    @Override
    public final List createAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public final DbConfig createOpenDelegate() {
        LinkedHashMap shadowTables = new LinkedHashMap<>();
        LinkedHashMap viewTables = new LinkedHashMap<>();
        return new DbConfig(this, shadowTables, viewTables, "Project");
    }

    @Override
    public final OpenHelper createOpenHelper() {
        return new ProjectOpenHelper(this);
    }

    @Override
    public final Set requiredAutoMigrationSpecs() {
        return new LinkedHashSet<>();
    }

    @Override
    public final LinkedHashMap typeConverters() {
        LinkedHashMap converters = new LinkedHashMap<>();
        converters.put(ClassRef.of(ProjectDao.class), CollectionsUtil.EMPTY);
        return converters;
    }

    @Override
    public final ProjectDao getDao() {
        return (ProjectDao) this.daoHolder.getValue();
    }

}

package com.pellania.db;

import androidx.room.RoomDatabase;

import projects.ProjectDao;

public abstract class AppDb extends RoomDatabase {

    public static AppDb instance;

    public abstract ProjectDao getDao();

}

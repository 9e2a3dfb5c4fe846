package com.pellania.db;

import database.AppDatabaseHolder;

import projects.ProjectDao;

public abstract class AppDb extends AppDatabaseHolder {

    public static AppDb instance;

    public abstract ProjectDao getDao();

}

package com.pellania.db;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One saved project: a row of the "Project" table and an item of the My projects list.
 */
@Entity(tableName = "Project")
public class Project {

    @PrimaryKey(autoGenerate = true)
    public int id;

    // Display name of the project.
    public String title;

    // Size of the project folder, formatted for display.
    public String size;

    // File name of the project's thumbnail inside its folder.
    public String thumbnail;

    // Name of the project's folder under the projects directory.
    public String path;

    // Time of the last change, in milliseconds.
    public long date;

    // The project is selected in the My projects list (deleted by the delete job).
    @Ignore
    public boolean markedForDelete;

    public Project() {
    }
}

/*
 * Wraps the reply's files array. getFiles returns the held list itself, which is null if the field
 * was never set.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * The club files reply: the documents shared with members.
 */
public class Files {

    private List<FilesModel> files;

    public List<FilesModel> getFiles() {
        return files;
    }
}

/*
 * Read-only holder of one document's summary text and pdf file name; unlike the photo holders, it
 * builds no URL here.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * One shared document: an HTML summary and a PDF file name under the backend's pdf folder.
 */
public class FilesModel {

    private String summary;
    private String pdf;

    public String getSummary() {
        return summary;
    }

    public String getPdf() {
        return pdf;
    }
}

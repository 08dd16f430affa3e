package com.tortavia.wysy99.gsonbean.sortnote;

/** The site's answer with the notes of a category. */
public class SortNote {

    private String status;
    private String msg;
    private SortNoteData data;

    public SortNoteData getData() {
        return data;
    }
}

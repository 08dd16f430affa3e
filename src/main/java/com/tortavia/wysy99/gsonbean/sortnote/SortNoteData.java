package com.tortavia.wysy99.gsonbean.sortnote;

/** The data part of the notes answer. */
public class SortNoteData {

    private SortNoteInfo[] noteinfo;

    public SortNoteInfo[] getNoteinfo() {
        return noteinfo;
    }
}

package com.web.ibook.entity;

import java.io.File;

/**
 * A file or folder in the local-book picker, and whether it is ticked.
 */
public class LocalFile {
    private File file;
    private boolean select;

    public File getFile() {
        return file;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

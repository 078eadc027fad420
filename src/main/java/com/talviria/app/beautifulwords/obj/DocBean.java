/*
 * Holds the absolute path of one found file; FileUtils builds these only from non-empty regular
 * files.
 */
package com.talviria.app.beautifulwords.obj;

/**
 * One file found on the device (ChooseGIFActivity lists GIFs by these).
 */
public class DocBean {

    private String path;

    public DocBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

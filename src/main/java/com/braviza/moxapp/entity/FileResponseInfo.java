/*
 * Shape of a file-list reply: entries with path and size, plus a success flag and error text.
 */
package com.braviza.moxapp.entity;

import java.util.List;

public class FileResponseInfo {
    public List<Info> file;
    public Status status;

    public class Status {
        public String error_msg;
        public int success;
    }

    public class Info {
        public String file_path;
        public long file_size;
    }

}

/*
 * Response shape for a file listing: a list of entries, each with a size and a path, plus a status
 * holding an error message and a success code.
 */
package com.brasario.filesmanager.entity;

import java.util.List;

public class FileResponseInfo {
    public List<Info> file;
    public Status status;

    public class Info {
        public long file_size;
        public String file_path;

    }

    public class Status {
        public String error_msg;
        public int success;

    }
}

/*
 * Immutable record tying a file to a key, a value and a boolean flag; all four are fixed by the
 * constructor and read through public final fields.
 */
package jp.obvanex.sdk.android;

import java.io.File;

final class FileEntry {

    public final File file;
    public final String key;
    public final String value;
    public final boolean flag;

    /**
     * Create fileEntry
     * @param file ファイル
     * @param key キー
     */
    public FileEntry(File file, String key, String value, boolean flag) {
        this.file = file;
        this.key = key;
        this.value = value;
        this.flag = flag;
    }
}

package com.ralrarix.assistant.model;

/**
 * One cell of the sound grid or the custom board. mType: 1 a sound, 2 a category header, 4 the
 * first header, 5 or -1 the spacer below the list; for a record it holds the DownloadRequest.Type
 * ordinal. mFilePath is the asset path of a sound or the record identity, mExtra the track JSON of
 * a music record, mFileType a DownloadRequest.Type ordinal.
 */
public class MusicItem {
    public String mName;
    /**
     * The meaning depends on whether the item is a grid cell or a record, as listed above.
     */
    public int mType;
    public String mFilePath;
    public String mExtra;
    public int mFileType;
}

package com.lanvafen.v8launcher.widget;

/**
 * A media file result: its MIME type, file path and media type code (5 audio, 6 video, 7 images).
 */
public class MediaItem extends AdItem {

    public String mimeType;

    public String filePath;

    public int mediaType;

}

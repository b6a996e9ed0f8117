/*
 * Holds one media item as plain fields. The eleven-argument constructor fills every field except
 * count, and the no-argument constructor leaves the strings null and both ints at 0. Because the
 * class is Serializable, every field, count included, travels with an instance that is written
 * out.
 */
package com.telnero.islamicscholar.model;

import java.io.Serializable;

/**
 * One media item (audio or video lecture) of the media service, passed between screens as an
 * intent extra.
 */
public class Media implements Serializable {

    private int id;
    private String title;
    private String thumbnailUrl;
    private String category;
    private String duration;
    private String fileType;
    private String url;
    private String audioUrl;
    private String description;
    private String fileSize;
    private String youtubeUrl;
    /**
     * Not among the constructor's arguments, so it stays 0 until setCount is called.
     */
    private int count;

    /**
     * Leaves every String null and id and count at 0, so a caller must use the setters before
     * reading anything meaningful.
     */
    public Media() {
    }

    /**
     * Arguments are in the same order as the fields, minus count. Nine of them are adjacent
     * Strings, so swapping two still compiles, and callers must keep this order exactly.
     */
    public Media(int id, String title, String thumbnailUrl, String category, String duration, String fileType,
                 String url, String audioUrl, String description, String fileSize, String youtubeUrl) {
        this.id = id;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.category = category;
        this.duration = duration;
        this.fileType = fileType;
        this.url = url;
        this.audioUrl = audioUrl;
        this.description = description;
        this.fileSize = fileSize;
        this.youtubeUrl = youtubeUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * category, audioUrl, description, fileSize and youtubeUrl have getters but no setters. They
     * only get the values passed to the full constructor, and a Media built with no arguments
     * keeps them null.
     */
    public String getCategory() {
        return category;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

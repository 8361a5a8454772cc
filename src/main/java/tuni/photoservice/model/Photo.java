/*
 * Holds one photo's id, its original and thumbnail URIs, and its upload time as a mutable bean
 * that is serialised into the JSON of photo listings.
 */
package tuni.photoservice.model;

import java.util.Date;

/**
 * A photo: its original and thumbnail URIs and the time it was uploaded.
 */
public class Photo {

    private Long id = null;
    private String uriOriginal = null;
    private String uriThumbnail = null;
    /**
     * The tests expect this time in JSON as an ISO-8601 instant with milliseconds and a +00:00
     * offset.
     */
    private Date timestamp = null;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUriOriginal() {
        return uriOriginal;
    }

    public void setUriOriginal(String uriOriginal) {
        this.uriOriginal = uriOriginal;
    }

    public String getUriThumbnail() {
        return uriThumbnail;
    }

    public void setUriThumbnail(String uriThumbnail) {
        this.uriThumbnail = uriThumbnail;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}

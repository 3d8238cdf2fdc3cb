package com.ZalreTec.KaraokeSingAndRecord;

/**
 * A favourite video: its id, title, thumbnail address and the thumbnail's stored image bytes.
 */
public class Contact {
    String videoId;
    String videoTitle;
    String videoThumbnail;
    byte[] image;

    public Contact(String videoId, String videoTitle, String videoThumbnail, byte[] image) {
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.videoThumbnail = videoThumbnail;
        this.image = image;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public byte[] getImage() {
        return image;
    }
}

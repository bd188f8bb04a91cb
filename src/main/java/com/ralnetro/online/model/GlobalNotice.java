/*
 * Holds one notice record: whether it is shown, its text, an image link and a contact link. It is
 * filled either by the four-argument constructor or by the no-argument constructor plus setters,
 * as GlobalNoticeManager does when parsing.
 */
package com.ralnetro.online.model;

public class GlobalNotice {
    private boolean active;
    private String message;
    private String gif_url;
    private String contact_link;

    /**
     * Leaves active false and every string null until the setters run.
     */
    public GlobalNotice() {
    }

    public GlobalNotice(boolean active, String message, String gif_url, String contact_link) {
        this.active = active;
        this.message = message;
        this.gif_url = gif_url;
        this.contact_link = contact_link;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGifUrl() {
        return gif_url;
    }

    public void setGifUrl(String gif_url) {
        this.gif_url = gif_url;
    }

    public String getContactLink() {
        return contact_link;
    }

    public void setContactLink(String contact_link) {
        this.contact_link = contact_link;
    }
}

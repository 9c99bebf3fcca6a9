/*
 * Plain data holder for one ad creative: an id, a title, a list of AdItem entries and URL strings
 * for image, video, landing page, click, deeplink and tracking. The fields are public and also
 * exposed through getters and setters that store and return exactly the reference given, with no
 * validation or copying, so a null stays null.
 */
package unnamed;

import java.util.List;

public class AdMaterial {

    public String id;

    public String title;

    /**
     * setItems stores the caller's list and getItems hands back that same list, so a change made
     * through either reference is seen by both.
     */
    public List<AdItem> items;

    public String imageUrl;

    public String videoUrl;

    public String landingUrl;

    public String clickUrl;

    public String deeplinkUrl;

    public String trackUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(List<AdItem> items) {
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<AdItem> getItems() {
        return items;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    public String getTrackUrl() {
        return trackUrl;
    }
}

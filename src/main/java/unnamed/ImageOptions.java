/*
 * Immutable holder for a drawable resource id, made through Builder; a Builder whose setResource
 * was never called builds resource 0.
 */
package unnamed;

/**
 * What ImageLoader's loader shows: a drawable resource.
 */
public class ImageOptions {

    public final int resource;

    private ImageOptions(int resource) {
        this.resource = resource;
    }

    public static class Builder {

        private int resource;

        public Builder setResource(int resource) {
            this.resource = resource;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(resource);
        }
    }
}

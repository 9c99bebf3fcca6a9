/*
 * The interface sets no order of calls; implementations decide what release frees.
 */
package unnamed;

/**
 * Something that holds a video player and frees it when the page pauses.
 */
public interface VideoPlayerHolder {

    void release();
}

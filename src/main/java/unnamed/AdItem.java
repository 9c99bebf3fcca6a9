package unnamed;

/**
 * One creative of an ad's material.
 */
public class AdItem {
}

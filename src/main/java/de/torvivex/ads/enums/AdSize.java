package de.torvivex.ads.enums;

/**
 * Provide all ad formats, featured.
 */
public enum AdSize implements de.torvivex.ads.interfaces.AdSize {
    /**
     * size() returns the lowercase string given here, not the constant's name.
     */
    Banner("banner"), Interstitial("interstitial");

    private String size;

    AdSize(String size) {
        this.size = size;
    }

    @Override
    public String size() {
        return size;
    }
}

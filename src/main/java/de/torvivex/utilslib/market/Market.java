package de.torvivex.utilslib.market;

/**
 * The store the app is distributed through.
 */
public enum Market {
    GOOGLE("google");

    private String shortName;

    Market(String shortName) {
        this.shortName = shortName;
    }

    /**
     * The lowercase name sent to the ad and news servers.
     */
    public String getShortName() {
        return shortName;
    }
}

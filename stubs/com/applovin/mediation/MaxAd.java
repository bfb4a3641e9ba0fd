// Stand-in for AppLovin MAX's loaded ad: its unit, format, network, revenue and placement.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final String networkName;
    private final double revenue;
    private String placement;

    public MaxAd(String adUnitId, MaxAdFormat format, String networkName, double revenue) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.networkName = networkName;
        this.revenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getNetworkName() {
        return networkName;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    /**
     * Gives the ad unit id here, whereas the real SDK gives the network's own placement.
     */
    public String getNetworkPlacement() {
        return adUnitId;
    }
}

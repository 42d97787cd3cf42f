// Stand-in for the com.wa.sdk SDK: client parameters, with plain defaults that let the floating entry show.
package com.wa.sdk.wa.core.model;

public class WAParameterResult {
    private int floatingPageSwitch = 1;
    private int isTestDevice = 0;

    public int getFloatingPageSwitch() {
        return floatingPageSwitch;
    }

    public void setFloatingPageSwitch(int floatingPageSwitch) {
        this.floatingPageSwitch = floatingPageSwitch;
    }

    public int getIsTestDevice() {
        return isTestDevice;
    }

    public void setIsTestDevice(int isTestDevice) {
        this.isTestDevice = isTestDevice;
    }

    public int getPlatformPackageType() {
        return 0;
    }

    public String getPlatformGameId() {
        return "38";
    }

    public String getFloatingPageUrl() {
        return "https://floating.game.example/index.html";
    }

    public String getPlatformClientKey() {
        return "stand-in-client-key";
    }
}

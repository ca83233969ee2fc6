/* Stand-in for the Moloco SDK's mediation info: the name of the mediation that drives the SDK. */
package com.moloco.sdk.publisher;

public class MediationInfo {
    private final String name;

    public MediationInfo(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

/* Stand-in for the Maticoo SDK's ad id holder handed to its callbacks: the placement id. */
package com.zmaticoo.sdk.base.common;

public class MaticooIds {
    private final String placementId;

    public MaticooIds(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return placementId;
    }
}

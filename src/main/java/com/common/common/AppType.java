package com.common.common;

/**
 * The kind of host app the SDK runs in. A class rather than an enum: callers compare a type with
 * the type name String, so equals also accepts that name.
 */
public final class AppType {

    public static final AppType SDK = new AppType("SDK");
    public static final AppType C_GAME_APP = new AppType("C_GAME_APP");
    public static final AppType U3D_GAME_APP = new AppType("U3D_GAME_APP");
    public static final AppType JS_GAME_APP = new AppType("JS_GAME_APP");

    public final String name;

    private AppType(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof AppType) {
            return name.equals(((AppType) other).name);
        }
        return name.equals(other);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}

package com.galmemex.maker;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}

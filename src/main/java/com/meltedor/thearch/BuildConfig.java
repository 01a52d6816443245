package com.meltedor.thearch;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

package com.renlator.fishfinder;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

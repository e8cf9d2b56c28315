package com.syriro;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

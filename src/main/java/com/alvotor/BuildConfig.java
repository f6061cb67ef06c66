package com.alvotor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

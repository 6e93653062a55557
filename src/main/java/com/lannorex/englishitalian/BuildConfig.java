package com.lannorex.englishitalian;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

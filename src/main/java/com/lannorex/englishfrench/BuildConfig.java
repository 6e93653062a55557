package com.lannorex.englishfrench;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

package com.selvaRio.ios11.iphone8plus;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

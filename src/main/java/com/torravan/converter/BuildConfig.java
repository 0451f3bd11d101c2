package com.torravan.converter;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

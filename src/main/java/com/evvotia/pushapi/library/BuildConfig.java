package com.evvotia.pushapi.library;

public final class BuildConfig {
}

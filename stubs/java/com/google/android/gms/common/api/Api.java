package com.google.android.gms.common.api;

/**
 * Stand-in for play-services-base's Api (Google Play services don't run here): only the token
 * that names an API for GoogleApiClient.Builder.addApi.
 */
public final class Api {
}

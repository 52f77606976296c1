package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for play-services-base's GoogleApiClient (Google Play services don't run here): the
 * only API asked for is the location one, which Android's own location service answers, so
 * connect() always succeeds and calls onConnected on the main thread afterwards.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    private final Builder builder;

    private GoogleApiClient(Builder builder) {
        this.builder = builder;
    }

    /** Calls each ConnectionCallbacks.onConnected later on the main thread (not once the managing activity is gone). */
    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (builder.activity != null && builder.activity.isDestroyed()) {
                return;
            }
            for (ConnectionCallbacks callbacks : builder.callbacks) {
                callbacks.onConnected(null);
            }
        });
    }

    public static final class Builder {
        private final java.util.List<ConnectionCallbacks> callbacks = new java.util.ArrayList<>();
        private FragmentActivity activity;

        public Builder(@NonNull Context context) {
        }

        public Builder enableAutoManage(@NonNull FragmentActivity activity, OnConnectionFailedListener listener) {
            this.activity = activity;
            return this;
        }

        public Builder addConnectionCallbacks(@NonNull ConnectionCallbacks callbacks) {
            this.callbacks.add(callbacks);
            return this;
        }

        public Builder addApi(@NonNull Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}

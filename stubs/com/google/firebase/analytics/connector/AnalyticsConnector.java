// Stand-in for Firebase Analytics' connector type (not served).
package com.google.firebase.analytics.connector;

public interface AnalyticsConnector {
}

// Stand-in for ML Kit's Cleaner (not served); the merged code only holds one.
package com.google.mlkit.common.sdkinternal;

public class Cleaner {
}

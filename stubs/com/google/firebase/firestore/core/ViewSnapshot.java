// Stand-in for Firestore's ViewSnapshot (not served); the merged code only holds one.
package com.google.firebase.firestore.core;

public class ViewSnapshot {
}

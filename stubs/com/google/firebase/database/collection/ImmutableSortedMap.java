// Stand-in for Firebase's ImmutableSortedMap (not served); the merged code only holds one.
package com.google.firebase.database.collection;

public class ImmutableSortedMap {
}

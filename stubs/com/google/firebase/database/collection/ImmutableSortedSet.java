// Stand-in for Firebase's ImmutableSortedSet (not served); the merged code only holds one.
package com.google.firebase.database.collection;

public class ImmutableSortedSet {
}

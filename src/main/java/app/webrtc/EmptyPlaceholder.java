/*
 * Declares an empty final class with no members of its own.
 */
package app.webrtc;

public final class EmptyPlaceholder {
}

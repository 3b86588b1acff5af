package com.solvidor.clientcore.redux

/**
 * Marker for every body that an {@link Action} can carry.
 */
interface Actionable

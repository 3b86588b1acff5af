package com.solvidor.clientcore.utils

/**
 * Marks an enum that is exported to the platform SDKs as it is.
 */
@Target(AnnotationTarget.CLASS)
annotation class CustomExportEnum

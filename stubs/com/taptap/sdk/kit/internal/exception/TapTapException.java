/*
 * Stand-in for the TapTap SDK, which no registry reached here serves: the error that a
 * failed SDK request reports.
 */
package com.taptap.sdk.kit.internal.exception;

public class TapTapException extends Exception {
}

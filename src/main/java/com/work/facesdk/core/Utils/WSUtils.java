/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.work.facesdk.core.Utils;

public class WSUtils {
}

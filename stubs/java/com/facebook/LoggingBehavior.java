// Stand-in for the Facebook SDK's com.facebook.LoggingBehavior.
package com.facebook;

public enum LoggingBehavior {
    INCLUDE_ACCESS_TOKENS
}

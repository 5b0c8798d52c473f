/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.drabenex.apalabrados.analytics;

class ApalabradosAnalyticsManagerClosure { }

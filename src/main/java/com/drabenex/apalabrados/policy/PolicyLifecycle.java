package com.drabenex.apalabrados.policy;

/**
 * Privacy policy steps around the app's lifecycle; this build asks for nothing, so it holds nothing.
 */
public class PolicyLifecycle {
}

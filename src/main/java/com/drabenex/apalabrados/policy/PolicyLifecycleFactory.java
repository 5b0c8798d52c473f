/*
 * Gives out a new PolicyLifecycle on each instance() call; nothing is cached.
 */
package com.drabenex.apalabrados.policy;

public class PolicyLifecycleFactory {

    public static PolicyLifecycle instance() {
        return new PolicyLifecycle();
    }
}

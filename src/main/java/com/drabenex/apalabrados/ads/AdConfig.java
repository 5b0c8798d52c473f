// Stand-in for the ad networks' per-place configuration: this build shows no ads, so it carries none.
package com.drabenex.apalabrados.ads;

/**
 * Configuration handed to an ad place; this build shows no ads, so it carries nothing.
 */
public class AdConfig {
}

/*
 * Stand-in for the error type of Daum's ad SDK, which is not rebuilt here.
 */
package net.daum.adam.publisher.impl;

public class AdError {
}

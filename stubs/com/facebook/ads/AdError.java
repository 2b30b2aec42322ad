// Stand-in for the ad SDK's AdError.
package com.facebook.ads;

public class AdError {
}

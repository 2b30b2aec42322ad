// Stand-in for the ad SDK's AdError; its server can't be reached here.
package com.facebook.ads;

public class AdError {
}

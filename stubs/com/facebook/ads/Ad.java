// Stand-in for the ad SDK's Ad; its server can't be reached here.
package com.facebook.ads;

public interface Ad {
}

// Stand-in for the ad network's error; the stand-in agent reports none.
package com.supersonic.mediationsdk.logger;

public class SupersonicError {
}

// Stand-in for the TradPlus ad SDK, which is not served: told when a unit may load.
package com.tradplus.ads.network;

public interface CanLoadListener {
    void canLoad();
}

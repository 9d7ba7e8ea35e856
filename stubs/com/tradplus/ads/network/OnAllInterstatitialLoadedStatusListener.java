// Stand-in for the TradPlus ad SDK, which is not served: the load status of a unit.
package com.tradplus.ads.network;

public interface OnAllInterstatitialLoadedStatusListener {
    void onLoadStatus(boolean success, String message);
}

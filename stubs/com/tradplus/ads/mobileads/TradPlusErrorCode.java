// Stand-in for the TradPlus ad SDK, which is not served: an error that a unit reports.
package com.tradplus.ads.mobileads;

public class TradPlusErrorCode {
    private final String code;
    private final String errormessage;

    public TradPlusErrorCode(String code, String errormessage) {
        this.code = code;
        this.errormessage = errormessage;
    }

    public String getCode() {
        return code;
    }

    public String getErrormessage() {
        return errormessage;
    }

    @Override
    public String toString() {
        return code + " " + errormessage;
    }
}

/* Stand-in for the host ad SDK (com.tradplus.ads), not the real SDK: the host's test-device flag. */
package com.tradplus.ads.mobileads.util;

public class TestDeviceUtil {
    private static final TestDeviceUtil sInstance = new TestDeviceUtil();
    private boolean needTestDevice;

    public static TestDeviceUtil getInstance() {
        return sInstance;
    }

    public boolean isNeedTestDevice() {
        return needTestDevice;
    }

    public void setNeedTestDevice(boolean needTestDevice) {
        this.needTestDevice = needTestDevice;
    }
}

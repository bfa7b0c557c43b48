package unnamed;

import com.google.zxing.Result;

/**
 * Callback for a finished scan and for decoding that has started again.
 */
public interface ScanResultListener {
    void onScanResult(Result result);
    void onScanRestarted();
}

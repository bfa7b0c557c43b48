package unnamed;

import com.google.zxing.Result;

/**
 * Callback for a finished scan and for asking the scanner to start again.
 */
public interface ScanResultListener {
    void onScanResult(Result result);
    void restartScan();
}

package com.torterex.wsdk.domain.camera.discover;

import com.torterex.wsdk.domain.camera.GpNetworkType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * This class processes scan records using the internal {@link IScanRecordMergeDetector} instances and determines whether 2
 * scan records should be merged or not.
 */
class ScanRecordMergeProcessor {
    private final static String TAG = ScanRecordMergeProcessor.class.getSimpleName();

    /**
     * Detectors are asked in list order, and the first one that both accepts the type set and
     * approves the merge decides the result.
     */
    private final IScanRecordMergeDetector mBleWifiScanRecordMergeDetector = new BleWifiScanRecordMergeDetector();
    /**
     * Fallback detector: it accepts every type set but never approves a merge, so records that no
     * earlier detector handles stay separate.
     */
    private final IScanRecordMergeDetector mDefaultScanRecordMergeDetector = new IScanRecordMergeDetector() {
        @Override
        public boolean canProcessNetworkTypes(EnumSet<GpNetworkType> networkTypes) {
            return true;
        }

        @Override
        public boolean canMergeScanRecord(GpNetworkType newNetworkType, GpScanRecord newScanRecord, GpScanRecord existingScanRecord) {
            return false;
        }
    };

    private List<IScanRecordMergeDetector> mScanRecordDetectors;

    /**
     * Interface definition to be implemented for different scan record merge scenarios.
     */
    interface IScanRecordMergeDetector {

        /**
         * Used to determine if the scan record merge detector can process the scan records or not.
         *
         * @param networkTypes
         * @return true/false depending of whether the scan record merge detector is interested in the
         * network types (e.g. BLE, WIFI) or not.
         */
        boolean canProcessNetworkTypes(EnumSet<GpNetworkType> networkTypes);

        /**
         * Used to determine if two scan records must be merged or not.
         *
         * @param newNetworkType the new network type just detected
         * @param scanRecord     the new scan record just received
         * @param record         the existing scan record containing record(s) from the newNetworkType record
         * @return true/false based on whether the new network type scan record should be merged with the existing record or not.
         */
        boolean canMergeScanRecord(GpNetworkType newNetworkType, GpScanRecord scanRecord, GpScanRecord record);
    }

    ScanRecordMergeProcessor() {
        // at this time we ONLY merge scan records when records are BLE and WIFI type so create this merge detector.
        ArrayList<IScanRecordMergeDetector> detectors = new ArrayList<IScanRecordMergeDetector>();
        detectors.add(mBleWifiScanRecordMergeDetector);
        detectors.add(mDefaultScanRecordMergeDetector);

        // Read-only view, so the detector order cannot change after construction.
        mScanRecordDetectors = Collections.unmodifiableList(detectors);
    }

    /**
     * Creates a processor that uses the specified merge detectors.
     *
     * @param scanRecordDetectors
     */
    ScanRecordMergeProcessor(List<IScanRecordMergeDetector> scanRecordDetectors) {
        // unmodifiableList wraps the caller's list rather than copying it, so later changes to
        // that list are still seen here. A null list throws NullPointerException.
        mScanRecordDetectors = Collections.unmodifiableList(scanRecordDetectors);
    }

    /**
     * Determines whether the newNetworkType and scanRecord should be merged with the existing network types.
     *
     * @param newNetworkType the new network type for the scanRecord
     * @param scanRecord     the scan record just detected
     * @param record         the existing scan record
     * @return true/false based on whether the new network type scan record should be merged with the existing record or not.
     */
    boolean canMergeScanRecord(GpNetworkType newNetworkType, GpScanRecord scanRecord, GpScanRecord record) {
        boolean canMerge = false;

        // create a list of network types that we'd like to merge
        EnumSet<GpNetworkType> allNetworkTypes = EnumSet.copyOf(record.getTypes());
        // Works on a copy because getTypes returns the record's live set, and adding to that set
        // would change the existing record.
        allNetworkTypes.add(newNetworkType);

        // A detector that accepts the types but rejects the merge does not stop the loop; later
        // detectors are still asked.
        for (IScanRecordMergeDetector detector : mScanRecordDetectors) {
            if (detector.canProcessNetworkTypes(allNetworkTypes)) {
                // break out of this loop when the first detector detects that it can be merged
                if (detector.canMergeScanRecord(newNetworkType, scanRecord, record)) {
                    canMerge = true;
                    break;
                }
            }
        }

        return canMerge;
    }
}

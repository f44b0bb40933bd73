/*
 * Lists the characteristics to enable notifications on, as (service UUID, characteristic UUID)
 * pairs: three response characteristics under one service and a command response under a second.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class SupportedNotificationCharacteristics {
    /**
     * Builds a new mutable list on each call, so one caller's changes never reach another's; the
     * order follows the add calls.
     */
    static List<Pair<UUID, UUID>> createSupportedNotificationCharacteristics() {
        List<Pair<UUID, UUID>> supportedNotificationCharacteristics = new ArrayList<>();
        supportedNotificationCharacteristics.add(
                new Pair<>(BleConstants.BleServices.GoProCP.getUuid(), BleConstants.GoProCpChars.CommandResponse.getUuid()));
        supportedNotificationCharacteristics.add(
                new Pair<>(BleConstants.BleServices.GoProCP.getUuid(), BleConstants.GoProCpChars.QueryResponse.getUuid()));
        supportedNotificationCharacteristics.add(
                new Pair<>(BleConstants.BleServices.GoProCP.getUuid(), BleConstants.GoProCpChars.SetSettingResponse.getUuid()));
        supportedNotificationCharacteristics.add(
                new Pair<>(BleConstants.BleServices.GoProCM.getUuid(), BleConstants.GoProCmChars.CommandResponse.getUuid()));

        return supportedNotificationCharacteristics;
    }
}

/*
 * Defines flag bits for scan entries in Wire protobuf messages. Each constant's number is a
 * distinct power of two (1, 2, 4 and 16, with 8 unused), so several can be OR-ed into one mask.
 */
package com.torterex.wsdk.domain.camera.network.dto.networkManagement;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EnumScanEntryFlags implements WireEnum {
  SCAN_FLAG_AUTHENTICATED(1),

  SCAN_FLAG_CONFIGURED(2),

  SCAN_FLAG_BEST_SSID(4),

  SCAN_FLAG_UNSUPPORTED_TYPE(16),;

  public static final ProtoAdapter<EnumScanEntryFlags> ADAPTER =
     ProtoAdapter.newEnumAdapter(EnumScanEntryFlags.class);

  private final int value;

  EnumScanEntryFlags(int value) {
    this.value = value;
  }

  /**
   * Maps single flag numbers only: 0, 8 or a combined mask such as 5 (1 | 4) returns null, so a
   * mask must be tested bit by bit.
   */
  public static EnumScanEntryFlags fromValue(int value) {
    switch (value) {
      case 1: return SCAN_FLAG_AUTHENTICATED;
      case 2: return SCAN_FLAG_CONFIGURED;
      case 4: return SCAN_FLAG_BEST_SSID;
      case 16: return SCAN_FLAG_UNSUPPORTED_TYPE;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}

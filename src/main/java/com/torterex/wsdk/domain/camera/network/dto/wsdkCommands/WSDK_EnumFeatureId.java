/*
 * Holds six feature identifiers numbered 240 to 245 in low and high pairs, each carried on the
 * wire as its integer.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum WSDK_EnumFeatureId implements WireEnum {
  WSDK_FID_COMMAND_LOW(240),

  WSDK_FID_COMMAND_HIGH(241),

  WSDK_FID_SETTING_LOW(242),

  WSDK_FID_SETTING_HIGH(243),

  WSDK_FID_QUERY_LOW(244),

  WSDK_FID_QUERY_HIGH(245);

  public static final ProtoAdapter<WSDK_EnumFeatureId> ADAPTER = ProtoAdapter.newEnumAdapter(WSDK_EnumFeatureId.class);

  private final int value;

  WSDK_EnumFeatureId(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static WSDK_EnumFeatureId fromValue(int value) {
    // Nothing below 240 is listed, so fromValue(0) gives null rather than a constant and callers
    // need a null check.
    switch (value) {
      case 240: return WSDK_FID_COMMAND_LOW;
      case 241: return WSDK_FID_COMMAND_HIGH;
      case 242: return WSDK_FID_SETTING_LOW;
      case 243: return WSDK_FID_SETTING_HIGH;
      case 244: return WSDK_FID_QUERY_LOW;
      case 245: return WSDK_FID_QUERY_HIGH;
      default: return null;
    }
  }

  /**
   * Returns the declared number, not ordinal(); WSDK_FID_COMMAND_LOW has ordinal 0 but value 240.
   */
  @Override
  public int getValue() {
    return value;
  }
}

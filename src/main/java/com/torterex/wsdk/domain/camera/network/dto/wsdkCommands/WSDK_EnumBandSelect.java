/*
 * Ties the band selections to wire integers 0 to 2, encoded by ADAPTER through getValue and looked
 * up again by fromValue.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum WSDK_EnumBandSelect implements WireEnum {
  WSDK_BAND_SELECT_2_4GHZ(0),

  BAND_SELECT_5GHZ(1),

  BAND_SELECT_MAX(2);

  public static final ProtoAdapter<WSDK_EnumBandSelect> ADAPTER = ProtoAdapter.newEnumAdapter(WSDK_EnumBandSelect.class);

  /**
   * This is the number written on the wire, kept apart from ordinal(), so reordering the constants
   * would not change the encoding.
   */
  private final int value;

  private WSDK_EnumBandSelect(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static WSDK_EnumBandSelect fromValue(int value) {
    switch(value) {
      case 0: return WSDK_BAND_SELECT_2_4GHZ;
      case 1: return BAND_SELECT_5GHZ;
      case 2: return BAND_SELECT_MAX;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}

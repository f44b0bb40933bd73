/*
 * Holds a single constant numbered 127, so fromValue recognizes only 127 and returns null for
 * every other number, including 0.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum WSDK_EnumWOMCat implements WireEnum {
  WSDK_WOM_CAT_CSI_ERR(127);

  /**
   * Encoding this type always writes 127, the only value any constant carries.
   */
  public static final ProtoAdapter<WSDK_EnumWOMCat> ADAPTER = ProtoAdapter.newEnumAdapter(WSDK_EnumWOMCat.class);

  private final int value;

  WSDK_EnumWOMCat(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static WSDK_EnumWOMCat fromValue(int value) {
    switch (value) {
      case 127: return WSDK_WOM_CAT_CSI_ERR;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}

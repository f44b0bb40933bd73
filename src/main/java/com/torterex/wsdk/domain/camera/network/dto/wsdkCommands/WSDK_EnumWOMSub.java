/*
 * One-constant enum for WOM sub codes, carrying only 127. fromValue returns null for every other
 * number, so the Wire adapter decodes no other value.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum WSDK_EnumWOMSub implements WireEnum {
  WSDK_WOM_SUB_CSI_ERR(127);

  public static final ProtoAdapter<WSDK_EnumWOMSub> ADAPTER = ProtoAdapter.newEnumAdapter(WSDK_EnumWOMSub.class);

  private final int value;

  WSDK_EnumWOMSub(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static WSDK_EnumWOMSub fromValue(int value) {
    switch (value) {
      case 127: return WSDK_WOM_SUB_CSI_ERR;
      default: return null;
    }
  }

  @Override public int getValue() {
    return value;
  }
}

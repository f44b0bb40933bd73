/*
 * Maps the CAHA error codes to wire integers 0 to 4, plus 127 for WSDK_CAHA_ERR_CSI_ERR. ADAPTER
 * writes each constant as getValue, and fromValue looks a received number up again.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum WSDK_EnumCAHAErr implements WireEnum {
  WSDK_CAHA_ERR_0(0),

  WSDK_CAHA_ERR_1(1),

  WSDK_CAHA_ERR_2(2),

  WSDK_CAHA_ERR_3(3),

  WSDK_CAHA_ERR_4(4),

  WSDK_CAHA_ERR_CSI_ERR(127);

  public static final ProtoAdapter<WSDK_EnumCAHAErr> ADAPTER = ProtoAdapter.newEnumAdapter(WSDK_EnumCAHAErr.class);

  private final int value;

  private WSDK_EnumCAHAErr(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static WSDK_EnumCAHAErr fromValue(int value) {
    // For example, 127 returns WSDK_CAHA_ERR_CSI_ERR, but 5 through 126 are unlisted and return
    // null, as does any negative number.
    switch(value) {
      case 0: return WSDK_CAHA_ERR_0;
      case 1: return WSDK_CAHA_ERR_1;
      case 2: return WSDK_CAHA_ERR_2;
      case 3: return WSDK_CAHA_ERR_3;
      case 4: return WSDK_CAHA_ERR_4;
      case 127: return WSDK_CAHA_ERR_CSI_ERR;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}

/*
 * Names the offload states by wire number 0 to 2, with 0 as the unknown state; fromValue gives
 * null for any other number.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum WSDK_EnumOffloadState implements WireEnum {
  WSDK_OFFLOAD_STATE_UNKNOWN(0),

  WSDK_OFFLOAD_STATE_ACTIVE(1),

  WSDK_OFFLOAD_STATE_SUSPENDED(2);

  /**
   * Built from the enum class, this adapter encodes a constant through getValue and relies on
   * fromValue covering every constant.
   */
  public static final ProtoAdapter<WSDK_EnumOffloadState> ADAPTER = ProtoAdapter.newEnumAdapter(WSDK_EnumOffloadState.class);

  private final int value;

  WSDK_EnumOffloadState(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static WSDK_EnumOffloadState fromValue(int value) {
    switch (value) {
      case 0: return WSDK_OFFLOAD_STATE_UNKNOWN;
      case 1: return WSDK_OFFLOAD_STATE_ACTIVE;
      case 2: return WSDK_OFFLOAD_STATE_SUSPENDED;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}

/*
 * Maps the three association states exchanged with the camera to fixed wire integers and back.
 * ADAPTER encodes each constant as its getValue number, and fromValue does the reverse lookup for
 * a raw number.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum WSDK_EnumAssociationState implements WireEnum {
  WSDK_ASSOCIATION_STATE_NOT_ASSOCIATED(0),

  WSDK_ASSOCIATION_STATE_ASSOCIATED(1),

  WSDK_ASSOCIATION_STATE_ASSOCIATED_ANOTHER_USER(2);

  public static final ProtoAdapter<WSDK_EnumAssociationState> ADAPTER = ProtoAdapter.newEnumAdapter(WSDK_EnumAssociationState.class);

  private final int value;

  private WSDK_EnumAssociationState(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static WSDK_EnumAssociationState fromValue(int value) {
    switch(value) {
      case 0: return WSDK_ASSOCIATION_STATE_NOT_ASSOCIATED;
      case 1: return WSDK_ASSOCIATION_STATE_ASSOCIATED;
      case 2: return WSDK_ASSOCIATION_STATE_ASSOCIATED_ANOTHER_USER;
      // Any number other than 0, 1 or 2 yields null rather than an exception, so callers decoding
      // a raw value must check for null before use.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}

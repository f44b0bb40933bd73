/*
 * Maps the two pairing outcomes to their protobuf wire numbers, 0 and 1, so that Wire can encode
 * and decode them through ADAPTER. fromValue does the reverse lookup.
 */
package com.torterex.wsdk.domain.camera.network.dto.wirelessManagement;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EnumPairingFinishState implements WireEnum {
  SUCCESS(0),
  FAILED(1);

  public static final ProtoAdapter<EnumPairingFinishState> ADAPTER = ProtoAdapter.newEnumAdapter(EnumPairingFinishState.class);

  private final int value;

  EnumPairingFinishState(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EnumPairingFinishState fromValue(int value) {
    switch (value) {
      case 0: return SUCCESS;
      case 1: return FAILED;
      // Any number other than 0 or 1 gives null rather than an exception.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}

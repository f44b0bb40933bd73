/*
 * Maps the integer codes of a generic result status to enum constants for Wire protobuf messages,
 * such as the result field of ResponseGeneric. Each constant keeps its wire number, and ADAPTER
 * reads and writes the constants as those numbers.
 */
package com.torterex.wsdk.domain.camera.network.dto.generic;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EnumResultGeneric implements WireEnum {
  RESULT_UNKNOWN(0),

  RESULT_SUCCESS(1),

  RESULT_ILL_FORMED(2),

  RESULT_NOT_SUPPORTED(3),

  RESULT_ARGUMENT_OUT_OF_BOUNDS(4),

  RESULT_ARGUMENT_INVALID(5),;

  public static final ProtoAdapter<EnumResultGeneric> ADAPTER =
     ProtoAdapter.newEnumAdapter(EnumResultGeneric.class);

  private final int value;

  EnumResultGeneric(int value) {
    this.value = value;
  }

  /**
   * Returns the constant whose number matches, or null for any number outside 0 to 5, such as 6 or
   * -1.
   */
  public static EnumResultGeneric fromValue(int value) {
    switch (value) {
      case 0: return RESULT_UNKNOWN;
      case 1: return RESULT_SUCCESS;
      case 2: return RESULT_ILL_FORMED;
      case 3: return RESULT_NOT_SUPPORTED;
      case 4: return RESULT_ARGUMENT_OUT_OF_BOUNDS;
      case 5: return RESULT_ARGUMENT_INVALID;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}

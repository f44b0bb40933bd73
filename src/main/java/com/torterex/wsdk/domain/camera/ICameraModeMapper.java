/*
 * Converts between CameraModes and the integer group and mode values that describe them, in both
 * directions.
 */
package com.torterex.wsdk.domain.camera;

import android.util.Pair;

import com.torterex.wsdk.domain.camera.constants.CameraModes;

public interface ICameraModeMapper {

	/**
	 * No-op mapper whose every answer is a sentinel: Unknown mode, None group, -1 for group values
	 * and (-1, -1) for mode pairs.
	 */
	ICameraModeMapper EMPTY = new ICameraModeMapper() {
		@Override
		public CameraModes readModeFromValues(int modeGroupValue, int modeValue) {
			return CameraModes.Unknown;
		}

		@Override
		public int getGroupValue(CameraModes.ModeGroup group) {
			return -1;
		}

		@Override
		public Pair<Integer, Integer> getModeValue(CameraModes mode) {
			return new Pair<Integer, Integer>(-1, -1);
		}

		@Override
		public CameraModes.ModeGroup getModeGroup(CameraModes mode) {
			return CameraModes.ModeGroup.None;
		}
	};

	CameraModes readModeFromValues(int modeGroupValue, int modeValue);

	int getGroupValue(CameraModes.ModeGroup group);

	Pair<Integer, Integer> getModeValue(CameraModes mode);

	CameraModes.ModeGroup getModeGroup(CameraModes mode);
}

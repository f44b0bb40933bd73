package com.torterex.wsdk.domain.camera.operation.setup.model;

import android.support.annotation.IntDef;

import com.torterex.wsdk.domain.camera.network.dto.wirelessManagement.EnumPowerState;
import com.torterex.wsdk.domain.camera.network.dto.wirelessManagement.EnumTimeUnit;
import com.torterex.wsdk.domain.camera.network.dto.wirelessManagement.RequestSetSuspendSequence;
import com.torterex.wsdk.domain.camera.network.dto.wirelessManagement.RequestSetSuspendSequence.SuspendInstructionEntry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * This is an immutable class representing the camera's sleep power sequence.
 * 
 * Each transition involves an end state, and an amount of time to spend in that end state before transitioning to
 * another state. In order to create a power policy with the restrictions applied correctly, use the Builder class.
 */
public class PowerPolicy {

    /**
     * One step of the sequence: spend TimeValue units of TimeUnit in PowerState, then move on to
     * the next entry.
     */
    static class PowerStateEntry {
        public final int TimeUnit;
        public final int TimeValue;
        public final int PowerState;
        
        public PowerStateEntry(int timeUnit, int timeValue, int powerState){
        	TimeUnit = timeUnit;
        	TimeValue = timeValue;
        	PowerState = powerState;
        }
    }
    
    @IntDef({POWER_STATE_OFF, POWER_STATE_BLE, POWER_STATE_BLE_STA, POWER_STATE_BLE_STA_AP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PowerState {}
    
    /**
     * Local codes, translated to EnumPowerState in toPowerState, so they need not match the
     * encoded values.
     */
    public static final int POWER_STATE_OFF = 1;        
    public static final int POWER_STATE_BLE = 2;        
    public static final int POWER_STATE_BLE_STA = 3;
    public static final int POWER_STATE_BLE_STA_AP = 4;

    @IntDef({TIME_UNIT_MINUTES, TIME_UNIT_HOURS, TIME_UNIT_DAYS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TimeUnit {}
    
    public static final int TIME_UNIT_MINUTES = 1;    
    public static final int TIME_UNIT_HOURS = 2;      
    public static final int TIME_UNIT_DAYS = 3;

    /**
     * Builder for the power policy class.
     * Use this as below:
     *    `PowerPolicy r = new PowerPolicy.Builder(POWER_STATE_OFF).andThen(120, TIME_UNIT_MINUTES, POWER_STATE_BLE).andThen(5, TIME_UNIT_HOURS, POWER_STATE_BLE).build();`
     * This results in the following power policy on the camera:
     *    1.  The camera is powered off and stays off for 120 minutes.
     *    2.  It then transitions to the BLE state and stays there for 5 hours.
     *    3.  It finally remains indefinitely in the BLE state.
     */
    public static class Builder {

        /**
         * Never empty. The last entry is always the open-ended final state, with a placeholder
         * duration of 0 minutes.
         */
        ArrayList<PowerStateEntry> entries = new ArrayList<>(); 
    	
    	/**
    	 * State entered at power-off. Its duration stays 0 until andThen supplies one.
    	 */
    	public Builder(@PowerState int onPowerOffSetStateTo) {
    		entries.add(new PowerStateEntry(TIME_UNIT_MINUTES,0, onPowerOffSetStateTo));
    	}
    	
    	/**
    	 * Gives the current final state a duration, then appends setStateTo as the new open-ended
    	 * tail. Builder(OFF).andThen(120, MINUTES, BLE) yields [OFF 120 min, BLE 0 min]. The value
    	 * of in is not checked.
    	 */
    	public Builder andThen(int in, @TimeUnit int timeUnit, @PowerState int setStateTo) {
    		// patch the current end state
    		int lastIndex = entries.size()-1;
    		PowerStateEntry lastEntry = entries.get(lastIndex);
    		// Entries use identity equality and are distinct instances, so this removes exactly
    		// the last entry.
    		entries.remove(lastEntry);
    		entries.add(new PowerStateEntry(timeUnit,in,lastEntry.PowerState));
    		entries.add(new PowerStateEntry(TIME_UNIT_MINUTES,0, setStateTo));
    		return this;
    	}

    	public PowerPolicy build() {
    		return new PowerPolicy(this);
    	}
    }
    
    /**
     * Copied at build time, so later andThen calls on the same Builder do not change this policy.
     */
    private final List<SuspendInstructionEntry> entries = new ArrayList<>();

    private PowerPolicy(Builder builder) {
        for (PowerStateEntry entry: builder.entries) {
            entries.add(new SuspendInstructionEntry.Builder()
                    .time_value(entry.TimeValue)
                    .power_state(toPowerState(entry.PowerState))
                    .time_unit(toTimeUnit(entry.TimeUnit))
                    .build());
        }
    }
    
    /**
     * Builds a fresh request from the same entries on every call.
     */
    public byte[] encode() {
        return new RequestSetSuspendSequence.Builder().entries(entries).build().encode();
    }

    private static EnumPowerState toPowerState(@PowerState int powerState) {
        EnumPowerState state;
        switch (powerState) {
            case POWER_STATE_BLE:
                state = EnumPowerState.BLE;
                break;
            case POWER_STATE_BLE_STA:
                state = EnumPowerState.BLE_STA;
                break;
            case POWER_STATE_BLE_STA_AP:
                state = EnumPowerState.BLE_STA_AP;
                break;
            case POWER_STATE_OFF:
                state = EnumPowerState.OFF;
                break;
            // Unrecognised codes map to UNKNOWN instead of throwing.
            default: 
                state = EnumPowerState.UNKNOWN;
                break;
        }
        return state;
    }

    private static EnumTimeUnit toTimeUnit(@TimeUnit int timeunit) {
        EnumTimeUnit unit;
        switch (timeunit) {
            case TIME_UNIT_DAYS:
                unit = EnumTimeUnit.TIMEUNIT_DAYS;
                break;
            case TIME_UNIT_HOURS:
                unit = EnumTimeUnit.TIMEUNIT_HOURS;
                break;
            case TIME_UNIT_MINUTES:
                unit = EnumTimeUnit.TIMEUNIT_MINUTES;
                break;
            // Unrecognised codes map to TIMEUNIT_UNKNOWN instead of throwing.
            default: 
                unit = EnumTimeUnit.TIMEUNIT_UNKNOWN;
                break;
        }
        return unit;
    }
}

package com.torterex.passenger.beans;

import android.support.annotation.NonNull;

/**
 * Data model for Just in time product document, This bean is used to hold JIT message coming from JIT dataset based
 * on its severity type. Whenever any alert happens over the location, then the corresponding JIT message is picked
 * up by comparing its severity with other available JIT messages in datastore that is loaded at the time bootup, based
 * on the severity type the JIT messages are flashed on device.
 */
public class JitMsgBean implements Comparable<JitMsgBean>{

    /**
     * This defines the severity type for alert that is presented to end user.
     */
    public enum JitSeverity{

        /**
         * Indicates "INFO" alert.
         */
        INFO(4),

        /**
         * Indicates "WARNING" alert.
         */
        WARNING(3),

        /**
         * Indicates "CRITICAl" alert.
         */
        CRITICAL(2),

        /**
         * Indicates "EMERGENCY" alert.
         */
        EMERGENCY(1);

        /**
         * Severity id for particular JIT severity type.
         */
        private final int severityId;

        /**
         * @param reasonSeverityId is underlying value of corresponding JIT severity .
         */
        JitSeverity(int reasonSeverityId){
            // compareTo ranks by declaration ordinal, not by this id, so reordering the constants
            // changes the sort order even if the ids stay the same.
            this.severityId = reasonSeverityId;
        }
    }

    /**
     * Indicates whether the displayed JIT is closable or not.
     */
    public enum JitClosable{

        /**
         * Indicates that the displayed JIT will automatically get closed after particular time.
         */
        AUTO_DISMISS,

        /**
         * Indicates that the displayed JIT can be closable.
         */
        CLOSABLE,

        /**
         * Indicates that the displayed JIT can't be closable.
         */
        NON_CLOSABLE
    }

    /**
     * JIT header text.
     */
    private String mJitFlightHudHeaderText;

    /**
     * JIT body text.
     */
    private String mJitMsg;

    /**
     * JIT image id that is displayed on screen.
     */
    private int mImageId;

    /**
     * JIT severity type.
     */
    private JitSeverity mJITSeverityType;

    /**
     * JIT closable type.
     */
    private JitClosable mJitClosable;

    /**
     * @return Jit header text.
     */
    public String getJitFlightHudHeaderText() {
        return mJitFlightHudHeaderText;
    }

    /**
     * @param jitFlightHudHeaderText Jit header text.
     */
    public void setJitFlightHudHeaderText(String jitFlightHudHeaderText) {
        this.mJitFlightHudHeaderText = jitFlightHudHeaderText;
    }

    /**
     * @return Jit body text.
     */
    public String getJitMsg() {
        return mJitMsg;
    }

    /**
     * @param jitMsg Jit body text.
     */
    public void setJitMsg(String jitMsg) {
        this.mJitMsg = jitMsg;
    }

    /**
     * @param mImageId Jit image id.
     */
    public void setImageId(int mImageId) {
        this.mImageId = mImageId;
    }

    /**
     * @return Jit image id.
     */
    public int getImageId(){
        return mImageId;
    }

    /**
     * @param severityType Jit severity type.
     */
    public void setJitSeverity(JitSeverity severityType) {
        this.mJITSeverityType = severityType;
    }

    /**
     * @return returns Jit severity.
     */
    public JitSeverity getJitSeverity(){
        return mJITSeverityType;
    }

    /**
     * @param closableType Jit closable type.
     */
    public void setJitClosable(JitClosable closableType){
        mJitClosable = closableType;
    }

    /**
     * @return returns Jit closable value, whether it can be closable or not.
     */
    public JitClosable getJitClosable(){
        return mJitClosable;
    }

    /**
     * This helps to compare the current jit to the other received jit and sort the jit on top based on the severity.
     */
    @Override
    public int compareTo(@NonNull JitMsgBean jitMsgBean){
        // Equal severities give 0. Collections.sort is stable, so JITs of the same severity keep
        // their arrival order. A null severity on either bean throws NullPointerException.
        int compareJIT = 0;
        // A higher ordinal sorts first. For this = INFO (ordinal 0) and the other = EMERGENCY
        // (ordinal 3), the result is 1, so INFO goes after EMERGENCY. A sorted list runs
        // EMERGENCY, CRITICAL, WARNING, INFO.
        if (jitMsgBean.getJitSeverity().ordinal() > mJITSeverityType.ordinal()){
            compareJIT = 1;
        }else if (jitMsgBean.getJitSeverity().ordinal() < mJITSeverityType.ordinal()){
            compareJIT = -1;
        }
        return compareJIT;
    }

}

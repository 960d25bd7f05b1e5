package com.lorralix.atulmart.bean;

/**
 * One state of the state list.
 */
public class StateClass {

    int stateId;
    String stateName;

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * A spinner shows an item by its toString, so it gives the name.
     */
    @Override
    public String toString() {
        return stateName;
    }
}

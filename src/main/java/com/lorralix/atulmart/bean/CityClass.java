package com.lorralix.atulmart.bean;

/**
 * One city (district) of a state.
 */
public class CityClass {

    int cityId;
    String cityName;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * A spinner shows an item by its toString, so it gives the name.
     */
    @Override
    public String toString() {
        return cityName;
    }
}

/*
 * A location level holding its cities on top of LocationBase's uid and name.
 */
package com.chat.zeda.entity;

import java.util.List;

public class Province extends LocationBase {
    private List<City> cities;

    public List<City> getCities() {
        return cities;
    }
}

/*
 * A location level holding its provinces on top of LocationBase's uid and name.
 */
package com.chat.zeda.entity;

import java.util.List;

public class Countries extends LocationBase {
    private List<Province> provinces;

    public List<Province> getProvinces() {
        return provinces;
    }
}

// Stand-in for AndroidPicker's AddressProvider (com.github.gzuliyujiang.wheelpicker): the province, city and county lists that the three linked wheels show.
package com.github.gzuliyujiang.wheelpicker.impl;

import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

public class AddressProvider {
    private final List<ProvinceEntity> data;
    private final int mode;

    /** mode 0 shows province, city and county; any other mode shows province and city only. */
    public AddressProvider(List<ProvinceEntity> data, int mode) {
        this.data = data == null ? new ArrayList<ProvinceEntity>() : data;
        this.mode = mode;
    }

    public boolean thirdLevelVisible() {
        return mode == 0;
    }

    public List<?> provideFirstData() {
        return data;
    }

    public List<?> linkageSecondData(int firstIndex) {
        if (firstIndex < 0 || firstIndex >= data.size()) {
            return new ArrayList<>();
        }
        return data.get(firstIndex).getCityList();
    }

    public List<?> linkageThirdData(int firstIndex, int secondIndex) {
        if (!thirdLevelVisible() || firstIndex < 0 || firstIndex >= data.size()) {
            return new ArrayList<>();
        }
        List<?> cities = data.get(firstIndex).getCityList();
        if (secondIndex < 0 || secondIndex >= cities.size()) {
            return new ArrayList<>();
        }
        return data.get(firstIndex).getCityList().get(secondIndex).getCountyList();
    }
}

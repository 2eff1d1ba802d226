/*
 * Copies each three-wheel address selection into six one-element string arrays that
 * DialogUtils.showAddress creates and later reads: the names and codes of the chosen province,
 * city and county. The arrays are shared by reference, so that dialog's confirm button reports
 * whatever this listener wrote last.
 */
package cn.telnolix.smt.base.utils;

import com.github.gzuliyujiang.wheelpicker.contract.OnLinkageSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

class AddressLinkageSelectedListener implements OnLinkageSelectedListener {
    final DialogUtils owner;
    final String[] strProvince;
    final String[] strCity;
    final String[] strArea;
    final String[] strProvinceId;
    final String[] strCityId;
    final String[] strAreaId;

    AddressLinkageSelectedListener(DialogUtils owner, String[] strProvince, String[] strCity, String[] strArea, String[] strProvinceId, String[] strCityId, String[] strAreaId) {
        this.owner = owner;
        this.strProvince = strProvince;
        this.strCity = strCity;
        this.strArea = strArea;
        this.strProvinceId = strProvinceId;
        this.strCityId = strCityId;
        this.strAreaId = strAreaId;
    }

    @Override
    public void onLinkageSelected(Object first, Object second, Object third) {
        strProvince[0] = ((ProvinceEntity)first).getName();
        strCity[0] = ((CityEntity)second).getName();
        // The county name comes from the owner's third wheel formatting rather than from the
        // entity, so this relies on DialogUtils.wheelLayout already being assigned by showAddress.
        strArea[0] = owner.wheelLayout.getThirdWheelView().formatItem(third);
        strProvinceId[0]=((ProvinceEntity)first).getCode();
        strCityId[0]=((CityEntity)second).getCode();
        strAreaId[0]=((CountyEntity)third).getCode();
    }
}

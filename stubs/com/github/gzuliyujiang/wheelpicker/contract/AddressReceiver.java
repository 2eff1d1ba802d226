// Stand-in for AndroidPicker's AddressReceiver (com.github.gzuliyujiang.wheelpicker): receives the provinces an address loader has read.
package com.github.gzuliyujiang.wheelpicker.contract;

import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import java.util.List;

public interface AddressReceiver {
    void onAddressReceived(List<ProvinceEntity> data);
}

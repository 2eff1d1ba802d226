/*
 * Sorts a list of PicBean in place by ascending int value of getNum(), parsed with
 * Integer.parseInt; a num that isn't an integer makes parseInt throw, and the sort fails.
 */
package cn.telnolix.smt.utils;

import cn.telnolix.smt.project.bean.PicBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtils {

    //自己定义的从小到大排序
    public static void sortPicList(List<PicBean> list) {

        Collections.sort(list, new Comparator<PicBean>() {
            @Override
            public int compare(PicBean o1, PicBean o2) {
                int  result=  Integer.parseInt(o1.getNum()) - Integer.parseInt(o2.getNum());
                if(result < 0){
                    //如果o1小于o2,我们返回-1(负数),相等返回0,大于返回1(正数)
                    return -1;
                }else if(result > 0){
                    return 1;
                }
                return 0;
            }
        });
    }
}

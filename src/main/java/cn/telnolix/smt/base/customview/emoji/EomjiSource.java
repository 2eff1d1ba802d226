/*
 * Builds the emoji keyboard's category lists by turning inclusive ranges of Unicode code points
 * into strings. Every call to getLists creates new lists, and the outer list keeps the order
 * faces, people, nature, food, objects.
 */
package cn.telnolix.smt.base.customview.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情键盘的表情，按分类排列：表情、人物手势、动物自然、食物、物品符号
 */
public class EomjiSource {

    public static List<List<String>> getLists() {
        List<List<String>> lists = new ArrayList<>();

        List<String> faces = new ArrayList<>();
        addRange(faces, 0x1F600, 0x1F64F);
        lists.add(faces);

        List<String> people = new ArrayList<>();
        addRange(people, 0x1F446, 0x1F450);
        addRange(people, 0x1F466, 0x1F478);
        lists.add(people);

        List<String> nature = new ArrayList<>();
        addRange(nature, 0x1F400, 0x1F43E);
        lists.add(nature);

        List<String> food = new ArrayList<>();
        addRange(food, 0x1F345, 0x1F37B);
        lists.add(food);

        List<String> objects = new ArrayList<>();
        addRange(objects, 0x1F380, 0x1F393);
        addRange(objects, 0x1F3A0, 0x1F3CA);
        addRange(objects, 0x1F493, 0x1F49F);
        lists.add(objects);

        return lists;
    }

    /**
     * Both ends are included, so the range 0x1F446 to 0x1F450 adds 11 entries.
     */
    private static void addRange(List<String> list, int first, int last) {
        for (int cp = first; cp <= last; cp++) {
            // These code points lie above the BMP, so Character.toChars returns a surrogate pair
            // and each entry is a two-char string.
            list.add(new String(Character.toChars(cp)));
        }
    }
}

package com.android.tiku.architect.dataconverter;

import android.text.TextUtils;

import com.android.tiku.architect.storage.bean.Categories;
import com.android.tiku.architect.storage.bean.QuestionBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoriesDataConverter {
    // Comma-joined ids of the level-3 categories, or null if there are none
    public static String joinThirdLevelIds(List<Categories> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Categories categories : list) {
            if (categories.getLevel().intValue() == 3) {
                stringBuilder.append(categories.getId()).append(",");
            }
        }
        // Trims the trailing comma; ids 4 and 9 build "4,9," and return "4,9". Null when no
        // level-3 entry matched.
        return stringBuilder.length() == 0 ? null : stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    // Joins all box ids and marks the boxes whose id appears in the comma-separated selection
    public static String joinBoxIdsAndMarkSelected(List<QuestionBox> list, String str) {
        if (list == null || list.size() == 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (QuestionBox questionBox : list) {
            stringBuilder.append(questionBox.getId()).append(",");
            // Every box is reset first, so a box selected by an earlier call stays selected only
            // if its id is in the new selection.
            questionBox.setIsSelected(false);
            if (!TextUtils.isEmpty(str)) {
                for (String equals : str.split(",")) {
                    // Exact string match per token, so "12" does not select box 1 or 2, and spaces
                    // around a token prevent a match.
                    if (equals.equals(String.valueOf(questionBox.getId()))) {
                        questionBox.setIsSelected(true);
                        break;
                    }
                }
            }
        }
        // Non-null list always yields at least one id, so the null branch is reached only through
        // the early return.
        return stringBuilder.length() == 0 ? null : stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    // Attaches the boxes to their level-2 category and returns the categories that have boxes
    public static List<Categories> groupBoxesBySecondCategory(List<Categories> list, List<QuestionBox> list2) {
        List<Categories> arrayList = new ArrayList();
        Map hashMap = new HashMap();
        for (QuestionBox questionBox : list2) {
            // The box's own second_category becomes its course second id, which the grouping below
            // relies on.
            long second_category = (long) questionBox.getSecond_category();
            questionBox.setCourseSecondId((int) second_category);
            List list3;
            // Keys are boxed Integer, so lookups must also use the int cast; a Long key would
            // never match.
            if (!hashMap.containsKey((int) second_category)) {
                list3 = new ArrayList();
                hashMap.put((int) second_category, list3);
            } else {
                list3 = (List) hashMap.get((int) second_category);
            }
            list3.add(questionBox);
        }
        for (Categories categories : list) {
            // Only level-2 categories receive boxes; categories without any box are left out of
            // the result.
            if (categories.getLevel().intValue() == 2) {
                long id = (long) categories.getId();
                if (hashMap.containsKey((int) id)) {
                    categories.setQBoxes((List) hashMap.get((int) id));
                    arrayList.add(categories);
                }
            }
        }
        return arrayList;
    }
}

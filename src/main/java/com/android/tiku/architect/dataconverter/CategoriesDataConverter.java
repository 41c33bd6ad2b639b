/*
 * Turns category and question-box lists into comma-joined id strings and attaches boxes to their
 * level-2 categories. Both join methods return null for a null or empty list, and they cut the
 * trailing comma that the loop leaves. Two methods change their inputs: box selection flags are
 * rewritten, each box gets its course second id, and each matched category gets its box list.
 */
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
    public static String joinThirdLevelIds(List<Categories> categoriesList) {
        if (categoriesList == null || categoriesList.size() == 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Categories category : categoriesList) {
            if (category.getLevel().intValue() == 3) {
                stringBuilder.append(category.getId()).append(",");
            }
        }
        // Each matching id is followed by a comma, so the last character is dropped: level-3 ids 4
        // and 9 build "4,9," and return "4,9". When there are no level-3 entries the builder stays
        // empty and the method returns null.
        return stringBuilder.length() == 0 ? null : stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    // Joins all box ids and marks the boxes whose id appears in the comma-separated selection
    public static String joinBoxIdsAndMarkSelected(List<QuestionBox> boxes, String selectedIds) {
        if (boxes == null || boxes.size() == 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (QuestionBox questionBox : boxes) {
            stringBuilder.append(questionBox.getId()).append(",");
            // Every box is reset first, so a selection from an earlier call does not survive. With
            // box ids 1, 2, 3 and selection "2,3", the method returns "1,2,3" and boxes 2 and 3
            // end up selected.
            questionBox.setIsSelected(false);
            if (!TextUtils.isEmpty(selectedIds)) {
                for (String selectedId : selectedIds.split(",")) {
                    // Matching is an exact string comparison with each split token, so a token
                    // with surrounding spaces does not match.
                    if (selectedId.equals(String.valueOf(questionBox.getId()))) {
                        questionBox.setIsSelected(true);
                        break;
                    }
                }
            }
        }
        return stringBuilder.length() == 0 ? null : stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    // Attaches the boxes to their level-2 category and returns the categories that have boxes
    public static List<Categories> groupBoxesBySecondCategory(List<Categories> categoriesList, List<QuestionBox> boxes) {
        List<Categories> result = new ArrayList();
        Map boxesByCategory = new HashMap();
        for (QuestionBox questionBox : boxes) {
            long second_category = (long) questionBox.getSecond_category();
            questionBox.setCourseSecondId((int) second_category);
            List categoryBoxes;
            // Boxes are bucketed by the int value of their second category, keeping their input
            // order within each bucket.
            if (!boxesByCategory.containsKey((int) second_category)) {
                categoryBoxes = new ArrayList();
                boxesByCategory.put((int) second_category, categoryBoxes);
            } else {
                categoryBoxes = (List) boxesByCategory.get((int) second_category);
            }
            categoryBoxes.add(questionBox);
        }
        // Only level-2 categories that own at least one box are returned, in the order of
        // categoriesList. Boxes whose second category has no such category are left out of the
        // result.
        for (Categories category : categoriesList) {
            if (category.getLevel().intValue() == 2) {
                long id = (long) category.getId();
                if (boxesByCategory.containsKey((int) id)) {
                    category.setQBoxes((List) boxesByCategory.get((int) id));
                    result.add(category);
                }
            }
        }
        return result;
    }
}

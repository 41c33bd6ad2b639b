/*
 * Holds a named point within a lesson, linked by lesson id.
 */
package com.android.tiku.architect.model;

/**
 * "name": "准备状态（rest）",
 * "point": 3816,
 * "lesson_id": 190
 *
 */

public class TempParagraph {


    public String name;
    public int point;
    public int lesson_id;
}

package com.velrono.data.server.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StageOneTypeDataBean implements Serializable {
    /**
     * Gson-mapped stage type entry holding nested product info, a name, and category ids read from
     * snake_case keys.
     */
    public StageDataBean.StageTypeData products_info;
    public String name;
    @SerializedName("category_id")
    public int categoryId;
    @SerializedName("first_category")
    public int firstCategory;
    @SerializedName("second_category")
    public int secondCategory;
}

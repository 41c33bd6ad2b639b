package com.android.tiku.architect.storage.bean;

/**
 * Menu entry for the home screen; the ID constants are not continuous, so treat each as a fixed
 * code.
 */
public class HomeItem {
    public static final int ID_RANDOM = 1;
    public static final int ID_CHAPTER = 2;
    public static final int ID_REAL = 4;
    public static final int ID_SIMULATION = 5;
    public static final int ID_EXCELLENT = 9;
    public static final int ID_EXCELLENT_CHAPTER = 11;
    private String id;
    private String name;
    private String imgName;
    private Boolean pro;
    /**
     * Sort position of the item among others.
     */
    private Integer order;//排序

    /** Not stored: the page a link item opens and the text shown on it, such as a live time. */
    private transient String url;
    private transient String tag;

    /** Not stored: usable without the box's permission, and place on the older home grid. */
    public transient boolean isPublic;
    public transient int weight;

    public HomeItem() {  }

    public HomeItem(String id) {
        this.id = id;
    }

    public HomeItem(String id, String name, String imgName, Boolean pro, Integer order) {
        this.id = id;
        this.name = name;
        this.imgName = imgName;
        this.pro = pro;
        this.order = order;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public Boolean getPro() {
        return pro;
    }

    public void setPro(Boolean pro) {
        this.pro = pro;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /** Place among the home items; items without an order come first. */
    public int getRank() {
        return order == null ? 0 : order;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

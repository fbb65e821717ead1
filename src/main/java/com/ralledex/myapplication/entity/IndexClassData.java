package com.ralledex.myapplication.entity;

import java.io.Serializable;

/**
 * A class article of the home feed; create_time is in unix seconds. Serializable: it travels as
 * the extra "classesDatas". Id keeps its capital I, as in the other beans, because the field name
 * is the JSON key.
 */
public class IndexClassData implements Serializable {
    private String Id;
    private String name;
    private String describe;
    private String brand_id;
    private String brand_name;
    private String brand_photo;
    private String page_view;
    private String create_time;
    private String surface_plot;

    public String getId() {
        return Id;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getBrand_photo() {
        return brand_photo;
    }

    public String getPage_view() {
        return page_view;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getSurface_plot() {
        return surface_plot;
    }
}

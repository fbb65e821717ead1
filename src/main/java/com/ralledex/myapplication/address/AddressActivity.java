/*
 * Static helpers that build a display address from region names, skipping a part that repeats the
 * level above it, and map a province name to a numeric weight.
 */
package com.ralledex.myapplication.address;

import android.app.Activity;
import android.text.TextUtils;

public class AddressActivity extends Activity {


    //    1、如果省市区，三者都相等，则返回一个；
    //2、只有市区相等，没有省份，则返回“省份，市区”
    //3、如果三者都不相等，则返回“省份，市，区县”
    public static String joinAddress(String province, String city, String county) {
        String address = province;
        // TextUtils.equals treats two nulls as equal, and parts are joined with a single space;
        // for example ("A", "A", "B") takes the first inner branch and gives "A B".
        if (!TextUtils.equals(province, city) || !TextUtils.equals(city, county)) {
            if (TextUtils.equals(province, city) && !TextUtils.equals(city, county)) {
                address += " " + county;
            } else if (!TextUtils.equals(province, city) && TextUtils.equals(city, county)) {
                address += " " + city;
            } else {
                address += " " + city + " " + county;
            }
        }
        return address;
    }

    /**
     * In this two-part form the city is appended only when it differs from the province, so ("A",
     * "A") gives "A".
     */
    public static String joinAddress(String province, String city) {
        String address = province;
        if (!TextUtils.equals(province, city)) {
            address += " " + city;
        }
        return address;
    }

    public static int getRegionWeight(String province) {
        int weight = 0;
        // A switch on a null String throws NullPointerException; the seven names listed first give
        // 30, the next three give 40, and any other name gives 0.
        switch (province) {
            case "青海省":
            case "宁夏回族自治区":
            case "甘肃省":
            case "海南省":
            case "内蒙古自治区":
            case "西藏自治区":
            case "新疆维吾尔自治区":
                weight = 30;
                break;
            case "台湾省":
            case "香港特别行政区":
            case "澳门特别行政区":
                weight = 40;
                break;
        }
        return weight;
    }
}

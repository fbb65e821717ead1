/*
 * A response type whose data holds the order number, the order id and an integer money amount.
 */
package com.ralledex.myapplication.entity;

import com.ralledex.myapplication.pay.BaseResponse;

public class OrderInfoResponse extends BaseResponse {

    public Data data;
    public class Data {

        public String order_no;
        public String order_id;
        public int money;
    }
}

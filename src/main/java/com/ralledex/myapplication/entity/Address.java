/*
 * A tree node: name is its text, list holds child nodes, and toString returns name, which may be
 * null.
 */
package com.ralledex.myapplication.entity;

import java.util.ArrayList;

public class Address {
    public String name;
    public ArrayList<Address> list;

    @Override
    public String toString() {
        return name;
    }
}

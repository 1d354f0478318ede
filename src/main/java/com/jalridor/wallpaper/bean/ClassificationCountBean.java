/*
 * Holds a count for each wallpaper category, one int field per category inside the nested list
 * object.
 */
package com.jalridor.wallpaper.bean;

import com.google.gson.annotations.SerializedName;

public class ClassificationCountBean {
    public ListBean list;

    public static class ListBean {

        public int Car;
        public int Cartoon;
        public int People;

        public int Architecture;

        public int Nature;

        public int Space;

        public int Abstract;

        public int Animal;

        public int Clock;

        public int Food;

        public int Movies;

        public int Other;

        /**
         * Gson's SerializedName binds the digit-leading JSON keys "4k" and "3d", which cannot be
         * Java field names.
         */
        @SerializedName("4k")
        public int fourK;

        @SerializedName("3d")
        public int threeD;
    }
}

/*
 * Gson model for a batch book-detail response. It holds a status code and a list of Detail
 * records, and each record carries book metadata plus its categories as id/name pairs.
 */
package com.web.ibook.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookBatchDetailList {

    @SerializedName("code")
    public int code;
    @SerializedName("data")
    public List<Detail> data;

    public static class Categories {

        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
    }

    public static class Detail {

        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("author")
        public String author;
        @SerializedName("cover")
        public String cover;
        @SerializedName("description")
        public String description;
        @SerializedName("word_count")
        public int word_count;
        @SerializedName("last_chapter")
        public String last_chapter;
        @SerializedName("chapter_count")
        public int chapter_count;
        @SerializedName("read_count")
        public int read_count;
        /**
         * Private and untyped, so code outside this class cannot read tags, and Gson fills the
         * list with generic values.
         */
        @SerializedName("tags")
        private List<?> tags;
        @SerializedName("copyright")
        public int copyright;
        @SerializedName("is_free")
        public boolean is_free;
        @SerializedName("free_probation")
        public int free_probation;
        @SerializedName("finished")
        public int finished;
        @SerializedName("categories")
        public List<Categories> categories;
    }
}

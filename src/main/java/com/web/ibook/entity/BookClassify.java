/*
 * Category list response whose payload is a list of Classify nodes. Each node can hold child nodes
 * of the same type, forming a tree. Classify implements Parcelable so that the whole tree can be
 * passed between Android components.
 */
package com.web.ibook.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.web.ibook.model.BaseEntity;

import java.util.List;

/**
 * The book categories of both genders (gender 1 or 2; any other value counts for both).
 */
public class BookClassify extends BaseEntity<List<BookClassify.Classify>> {

    public static class Classify implements Parcelable {
        private String id;
        private String name;
        private int gender;
        private List<Classify> children;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getGender() {
            return gender;
        }

        public void setChildren(List<Classify> children) {
            this.children = children;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Children are rebuilt
         * recursively through CREATOR, and a list that was written as null comes back as null.
         */
        protected Classify(Parcel in) {
            id = in.readString();
            name = in.readString();
            gender = in.readInt();
            children = in.createTypedArrayList(CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeInt(gender);
            dest.writeTypedList(children);
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        public static final Creator<Classify> CREATOR = new Creator<Classify>() {
            @Override
            public Classify createFromParcel(Parcel in) {
                return new Classify(in);
            }

            @Override
            public Classify[] newArray(int size) {
                return new Classify[size];
            }
        };
    }
}

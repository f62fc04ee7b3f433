package com.garratec.multispace.entity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppInfo implements Serializable {
    public String packageName;
    public String path;
    public int cloneCount;
    public transient CharSequence label;
    public transient Drawable icon;
}

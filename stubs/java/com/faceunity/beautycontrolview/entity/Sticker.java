// Stand-in for the FaceUnity beauty SDK (not served by any registry): a sticker effect (its bundle file).
package com.faceunity.beautycontrolview.entity;

public class Sticker {
    private final int type;
    private final String path;
    private final String description;

    public Sticker(int type, String path, String description) {
        this.type = type;
        this.path = path;
        this.description = description;
    }

    public String getPath() {
        return path;
    }
}

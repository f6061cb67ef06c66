package com.alnemex.zx.metome.bean;

import lombok.Data;

/**
 * The content of a "make fun" (tease) chat message: the scene, its sound and the teased user.
 */
@Data
public class MakeFun {
    private String scene;
    private String audio;
    private String content;
    /**
     * The id and name of the teased user.
     */
    private String targetid;
    private String targetname;
}

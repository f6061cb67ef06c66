package com.alnemex.zx.metome.bean.game;

import java.io.Serializable;

import lombok.Data;

/**
 * One word of the plot (Jung) test: the word shown, then the user's answer and how long it took.
 */
@Data
public class PlotWords implements Serializable {
    private String psy_word;
    /**
     * saying, content and time are filled in as the user answers the word.
     */
    private String saying;
    private String content;
    private String time;
}

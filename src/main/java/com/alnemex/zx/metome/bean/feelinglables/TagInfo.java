/*
 * Wraps one tag's text. @AllArgsConstructor makes TagInfo(String content) the only constructor, so
 * there is no no-arg constructor.
 */
package com.alnemex.zx.metome.bean.feelinglables;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class TagInfo implements Serializable {
  private  String   content;

    public void setContent(String content) {
        this.content = content;
    }
}

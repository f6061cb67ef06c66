/*
 * Serializable holder of an int count with its id, type and uid. @Data adds getters, equals,
 * hashCode and toString, and the hand-written setters take the place of Lombok's.
 */
package com.alnemex.zx.metome.bean.feelinglables;

import java.io.Serializable;

import lombok.Data;

@Data
public class IFeelingLableNumberTip  implements Serializable {
    private  int  count;
    private  int  id;
    private  int  type;
    private  int  uid;

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
